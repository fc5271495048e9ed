package com.cytetec.myunitel.Object;

public class FaturaRow {

    private String nrpedido;
    private String data;
    private String nomeEntidade;
    private String referencias;
    private String valor;
    private String codigoEntidade;

    public String getNrpedido() {
        return nrpedido;
    }

    public String getData() {
        return data;
    }

    public String getNomeEntidade() {
        return nomeEntidade;
    }

    public String getReferencias() {
        return referencias;
    }

    public String getValor() {
        return valor;
    }

    public String getCodigoEntidade() {
        return codigoEntidade;
    }
}
