package com.dradebex.hailiaosdk.adapter;

/**
 * Told by ChatMessageAdapter.resend to send a stored message again: the row is removed and the
 * message goes out as a new one.
 */
public interface ResendListener {
    void onDeleteMessage(long msgId, int position);
}
