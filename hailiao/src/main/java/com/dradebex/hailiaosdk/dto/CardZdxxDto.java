/*
 * Holds one set of status values as plain fields: boolean status flags, an IC type, a kWh level, a
 * PowerStatusType, Bluetooth and RD flags, a CardGlzkDto and positioning details. The long
 * constructor takes the individual flags and marks the object with protocol type "4.0". The short
 * one takes a device id and a positioning-mode code, turns that code into a readable label and
 * marks the object "2.1". Getters and setters let values be filled in or changed after
 * construction, and being Serializable the object can be passed whole.
 */
package com.dradebex.hailiaosdk.dto;

import com.dradebex.hailiaosdk.constant.PowerStatusType;

import java.io.Serializable;

public class CardZdxxDto implements Serializable {
    /**
     * Both constructors overwrite this default: the long one with "4.0", the short one with "2.1".
     */
    private String protocalType="2.1";


    /**
     * Set only by the short constructor or setDeviceId, so it is null after the long constructor.
     */
    private String deviceId;
    private String cardNumber;
    private boolean icCardClStatusNormal;
    private boolean idNumberStatusNormal;
    private boolean crcStatusNormal;
    private boolean serialNumberStatusNormal;
    private int icType;
    private boolean icCardDataStatusNormal;
    private boolean icCardStatusNormal;
    private boolean antStatusNormal;
    private boolean  channelStatuNormal;
    private boolean msiStatusNormal;
    private boolean silent;
    private boolean restrain;
    private int kWh;
    private PowerStatusType powerStatusType;
    private boolean isBlueToothOpen;
    private boolean isRdOpen;
    private CardGlzkDto cardGlzkDto;
    /**
     * Holds a readable positioning label when set by the short constructor, but setDwMode stores
     * any string unchanged.
     */
    private String dwMode;
    /**
     * Neither constructor sets beamStatus or msgCache; they stay null and 0 until their setters
     * run.
     */
    private String beamStatus;
    private int msgCache;



    public CardZdxxDto(String cardNumber, boolean icCardClStatusNormal, boolean idNumberStatusNormal, boolean crcStatusNormal, boolean serialNumberStatusNormal, int icType, boolean icCardDataStatusNormal, boolean icCardStatusNormal, boolean antStatusNormal, boolean channelStatuNormal, boolean msiStatusNormal, boolean silent, boolean restrain, int kWh,   CardGlzkDto cardGlzkDto, PowerStatusType powerStatusType, boolean isBlueToothOpen,boolean isRdOpen) {
        // Fields this constructor does not take (deviceId, dwMode, beamStatus and msgCache) keep
        // their defaults.
        protocalType="4.0";
        this.cardNumber = cardNumber;
        this.icCardClStatusNormal = icCardClStatusNormal;
        this.idNumberStatusNormal = idNumberStatusNormal;
        this.crcStatusNormal = crcStatusNormal;
        this.serialNumberStatusNormal = serialNumberStatusNormal;
        this.icType = icType;
        this.icCardDataStatusNormal = icCardDataStatusNormal;
        this.icCardStatusNormal = icCardStatusNormal;
        this.antStatusNormal = antStatusNormal;
        this.channelStatuNormal = channelStatuNormal;
        this.msiStatusNormal = msiStatusNormal;
        this.silent = silent;
        this.restrain = restrain;
        this.kWh = kWh;

        this.cardGlzkDto = cardGlzkDto;
        this.powerStatusType = powerStatusType;
        this.isBlueToothOpen = isBlueToothOpen;
        this.isRdOpen=isRdOpen;
    }
    public CardZdxxDto(String cardNumber, String deviceId, String dwMode, int kWh, PowerStatusType powerStatusType, boolean isBlueToothOpen, CardGlzkDto cardGlzkDto) {
        protocalType="2.1";
        this.cardNumber = cardNumber;
        this.deviceId = deviceId;
        // Codes "1" to "5" map to the labels below; any other code leaves dwMode null, and a null
        // code makes the switch throw NullPointerException.
        switch (dwMode){
            case "1":this.dwMode="RNSS 单频定位";break;
            case "2":this.dwMode="RNSS双频定位";break;
            case "3":this.dwMode="RDSS 定位";break;
            case "4":this.dwMode="GPS定位";break;
            case "5":this.dwMode="兼容定位";break;
        }
        // Status fields not passed to this constructor keep their current values
        this.icCardClStatusNormal = icCardClStatusNormal;
        this.idNumberStatusNormal = idNumberStatusNormal;
        this.crcStatusNormal = crcStatusNormal;
        this.serialNumberStatusNormal = serialNumberStatusNormal;
        this.icType = icType;
        this.icCardDataStatusNormal = icCardDataStatusNormal;
        this.icCardStatusNormal = icCardStatusNormal;
        this.antStatusNormal = antStatusNormal;
        this.channelStatuNormal = channelStatuNormal;
        this.msiStatusNormal = msiStatusNormal;
        this.silent = silent;
        this.restrain = restrain;
        // Only kWh, cardGlzkDto, powerStatusType and isBlueToothOpen come from parameters here; in
        // a new object the status flags read back false, icType 0 and isRdOpen false.
        this.kWh = kWh;

        this.cardGlzkDto = cardGlzkDto;
        this.powerStatusType = powerStatusType;
        this.isBlueToothOpen = isBlueToothOpen;
        this.isRdOpen=isRdOpen;
    }
    public String getBeamStatus() {
        return beamStatus;
    }


    public CardGlzkDto getCardGlzkDto() {
        return cardGlzkDto;
    }


    public String getCardNumber() {
        return cardNumber;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Returns the label, not the original code, when the short constructor set it.
     */
    public String getDwMode() {
        return dwMode;
    }

    public int getIcType() {
        return icType;
    }

    public int getMsgCache() {
        return msgCache;
    }

    public PowerStatusType getPowerStatusType() {
        return powerStatusType;
    }

    /**
     * Shows which constructor built the object, "4.0" or "2.1", unless setProtocalType replaced
     * it.
     */
    public String getProtocalType() {
        return protocalType;
    }

    /**
     * kWh is stored exactly as passed; no range check is made.
     */
    public int getkWh() {
        return kWh;
    }

    public boolean isAntStatusNormal() {
        return antStatusNormal;
    }

    public boolean isBlueToothOpen() {
        return isBlueToothOpen;
    }

    public boolean isChannelStatuNormal() {
        return channelStatuNormal;
    }

    public boolean isCrcStatusNormal() {
        return crcStatusNormal;
    }

    public boolean isIcCardClStatusNormal() {
        return icCardClStatusNormal;
    }

    public boolean isIcCardDataStatusNormal() {
        return icCardDataStatusNormal;
    }

    public boolean isIcCardStatusNormal() {
        return icCardStatusNormal;
    }

    public boolean isIdNumberStatusNormal() {
        return idNumberStatusNormal;
    }

    public boolean isMsiStatusNormal() {
        return msiStatusNormal;
    }

    public boolean isRdOpen() {
        return isRdOpen;
    }

    public boolean isRestrain() {
        return restrain;
    }

    public boolean isSerialNumberStatusNormal() {
        return serialNumberStatusNormal;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setAntStatusNormal(boolean antStatusNormal) {
        this.antStatusNormal = antStatusNormal;
    }

    public void setBeamStatus(String beamStatus) {
        this.beamStatus = beamStatus;
    }

    /**
     * Named without the "is" prefix of the field it writes, as is setRdOpen.
     */
    public void setBlueToothOpen(boolean blueToothOpen) {
        isBlueToothOpen = blueToothOpen;
    }

    /**
     * Stores the given reference, so the same CardGlzkDto object is shared with the caller.
     */
    public void setCardGlzkDto(CardGlzkDto cardGlzkDto) {
        this.cardGlzkDto = cardGlzkDto;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setChannelStatuNormal(boolean channelStatuNormal) {
        this.channelStatuNormal = channelStatuNormal;
    }

    public void setCrcStatusNormal(boolean crcStatusNormal) {
        this.crcStatusNormal = crcStatusNormal;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Bypasses the code-to-label mapping of the short constructor, so callers must pass the text
     * they want getDwMode to return.
     */
    public void setDwMode(String dwMode) {
        this.dwMode = dwMode;
    }

    public void setIcCardClStatusNormal(boolean icCardClStatusNormal) {
        this.icCardClStatusNormal = icCardClStatusNormal;
    }

    public void setIcCardDataStatusNormal(boolean icCardDataStatusNormal) {
        this.icCardDataStatusNormal = icCardDataStatusNormal;
    }

    public void setIcCardStatusNormal(boolean icCardStatusNormal) {
        this.icCardStatusNormal = icCardStatusNormal;
    }

    public void setIcType(int icType) {
        this.icType = icType;
    }

    public void setIdNumberStatusNormal(boolean idNumberStatusNormal) {
        this.idNumberStatusNormal = idNumberStatusNormal;
    }

    /**
     * msgCache is only written here; any int is accepted.
     */
    public void setMsgCache(int msgCache) {
        this.msgCache = msgCache;
    }

    public void setMsiStatusNormal(boolean msiStatusNormal) {
        this.msiStatusNormal = msiStatusNormal;
    }

    public void setPowerStatusType(PowerStatusType powerStatusType) {
        this.powerStatusType = powerStatusType;
    }

    /**
     * Changing this alters no other field; it only changes what getProtocalType reports.
     */
    public void setProtocalType(String protocalType) {
        this.protocalType = protocalType;
    }

    public void setRdOpen(boolean rdOpen) {
        isRdOpen = rdOpen;
    }

    public void setRestrain(boolean restrain) {
        this.restrain = restrain;
    }

    public void setSerialNumberStatusNormal(boolean serialNumberStatusNormal) {
        this.serialNumberStatusNormal = serialNumberStatusNormal;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setkWh(int kWh) {
        this.kWh = kWh;
    }
}
