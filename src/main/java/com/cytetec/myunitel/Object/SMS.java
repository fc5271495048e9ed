/*
 * Plain Serializable holder for one SMS record: six String fields, each with a getter and setter
 * that store and return the value unchanged, with no parsing or checks.
 */
package com.cytetec.myunitel.Object;

import java.io.Serializable;

/**
 * Serializable lets an instance be put in an Intent or Bundle as an extra, and since every field
 * is a String it serializes without custom code.
 */
public class SMS implements Serializable {
    private String DATA;
    private String CallingPartyNumber;
    private String CalledPartyNumber;
    private String Custo;
    /**
     * Kept as raw text, and no date or time format is enforced.
     */
    private String ChargingTime;
    private String Type_Description;

    public String getType_Description() {
        return Type_Description;
    }

    public void setType_Description(String type_Description) {
        Type_Description = type_Description;
    }

    public String getDATA() {
        return DATA;
    }

    public void setDATA(String DATA) {
        this.DATA = DATA;
    }

    public String getCallingPartyNumber() {
        return CallingPartyNumber;
    }

    public void setCallingPartyNumber(String callingPartyNumber) {
        CallingPartyNumber = callingPartyNumber;
    }

    public String getCusto() {
        return Custo;
    }

    public void setCusto(String custo) {
        Custo = custo;
    }

    public String getChargingTime() {
        return ChargingTime;
    }

    public void setChargingTime(String chargingTime) {
        ChargingTime = chargingTime;
    }

    public String getCalledPartyNumber() {
        return CalledPartyNumber;
    }

    public void setCalledPartyNumber(String calledPartyNumber) {
        CalledPartyNumber = calledPartyNumber;
    }
}
