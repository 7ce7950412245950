package com.dradebex.hailiaosdk.dradebexListner;

import com.dradebex.hailiaosdk.dto.CardZdxxDto;

/** The terminal's status and signal. */
public interface HlGetMachineInfoCallBack {
    void onSuccess(CardZdxxDto machineInfo);
    void onFailed(String reason);
}
