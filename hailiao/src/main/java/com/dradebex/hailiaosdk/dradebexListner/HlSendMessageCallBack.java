package com.dradebex.hailiaosdk.dradebexListner;

import com.dradebex.hailiaosdk.dto.SendMsgResult;

/** Result of sending a chat message. */
public interface HlSendMessageCallBack {
    void onSendCallBack(SendMsgResult result);
    void onFailed(String reason);
}
