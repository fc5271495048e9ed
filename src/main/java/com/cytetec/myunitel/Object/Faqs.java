package com.cytetec.myunitel.Object;

public class Faqs {

    private String nome;
    private String descricao;

    public String getNome() {
        return nome;
    }

    public String getDescricao() {
        return descricao;
    }
}
