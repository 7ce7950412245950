/*
 * Carries one position report as mutable properties. The position and motion values are boxed
 * Doubles that stay null until set, while the accuracy values are ints that start at 0. The time
 * is held twice, as hex text and as a Calendar, and nothing here derives one from the other or
 * keeps the two in step.
 */
package com.dradebex.hailiaosdk.dto;

import java.util.Calendar;
import java.io.Serializable;

/** A position report. */
public class CardLocationDto implements Serializable {
    private String fromCardNumber;
    private String timeHex;
    /**
     * Unboxing an unset coordinate into a primitive double, for example in arithmetic, throws a
     * NullPointerException, so callers check for null first.
     */
    private Double longitude;
    private Double latitude;
    private Double altitude;
    private Double speed;
    private Double direction;
    /**
     * Unlike the Double fields above, the two accuracy fields are ints, so an unset accuracy reads
     * 0 and not null.
     */
    private int horizonAccracy;
    private int verticalAccracy;
    /**
     * The setter keeps the caller's Calendar object itself, so any later change to that object
     * also changes this report's time.
     */
    private Calendar createdTime;

    public String getFromCardNumber() {
        return fromCardNumber;
    }

    public void setFromCardNumber(String fromCardNumber) {
        this.fromCardNumber = fromCardNumber;
    }

    public String getTimeHex() {
        return timeHex;
    }

    public void setTimeHex(String timeHex) {
        this.timeHex = timeHex;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getAltitude() {
        return altitude;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public Double getSpeed() {
        return speed;
    }

    public void setSpeed(Double speed) {
        this.speed = speed;
    }

    public Double getDirection() {
        return direction;
    }

    public void setDirection(Double direction) {
        this.direction = direction;
    }

    public int getHorizonAccracy() {
        return horizonAccracy;
    }

    public void setHorizonAccracy(int horizonAccracy) {
        this.horizonAccracy = horizonAccracy;
    }

    public int getVerticalAccracy() {
        return verticalAccracy;
    }

    public void setVerticalAccracy(int verticalAccracy) {
        this.verticalAccracy = verticalAccracy;
    }

    public Calendar getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Calendar createdTime) {
        this.createdTime = createdTime;
    }
}
