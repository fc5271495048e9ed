package com.cytetec.myunitel.Object;

import java.io.Serializable;

public class MyCards implements Serializable {

    private String id;
    private String descricao;
    private String numero;
    private String mes;
    private String ano;

    public MyCards(String descricao, String numero, String mes, String ano) {
        this.descricao = descricao;
        this.numero = numero;
        this.mes = mes;
        this.ano = ano;
    }

    public MyCards(String id, String descricao, String numero, String mes, String ano) {
        this.id = id;
        this.descricao = descricao;
        this.numero = numero;
        this.mes = mes;
        this.ano = ano;
    }

    public String getId() {
        return id;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getNumero() {
        return numero;
    }

    public String getMes() {
        return mes;
    }

    public String getAno() {
        return ano;
    }
}
