package com.dradebex.hailiaosdk.dto;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.constant.MachineVersion;

/** What the app knows about the handset it runs on. */
public class InitialDtoMachineInfo {
    private static final InitialDtoMachineInfo INSTANCE = new InitialDtoMachineInfo();

    public static InitialDtoMachineInfo getInstance() {
        return INSTANCE;
    }

    /** True on the L600 handset, whose Beidou module is built in (MainApp.machineVersion). */
    public boolean isL600() {
        MainApp app = MainApp.getInstance();
        return app != null && MachineVersion.L600.toString().equals(app.machineVersion);
    }
}
