/*
 * Holds one send feedback as plain mutable properties with no validation or conversion: two
 * feedback-type enums, a description, a frequency time, a frequency-set flag and the content.
 * Every field stays null until its setter runs.
 */
package com.dradebex.hailiaosdk.dto;

import com.dradebex.hailiaosdk.constant.FkxxType;
import com.dradebex.hailiaosdk.constant.FkxxType21;
import java.io.Serializable;

/** Send feedback of the terminal (hex FKXX or text FKI). */
public class CardFkxxDto implements Serializable {
    private FkxxType fkxxType;
    private FkxxType21 fkxxType21;
    private String descrition;
    private String freqTime;
    /**
     * The flag is kept as a String, not a boolean, so callers compare its text, and an unset value
     * reads null rather than false.
     */
    private String isFreqSet;
    private String content;

    public FkxxType getFkxxType() {
        return fkxxType;
    }

    public void setFkxxType(FkxxType fkxxType) {
        this.fkxxType = fkxxType;
    }

    public FkxxType21 getFkxxType21() {
        return fkxxType21;
    }

    public void setFkxxType21(FkxxType21 fkxxType21) {
        this.fkxxType21 = fkxxType21;
    }

    public String getDescrition() {
        return descrition;
    }

    public void setDescrition(String descrition) {
        this.descrition = descrition;
    }

    public String getFreqTime() {
        return freqTime;
    }

    public void setFreqTime(String freqTime) {
        this.freqTime = freqTime;
    }

    public String getIsFreqSet() {
        return isFreqSet;
    }

    public void setIsFreqSet(String isFreqSet) {
        this.isFreqSet = isFreqSet;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
