/*
 * Holds one usage record as seven strings: consumption, type, date, session start and end, cost
 * and origin. No constructor is declared, so all fields start null and are filled one by one
 * through the setters. Nothing converts the values to numbers or times.
 */
package com.cytetec.myunitel.Object;

import java.io.Serializable;

public class Megas implements Serializable {

    private  String ConsumoMB;
    private  String TIPO;
    private  String DATA;
    private  String INICIO_SESSAO;
    /**
     * The cost is kept as text, so any arithmetic on it needs parsing by the caller first.
     */
    private  String Custo;
    private  String FIM_SESSAO;
    private  String Origem;

    public String getConsumoMB() {
        return ConsumoMB;
    }

    public void setConsumoMB(String conMega) {
        this.ConsumoMB = conMega;
    }

    public  String getTIPO() { return TIPO; }

    public  void setTIPO(String tipo) {
        this.TIPO = tipo;
    }

    public  String getDATA() {  return DATA;  }

    public  void setDATA(String data) {
        this.DATA = data;
    }

    public  String getINICIO_SESSAO() {
        return INICIO_SESSAO;
    }

    public  void setINICIO_SESSAO(String hinicialSessao) {
        this.INICIO_SESSAO = hinicialSessao;
    }


    public  String getCusto() {  return Custo; }

    public  void setCusto(String custo) {
        this.Custo = custo;
    }

    public  String getFIM_SESSAO() {
    return FIM_SESSAO;
  }

    public  void setFIM_SESSAO(String hEndSessao)
    {
        this.FIM_SESSAO = hEndSessao;
    }


    public  String getOrigem() {  return Origem;  }

    public  void setOrigem(String origem) {
        this.Origem = origem;
    }
}
