package com.garmetor.wristband;

/**
 * Holds the wearer's settings for a DeviceManager.
 */
public class UserConfigProvider {
    private final UserConfig userConfig = new UserConfig();

    public UserConfig getUserConfig() {
        return userConfig;
    }
}
