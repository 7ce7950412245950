/*
 * Holds the terminal's settings in three groups: location upload, trail recording and SOS. Each
 * group has a frequency and on/off flags. All the fields are independent mutable properties with
 * no range checks. The ints read 0 and the booleans read false until set, so an unfilled object
 * reports every feature as off.
 */
package com.dradebex.hailiaosdk.dto;

import java.io.Serializable;

/** Location-upload and trail settings of the terminal. */
public class TrailParamsDto implements Serializable {
    /**
     * The location-upload group has the upload frequency, whether uploading is running, the
     * service card number it uses, a point count and a low-power flag.
     */
    private int locationUploadFreq;
    private boolean locationUploading;
    private String serverCardNumber;
    private int locationUploadPoins;
    private boolean uploadLowpower;
    /**
     * The trail group has its own frequency, kept apart from locationUploadFreq, and its own
     * low-power and recording flags.
     */
    private int trailFreq;
    private boolean trailLowpower;
    private boolean trailRecording;
    /**
     * The SOS group has a frequency and a flag that tells whether SOS is running.
     */
    private int sosFreq;
    private boolean sosing;

    public int getLocationUploadFreq() {
        return locationUploadFreq;
    }

    public void setLocationUploadFreq(int locationUploadFreq) {
        this.locationUploadFreq = locationUploadFreq;
    }

    public boolean isLocationUploading() {
        return locationUploading;
    }

    public void setLocationUploading(boolean locationUploading) {
        this.locationUploading = locationUploading;
    }

    public String getServerCardNumber() {
        return serverCardNumber;
    }

    public void setServerCardNumber(String serverCardNumber) {
        this.serverCardNumber = serverCardNumber;
    }

    public int getLocationUploadPoins() {
        return locationUploadPoins;
    }

    public void setLocationUploadPoins(int locationUploadPoins) {
        this.locationUploadPoins = locationUploadPoins;
    }

    public boolean isUploadLowpower() {
        return uploadLowpower;
    }

    public void setUploadLowpower(boolean uploadLowpower) {
        this.uploadLowpower = uploadLowpower;
    }

    public int getTrailFreq() {
        return trailFreq;
    }

    public void setTrailFreq(int trailFreq) {
        this.trailFreq = trailFreq;
    }

    public boolean isTrailLowpower() {
        return trailLowpower;
    }

    public void setTrailLowpower(boolean trailLowpower) {
        this.trailLowpower = trailLowpower;
    }

    public boolean isTrailRecording() {
        return trailRecording;
    }

    public void setTrailRecording(boolean trailRecording) {
        this.trailRecording = trailRecording;
    }

    public int getSosFreq() {
        return sosFreq;
    }

    public void setSosFreq(int sosFreq) {
        this.sosFreq = sosFreq;
    }

    public boolean isSosing() {
        return sosing;
    }

    public void setSosing(boolean sosing) {
        this.sosing = sosing;
    }
}
