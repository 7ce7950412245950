package com.dradebex.hailiaosdk.beidou;

import com.dradebex.hailiaosdk.dto.TobuluLogicDto;
import com.dradebex.hailiaosdk.entity.UserMessage;

/** Receives the chat messages and logic commands that arrive through the terminal. */
public interface UserMessageListener {
    void onMsgReceive(UserMessage message);

    void onTobuluLogicReceived(TobuluLogicDto logic);
}
