/*
 * Names the kinds of messages and receipts the SDK distinguishes. get returns the constant whose
 * name equals the given string exactly, or null for null or unknown input.
 */
package com.dradebex.hailiaosdk.constant;

public enum DradebexDataType {
    USERMESSAGE,
    USERMESSAGE_RECEIPT,
    LOGIN_RECEIPT,
    CHANGENAME_RECEIPT,
    SUGGESTION_RECEIPT,
    CHANGESOS_RECEIPT,
    CHANGELOCATION_RECEIPT,
    REGISTER_RECEIT,
    GETUNREADMESSAGE_RECEIPT,
    USERMESSAGE_UNREAD,
    MASS_RECEIPT,
    LOGINBYAUTH_RECEIPT,
    TOBULU_LOGIC,
    UNBIND_RECEIPT;

    public static DradebexDataType get(String type) {
        for (DradebexDataType t : values()) {
            if (t.toString().equals(type))
                return t;
        }
        return null;
    }

}
