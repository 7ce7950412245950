package com.dradebex.hailiaosdk.beidou;

import com.dradebex.hailiaosdk.dto.CardMessageDto;
import com.dradebex.hailiaosdk.util.BaseProtocolHandler;
import com.dradebex.hailiaosdk.util.LogUtil;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The Beidou module built into the L600 handset, reached through its serial port instead of BLE.
 * It speaks the same protocol; the serial service sets {@link #port} once the port is open.
 */
public class L600Device extends BaseProtocolHandler {
    private static L600Device instance;
    public static OutputStream port;

    private L600Device() {
        super(BeidouHandler.getInstance());
    }

    public static synchronized L600Device getInstance() {
        if (instance == null) {
            instance = new L600Device();
        }
        return instance;
    }

    public void requestCardInfo() {
        sendIcaCommand();
    }

    public void requestMachineInfo() {
        sendHdaSentence();
    }

    public void sendMessage(CardMessageDto message) {
        sendCardMessage(message);
    }

    @Override
    protected void sendBytes(byte[] data) {
        try {
            if (port == null) {
                throw new IOException("serial port not open");
            }
            port.write(data);
        } catch (IOException e) {
            LogUtil.error("L600Device", e.toString());
        }
    }
}
