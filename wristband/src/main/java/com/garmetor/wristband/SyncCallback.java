package com.garmetor.wristband;

/**
 * Hears of a sync's start, each list of records, today's totals, the sleep totals and its end.
 * The public name of SyncDataHelper.SyncCallback, whose class is package-private.
 */
public interface SyncCallback extends SyncDataHelper.SyncCallback {
}
