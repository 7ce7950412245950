package com.dradebex.hailiaosdk.beidou;

import com.dradebex.hailiaosdk.dto.CardMessageDto;
import com.dradebex.hailiaosdk.util.BaseProtocolHandler;
import com.dradebex.hailiaosdk.util.CommandCodes;
import com.dradebex.hailiaosdk.util.LogUtil;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The Beidou module built into the L600 handset, reached through its serial port instead of BLE.
 * It speaks the hex protocol; the serial service sets {@link #port} once the port is open.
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
        sendBytes(CommandCodes.CMD_IC_CHECK_BJ);
    }

    public void requestMachineInfo() {
        sendBytes(CommandCodes.CMD_CHECK_JC_STATUS);
    }

    public void sendMessage(CardMessageDto message) {
        sendCardMessage(message);
    }

    private final StringBuilder received = new StringBuilder();

    /**
     * Frames the hex text read from the serial port: a hex frame ("$" and 4 letters) runs as long
     * as its length field says, a text sentence ("$" and 5 letters) to its 0D0A. Each whole frame
     * goes to parseIncoming; bytes before a "$" are dropped and a partial frame waits for more.
     */
    public synchronized void handleData(String hex) {
        received.append(hex);
        while (true) {
            int start = evenIndexOf("24", 0);
            if (start < 0 || received.length() - start < 14) {
                received.delete(0, start < 0 ? received.length() : start);
                return;
            }
            received.delete(0, start);
            int end;
            if (Character.isUpperCase((char) Integer.parseInt(received.substring(10, 12), 16))) {
                end = evenIndexOf("0D0A", 12);
                end = end < 0 ? -1 : end + 4;
            } else {
                end = Integer.parseInt(received.substring(10, 14), 16) * 2;
                if (end < 14) {
                    received.delete(0, 2);
                    continue;
                }
            }
            if (end < 0 || end > received.length()) {
                return;
            }
            String frame = received.substring(0, end);
            received.delete(0, end);
            parseIncoming(frame);
        }
    }

    private int evenIndexOf(String hex, int from) {
        for (int i = from; i + hex.length() <= received.length(); i += 2) {
            if (received.substring(i, i + hex.length()).equals(hex)) {
                return i;
            }
        }
        return -1;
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
