/*
 * Bundles five header values, all kept as strings, so any numbers among them are neither parsed
 * nor checked. The no-argument constructor leaves every field null for later setters, and the
 * five-argument one fills all fields in declaration order.
 */
package com.cytetec.myunitel.Object;

import java.io.Serializable;

public class Header implements Serializable {

    private String pontos;
    private String saldo;
    private String tarifario;
    private String titulo;
    private String mega;

    public Header() {
    }

    /**
     * Arguments are assigned in the order pontos, saldo, tarifario, titulo, mega, so swapping two
     * at a call site compiles but stores values in the wrong fields.
     */
    public Header(String pontos, String saldo, String tarifario, String titulo, String mega) {
        this.pontos = pontos;
        this.saldo = saldo;
        this.tarifario = tarifario;
        this.titulo = titulo;
        this.mega = mega;
    }


    public String getPontos() {
        return pontos;
    }

    public void setPontos(String pontos) {
        this.pontos = pontos;
    }

    public String getSaldo() {
        return saldo;
    }

    public void setSaldo(String saldo) {
        this.saldo = saldo;
    }

    public String getTarifario() {
        return tarifario;
    }

    public void setTarifario(String tarifario) {
        this.tarifario = tarifario;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getMega() {
        return mega;
    }

    public void setMega(String mega) {
        this.mega = mega;
    }
}
