/*
 * Writes one outgoing frame to the client in 20-byte chunks, holding a lock on the SendThread
 * class so the chunks of two frames never mix. Before each write it sets owner.writePending, then
 * polls every 100 ms until the flag is false before moving on. Any exception, including an
 * interrupt, ends the frame and is only logged.
 */
package com.dradebex.hailiaosdk.fragment;

import com.dradebex.hailiaosdk.util.LogUtil;
import com.dradebex.hailiaosdk.util.Utils;

class SendThread extends Thread {
    final byte[] data;
    final DradebexBleClient owner;
    SendThread(DradebexBleClient ble,byte[] data){
        owner=ble;
        this.data=data;
    }
    @Override
    public void run() {
        // One frame at a time: the chunks of two frames (a heartbeat query and a message) must not
        // interleave on the link.
        synchronized (SendThread.class) {
            sendChunks();
        }
    }

    //按20字节分包发送，每包等待写完成
    private void sendChunks() {
        // Example: 45 bytes go out as bytes 0–19, then 20–39, then a 5-byte last chunk; 20 bytes
        // is the payload one write carries with the default BLE MTU of 23.
        try {
            byte[] chunk = new byte[20], lastChunk;
            int i = 0;
            for (; i < data.length / 20; i++) {
                for (int j = 0; j < 20; j++) {
                    chunk[j] = data[i * 20 + j];
                }
                owner.writePending =true;
                owner.writeData(chunk);
                while (owner.writePending) {
                    sleep(100);
                }
            }
            lastChunk = new byte[data.length - i * 20];
            for (int j = 0; j < lastChunk.length; j++) {
                lastChunk[j] = data[i * 20 + j];
            }
            owner.writePending =true;
            owner.writeData(lastChunk);
            while (owner.writePending) {
                sleep(100);
            }
        }catch(Exception ex){
            LogUtil.debug(DradebexBleClient.TAG,"sendingException:"+ Utils.stackTraceOf(ex));
        }
    }
    static void handleErrorReply(String hex){
    }
}
