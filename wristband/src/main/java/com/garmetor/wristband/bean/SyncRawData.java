package com.garmetor.wristband.bean;

/**
 * One record synced from the wristband. type: 0 steps, 1 ultraviolet, 2 sleep, 3 heart rate,
 * 4 oxygen, 5 blood pressure (value systolic, value2 diastolic), 6 respiratory rate. The time
 * stamp is in epoch seconds.
 */
public class SyncRawData {
    private int type;
    private int value;
    private int value2;
    private long timeStamp;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue2() {
        return value2;
    }

    public void setValue2(int value2) {
        this.value2 = value2;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
