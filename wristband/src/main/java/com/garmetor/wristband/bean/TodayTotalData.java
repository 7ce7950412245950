/*
 * Holds six totals for the current day as plain ints, each set and read on its own; nothing is
 * checked or derived, so the values are whatever the sync stores. In the tests the fields follow
 * the order of the six numbers the wristband's today-total reply carries: steps, distance,
 * calories, deep sleep, light sleep and heart rate.
 */
package com.garmetor.wristband.bean;

/**
 * Today's totals as the wristband counts them.
 */
public class TodayTotalData {
    private int steps;
    private int distance;
    private int calories;
    private int deepSleep;
    private int lightSleep;
    private int heartRate;

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getDeepSleep() {
        return deepSleep;
    }

    public void setDeepSleep(int deepSleep) {
        this.deepSleep = deepSleep;
    }

    public int getLightSleep() {
        return lightSleep;
    }

    public void setLightSleep(int lightSleep) {
        this.lightSleep = lightSleep;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }
}
