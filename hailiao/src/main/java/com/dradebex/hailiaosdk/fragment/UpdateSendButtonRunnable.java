/*
 * Sets the send button of the StatusRefreshTask's fragment from MainApp's signal state and send
 * wait, and swallows any exception without a trace.
 */
package com.dradebex.hailiaosdk.fragment;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.ResUtil;
import com.dradebex.hailiaosdk.constant.BdSignalType;

class UpdateSendButtonRunnable implements Runnable {
    final StatusRefreshTask task;
    UpdateSendButtonRunnable(StatusRefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            // Only BAD disables the button here; every other value, WEAK included, takes the else
            // path.
            if(MainApp.getInstance().isBeidouSignCanSend()== BdSignalType.BDSIGNAL_BAD){
                task.fragment.sendButton.setText("信号弱");
                task.fragment.sendButton.setTextColor(task.fragment.getResources().getColor(ResUtil.getResId(task.fragment.getActivity(), "color", "black")));
                task.fragment.sendButton.setEnabled(false);
            }else{   //非信号弱
                // title_color is set first and is replaced with black when a send wait is pending.
                task.fragment.sendButton.setTextColor(task.fragment.getResources().getColor(ResUtil.getResId(task.fragment.getActivity(), "color", "title_color")));
                // A pending wait shows its seconds, e.g. 7, with the button disabled until the
                // wait drops to zero.
                if(MainApp.getInstance().sentWaitSec>0){
                    task.fragment.sendButton.setTextColor(task.fragment.getResources().getColor(ResUtil.getResId(task.fragment.getActivity(), "color", "black")));
                    task.fragment.sendButton.setEnabled(false);
                    task.fragment.sendButton.setText(MainApp.getInstance().sentWaitSec+"");
                }else{  //非信号弱，非发送过程，发送按钮可用
                    task.fragment.sendButton.setTextColor(task.fragment.getResources().getColor(ResUtil.getResId(task.fragment.getActivity(), "color", "title_color")));
                    try {
                        task.fragment.sendButton.setText("发送");
                        task.fragment.sendButton.setEnabled(true);  //发送按钮文字变成发送，真实发送状态变成允许
                    }catch (Exception ee){}
                }
            }
        }catch (Exception e){}
    }
}
