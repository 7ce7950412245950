/*
 * Holds the service's answer to a login: whether it succeeded, its message, the account name, the
 * service's card number, the balance, two reporting frequencies and up to three SOS contacts.
 * Every field is a plain property with no checks. Unset Strings read null, unset numbers read 0
 * and success reads false.
 */
package com.dradebex.hailiaosdk.dto;

import java.io.Serializable;

/** The service's login receipt (types 02 and 15). */
public class LoginReceiptDto implements Serializable {
    /**
     * success defaults to false, so a receipt that never had it set reads as a failed login.
     */
    private boolean success;
    private String message;
    private String name;
    private String serverCardNumber;
    /**
     * The balance is a float and reads 0 when unset.
     */
    private float balance;
    /**
     * Both frequencies are ints and read 0 when unset. Nothing here checks them or gives their
     * unit.
     */
    private int sosFreq;
    private int locationFreq;
    /**
     * The three SOS contacts are kept as numbered name and mobile pairs (1 to 3) in six separate
     * fields, not as a list. Code that reads every contact must name each pair, and an absent
     * contact reads null in both of its fields.
     */
    private String sosName1;
    private String sosMob1;
    private String sosName2;
    private String sosMob2;
    private String sosName3;
    private String sosMob3;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServerCardNumber() {
        return serverCardNumber;
    }

    public void setServerCardNumber(String serverCardNumber) {
        this.serverCardNumber = serverCardNumber;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public int getSosFreq() {
        return sosFreq;
    }

    public void setSosFreq(int sosFreq) {
        this.sosFreq = sosFreq;
    }

    public int getLocationFreq() {
        return locationFreq;
    }

    public void setLocationFreq(int locationFreq) {
        this.locationFreq = locationFreq;
    }

    public String getSosName1() {
        return sosName1;
    }

    public void setSosName1(String sosName1) {
        this.sosName1 = sosName1;
    }

    public String getSosMob1() {
        return sosMob1;
    }

    public void setSosMob1(String sosMob1) {
        this.sosMob1 = sosMob1;
    }

    public String getSosName2() {
        return sosName2;
    }

    public void setSosName2(String sosName2) {
        this.sosName2 = sosName2;
    }

    public String getSosMob2() {
        return sosMob2;
    }

    public void setSosMob2(String sosMob2) {
        this.sosMob2 = sosMob2;
    }

    public String getSosName3() {
        return sosName3;
    }

    public void setSosName3(String sosName3) {
        this.sosName3 = sosName3;
    }

    public String getSosMob3() {
        return sosMob3;
    }

    public void setSosMob3(String sosMob3) {
        this.sosMob3 = sosMob3;
    }
}
