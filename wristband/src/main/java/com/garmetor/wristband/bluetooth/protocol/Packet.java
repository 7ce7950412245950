package com.garmetor.wristband.bluetooth.protocol;

/**
 * One key of the wristband protocol with its payload.
 */
public class Packet {
    private final byte key;
    private final byte[] data;

    public Packet(byte key, byte[] data) {
        this.key = key;
        this.data = data;
    }

    public byte getKey() {
        return key;
    }

    public byte[] getData() {
        return data;
    }
}
