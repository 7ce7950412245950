package com.garmetor.wristband.bluetooth.protocol;

/**
 * Hears of the CommandManager's events. Listeners are asked in the order they were added; one
 * that returns true consumes the event and the rest do not hear of it.
 */
public interface CommandListener {
    /**
     * @param state the link's ConnectState, as its ordinal
     */
    boolean onStateChange(int state);

    boolean onPacketReceived(Command command, Packet packet);

    /**
     * @param executed the frame was written to the wristband
     */
    boolean onCommandSent(boolean executed, Command command, Packet packet);

    /**
     * Nothing is left to send.
     */
    boolean onIdle();

    /**
     * @param executed the link was closed on request
     * @param timeout  connecting gave up after its retries
     */
    boolean onDisconnect(boolean executed, boolean timeout);
}
