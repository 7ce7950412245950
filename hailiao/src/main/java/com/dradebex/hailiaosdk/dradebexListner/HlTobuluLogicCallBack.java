package com.dradebex.hailiaosdk.dradebexListner;

import com.dradebex.hailiaosdk.dto.SendMsgResult;

/** Result of sending a pass-through logic message. */
public interface HlTobuluLogicCallBack {
    void onSendCallBack(SendMsgResult result);
    void onFailed(String reason);
}
