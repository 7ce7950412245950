/*
 * Runs for one outgoing message id: it looks the message up, schedules the fragment's timeout
 * check while the status is QUEUE or SENT, then reloads and redraws the list in every case.
 */
package com.dradebex.hailiaosdk.fragment;

import com.dradebex.hailiaosdk.constant.DataStatusType;
import com.dradebex.hailiaosdk.dao.UserMessageDao;
import com.dradebex.hailiaosdk.entity.UserMessage;

/**
 * Shows the status a queued message has reached; while it is not delivered yet, the timeout check
 * is scheduled.
 */
class StatusCheckRunnable implements Runnable {
    final ChatFragment fragment;
    final int msgId;

    StatusCheckRunnable(ChatFragment fragment, int msgId) {
        this.fragment = fragment;
        this.msgId = msgId;
    }

    @Override
    public void run() {
        // No activity means the fragment is detached, so the run stops before touching the
        // database or the list.
        if (fragment.getActivity() == null) {
            return;
        }
        UserMessage msg = UserMessageDao.getInstance().getOutUserMessageByMsgId(msgId);
        if (msg != null && (msg.getDataStatusType() == DataStatusType.QUEUE
                || msg.getDataStatusType() == DataStatusType.SENT)) {
            fragment.scheduleTimeoutCheck(msgId);
        }
        fragment.reloadMessages();
        fragment.messageAdapter.notifyDataSetChanged();
    }
}
