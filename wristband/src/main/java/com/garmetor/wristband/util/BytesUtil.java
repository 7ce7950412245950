package com.garmetor.wristband.util;

/**
 * Reads unsigned integers of up to four bytes from the wristband's byte arrays.
 */
public class BytesUtil {

    /**
     * Reads len bytes from offset as one unsigned number, most significant byte first when
     * bigEndian is set.
     */
    public static int readInt(byte[] data, int offset, int len, boolean bigEndian) {
        int value = 0;
        for (int i = 0; i < len; i++) {
            int b = data[offset + (bigEndian ? i : len - 1 - i)] & 0xff;
            value = (value << 8) | b;
        }
        return value;
    }

    public static int toInt(byte[] data, boolean bigEndian) {
        return readInt(data, 0, data.length, bigEndian);
    }
}
