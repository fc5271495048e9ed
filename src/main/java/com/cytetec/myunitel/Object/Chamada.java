/*
 * Serializable record of one call: calling and called numbers, call type, duration, cost and
 * charging time. Every value is stored as text with no parsing or checks, so its format is
 * whatever the setter received.
 */
package com.cytetec.myunitel.Object;

import java.io.Serializable;

public class Chamada implements Serializable {

   /**
    * Field names start with capitals while the accessors use normal get/set casing. With no
    * constructor declared, all six fields start null.
    */
   private String  CallingPartyNumber, Tipo_Chamada,Duracao,Custo, CalledPartyNumber, ChargingTime;


    public String getDuracao() {
        return Duracao;
    }

    public void setDuracao(String duracao) {
        Duracao = duracao;
    }

    public String getCallingPartyNumber() {
        return CallingPartyNumber;
    }

    public void setCallingPartyNumber(String callingPartyNumber) {
        CallingPartyNumber = callingPartyNumber;
    }

    public String getTipo_Chamada() {
        return Tipo_Chamada;
    }

    public void setTipo_Chamada(String tipo_Chamada) {
        Tipo_Chamada = tipo_Chamada;
    }

    public String getCusto() {
        return Custo;
    }

    public void setCusto(String custo) {
        Custo = custo;
    }

    public String getCalledPartyNumber() {
        return CalledPartyNumber;
    }

    public void setCalledPartyNumber(String calledPartyNumber) {
        CalledPartyNumber = calledPartyNumber;
    }

    public String getChargingTime() {
        return ChargingTime;
    }

    public void setChargingTime(String chargingTime) {
        ChargingTime = chargingTime;
    }
}
