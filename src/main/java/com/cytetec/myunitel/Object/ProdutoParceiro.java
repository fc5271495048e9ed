package com.cytetec.myunitel.Object;

import java.io.Serializable;

public class ProdutoParceiro implements Serializable {

    private String nome;
    private String percentagem;
    private String parceiros_idparceiro;

    public ProdutoParceiro(String nome) {
        this.nome = nome;
    }

    public String getNome() {
        return nome;
    }

    public String getPercentagem() {
        return percentagem;
    }

    public String getParceiros_idparceiro() {
        return parceiros_idparceiro;
    }
}
