/*
 * Refreshes the owner task's fragment send button from app state. A weak Beidou signal disables
 * the button with black text reading 信号弱. Otherwise a positive sentWaitSec disables it in black
 * and shows the seconds left, while zero or less enables it in the title color with the text 发送.
 */
package com.dradebex.hailiaosdk.fragment;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.ResourceUtil;
import com.dradebex.hailiaosdk.constant.BdSignalType;

class SendButtonUpdater implements Runnable {
    final WaitStatusTask owner;

    SendButtonUpdater (
            WaitStatusTask task
    ) {
        owner = task;
    }

    @Override
    public void run() {
        try {
            if (MainApp.getInstance().isBeidouSignCanSend() == BdSignalType.BDSIGNAL_BAD) {
                owner.fragment.sendButton.setText("信号弱");
                owner.fragment.sendButton.setTextColor(owner.fragment.getResources().getColor(ResourceUtil.getIdentifier(owner.fragment.getActivity(), "color", "black")));
                owner.fragment.sendButton.setEnabled(false);
            } else {
                // This title color is overwritten with black when a wait is still running.
                owner.fragment.sendButton.setTextColor(owner.fragment.getResources().getColor(ResourceUtil.getIdentifier(owner.fragment.getActivity(), "color", "title_color")));

                if (MainApp.getInstance().sentWaitSec > 0) {
                    owner.fragment.sendButton.setTextColor(owner.fragment.getResources().getColor(ResourceUtil.getIdentifier(owner.fragment.getActivity(), "color", "black")));
                    owner.fragment.sendButton.setEnabled(false);

                    owner.fragment.sendButton.setText((MainApp.getInstance().sentWaitSec) + "");
                } else {
                    owner.fragment.sendButton.setTextColor(owner.fragment.getResources().getColor(ResourceUtil.getIdentifier(owner.fragment.getActivity(), "color", "title_color")));
                    try {
                        owner.fragment.sendButton.setText("发送");
                        owner.fragment.sendButton.setEnabled(true);
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception ex) {
            // An exception leaves the button as far as it got before the failure, and nothing is
            // reported.
            return;
        }
    }
}
