package com.garmetor.wristband;

/**
 * The wearer's settings that the sync uses: the usual blood pressure, in mmHg.
 */
public class UserConfig {
    public int systolic = SyncDataHelper.DEFAULT_SYSTOLIC;
    public int diastolic = SyncDataHelper.DEFAULT_DIASTOLIC;
}
