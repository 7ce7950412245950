package com.dradebex.hailiaosdk.beidou;

import com.dradebex.hailiaosdk.dto.CardMessageDto;

/** Receives every short message undecoded, in place of the chat decoding. */
public interface BeidouMessageListener {
    void onBeidouMsgReceive(CardMessageDto message);
}
