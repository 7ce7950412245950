/*
 * For one outgoing message id, stores FAIL_TIMEOUT when the status is still QUEUE or SENT, then
 * reloads and redraws the list if the fragment is attached.
 */
package com.dradebex.hailiaosdk.fragment;

import com.dradebex.hailiaosdk.constant.DataStatusType;
import com.dradebex.hailiaosdk.dao.UserMessageDao;
import com.dradebex.hailiaosdk.entity.UserMessage;

/**
 * A message that is still queued or sent but not delivered when the check runs has timed out.
 */
class TimeoutCheckRunnable implements Runnable {
    final ChatFragment fragment;
    final int msgId;

    TimeoutCheckRunnable(ChatFragment fragment, int msgId) {
        this.fragment = fragment;
        this.msgId = msgId;
    }

    @Override
    public void run() {
        UserMessage msg = UserMessageDao.getInstance().getOutUserMessageByMsgId(msgId);
        // Any other status, or no message found, leaves the stored row as it is.
        if (msg != null && (msg.getDataStatusType() == DataStatusType.QUEUE
                || msg.getDataStatusType() == DataStatusType.SENT)) {
            msg.setDataStatusType(DataStatusType.FAIL_TIMEOUT);
            UserMessageDao.getInstance().updateUserMessage(msg);
        }
        // The database update runs even after the fragment has detached; only the list refresh is
        // skipped.
        if (fragment.getActivity() != null) {
            fragment.reloadMessages();
            fragment.messageAdapter.notifyDataSetChanged();
        }
    }
}
