/*
 * Send-result states decoded from a hex-encoded frame string. Each constant carries the short
 * token it is matched against and a Chinese description. getFromVal picks the state by passing
 * three fixed fields of the frame through CodecUtil.hexToAscii, while getFromString matches
 * constant names.
 */
package com.dradebex.hailiaosdk.constant;

import com.dradebex.hailiaosdk.util.CodecUtil;

public enum FkxxType21 {
    SUCCESS("Y", "发送成功"),
    FAIL("N", "发送失败"),
    SENDRETAIN("3", "发射被抑制"),
    LOWPOWER("2", "电量不足导致抑制"),
    ZDRETAIN("1", "用户机系统被抑制"),
    RETAINPASS("0", "抑制解除"),
    FREQ("0000","发送频度未到");

    private String _value;
    private String _str;
    FkxxType21(String val, String str) {
        _value = val;
        _str = str;
    }

    public String value() {
        return _value;
    }
    public String str() {
        return _str;
    }

    public static FkxxType21 getFromString(String val) {
        FkxxType21 result = null;
        if (val != null) {
            if (val.equals(SUCCESS.toString())) {
                result = SUCCESS;
            } else if (val.equals(FAIL.toString())) {
                result = FAIL;
            } else if (val.equals(LOWPOWER.toString())) {
                result = LOWPOWER;
            } else if (val.equals(SENDRETAIN.toString())) {
                result = SENDRETAIN;
            } else if (val.equals(FREQ.toString())) {
                result = FREQ;
            } else if (val.equals(ZDRETAIN.toString())) {
                result = ZDRETAIN;
            } else if (val.equals(RETAINPASS.toString())) {
                result = RETAINPASS;
            }
        }
        return result;
    }

    public static FkxxType21 getFromVal(String val) {
        FkxxType21 result = null;
        // val must hold at least 42 characters, since the widest field ends at index 42. Shorter
        // input throws StringIndexOutOfBoundsException, and null throws NullPointerException.
        String powerString = CodecUtil.hexToAscii(val.substring(30,32));
        String successOrFail = CodecUtil.hexToAscii(val.substring(22,24));
        String messageContent = CodecUtil.hexToAscii(val.substring(34,42));

        // A power field of "1", "2" or "3" decides the result on its own, whatever the other
        // fields hold. Any other value, including "0", falls to the default branch, so this method
        // never returns RETAINPASS.
        switch (powerString) {
            case "1":
                result = ZDRETAIN;
                break;
            case "2":
                result = LOWPOWER;
                break;
            case "3":
                result = SENDRETAIN;
                break;
            default:
                // anything other than "0000" here means the send interval has not elapsed yet
                if(!messageContent.equals(FkxxType21.FREQ.value())){
                    result = FREQ;
                }else if (successOrFail.equals(FkxxType21.SUCCESS.value())) {
                    result = SUCCESS;
                } else if (successOrFail.equals(FkxxType21.FAIL.value())) {
                    result = FAIL;
                }
                break;
        }

        return result;
    }
}
