package com.garmetor.wristband;

import android.content.Context;

import com.garmetor.wristband.bean.WristbandVersion;
import com.garmetor.wristband.bluetooth.protocol.CommandManager;

/**
 * The wristband library's facade: it owns the connection to one wristband (through its
 * CommandManager) and syncs the wristband's data. BluetoothLeApp.init must have run, and the
 * manager is created on a thread with a Looper (the main thread).
 */
public class DeviceManager {
    CommandManager commandManager;
    private final UserConfigProvider configProvider = new UserConfigProvider();
    private final SyncDataHelper syncDataHelper;

    public DeviceManager(Context context, SyncCallback syncCallback) {
        commandManager = new CommandManager(context.getApplicationContext());
        syncDataHelper = new SyncDataHelper(this, syncCallback);
    }

    /**
     * Connects to the wristband with this address and keeps reconnecting to it.
     */
    public void connect(String address) {
        commandManager.connect(address);
    }

    public void disconnect() {
        commandManager.close();
    }

    public boolean isConnect() {
        return commandManager.isConnect();
    }

    public UserConfigProvider getConfigProvider() {
        return configProvider;
    }

    /**
     * The wristband's capabilities decide which data types a sync asks for; without them only
     * steps and sleep are synced.
     */
    public void setWristbandVersion(WristbandVersion version) {
        syncDataHelper.setVersion(version);
    }

    /**
     * Returns false while a sync is running; the results reach the SyncCallback.
     */
    public boolean startSync() {
        return syncDataHelper.startSync();
    }
}
