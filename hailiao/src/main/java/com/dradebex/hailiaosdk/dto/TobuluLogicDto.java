/*
 * Pairs a MsgType with its content as a hex string, with no check that the type lies in the range
 * noted above.
 */
package com.dradebex.hailiaosdk.dto;

import com.dradebex.hailiaosdk.constant.MsgType;
import java.io.Serializable;

/** A pass-through logic command (types E6 to EA). */
public class TobuluLogicDto implements Serializable {
    private MsgType msgType;
    /**
     * The content stays in hex text, and encoding or decoding it is left to the caller.
     */
    private String contentHexStr;

    public MsgType getMsgType() {
        return msgType;
    }

    public void setMsgType(MsgType msgType) {
        this.msgType = msgType;
    }

    public String getContentHexStr() {
        return contentHexStr;
    }

    public void setContentHexStr(String contentHexStr) {
        this.contentHexStr = contentHexStr;
    }
}
