package com.cytetec.myunitel.Object;

import java.io.Serializable;

public class Parceiro implements Serializable {

    private String idparceiro;
    private String nome;
    private String nomeCategoria;
    private String img;
    private String decricao;
    private String numero;
    private String percentagem;
    private String distance;

    public String getIdparceiro() {
        return idparceiro;
    }

    public String getNome() {
        return nome;
    }

    public String getNomeCategoria() {
        return nomeCategoria;
    }

    public String getImg() {
        return img;
    }

    public String getDecricao() {
        return decricao;
    }

    public String getNumero() {
        return numero;
    }

    public String getPercentagem() {
        return percentagem;
    }

    public String getDistance() {
        return distance;
    }
}
