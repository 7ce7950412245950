/*
 * Describes one GATT operation for a connector to run: its type, the target service and
 * characteristic, an optional descriptor, the payload, and a per-command id, mtu size and timeout.
 * Type, UUIDs and payload are fixed at construction. The descriptor, id, mtu size and timeout have
 * setters, and all but the descriptor have defaults.
 */
package cn.lorrovel.bluetoothle.connector;

import android.support.annotation.IntDef;
import android.support.annotation.IntRange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.UUID;

public class Command {
    /**
     * The annotation is kept only in source, so it guides lint alone; the constructor still
     * accepts any int at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {READ_CHARACTERISTIC, WRITE_CHARACTERISTIC, READ_DESCRIPTOR, WRITE_DESCRIPTOR, ENABLE_NOTIFY, DISABLE_NOTIFY})
    public @interface CommandType {
    }

    public static final int READ_CHARACTERISTIC = 1;
    public static final int WRITE_CHARACTERISTIC = 2;
    public static final int READ_DESCRIPTOR = 3;
    public static final int WRITE_DESCRIPTOR = 4;
    public static final int ENABLE_NOTIFY = 5;
    public static final int DISABLE_NOTIFY = 6;

    private static final int DEFAULT_TIMEOUT = 3000;
    private static final int DEFAULT_MTU_SIZE = 20;

    /**
     * Stays 0 until setId is called; the setter is annotated for values from 1 upward.
     */
    private int id = 0;
    private int commandType;
    private UUID characteristicUUID;
    private UUID descriptor;
    private UUID serviceUUID;
    /**
     * The defaults hold unless the setters are called. setTimeout is annotated for 1000 to 60000,
     * while setMtuSize has no range.
     */
    private int mtuSize = DEFAULT_MTU_SIZE;
    private int timeout = DEFAULT_TIMEOUT;
    private byte[] values;

    /**
     * The values array is stored as given, not copied, so later changes by the caller show through
     * getValues.
     */
    public Command(@CommandType int commandType, UUID serviceUUID, UUID characteristicUUID, byte[] values) {
        this.commandType = commandType;
        this.serviceUUID = serviceUUID;
        this.characteristicUUID = characteristicUUID;
        this.values = values;
    }

    public UUID getCharacteristicUUID() {
        return characteristicUUID;
    }

    public int getCommandType() {
        return commandType;
    }

    public UUID getDescriptor() {
        return descriptor;
    }

    public int getId() {
        return this.id;
    }

    public int getMtuSize() {
        return this.mtuSize;
    }

    public UUID getServiceUUID() {
        return serviceUUID;
    }

    public int getTimeout() {
        return timeout;
    }

    public byte[] getValues() {
        return values;
    }

    /**
     * The descriptor UUID is set only here, not by the constructor, and stays null otherwise.
     */
    public void setDescriptor(UUID uuid) {
        this.descriptor = uuid;
    }

    public void setId(@IntRange(from = 1, to = Integer.MAX_VALUE) int id) {
        this.id = id;
    }

    public void setMtuSize(int mtuSize) {
        this.mtuSize = mtuSize;
    }

    public void setTimeout(@IntRange(from = 1000, to = 60000) int timeout) {
        this.timeout = timeout;
    }
}
