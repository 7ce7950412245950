package com.garmetor.wristband.bluetooth.protocol;

/**
 * A frame of the wristband protocol: its command type (2 sync, 5 data) and its packet.
 */
public class Command {
    private final int type;
    private final Packet packet;

    public Command(int type, Packet packet) {
        this.type = type;
        this.packet = packet;
    }

    public int getType() {
        return type;
    }

    public Packet getPacket() {
        return packet;
    }
}
