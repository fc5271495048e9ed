package com.cytetec.myunitel.Object;

public class Regiao {

    private String idregiao;
    private String nome;
    private String img;

    public String getIdregiao() {
        return idregiao;
    }

    public String getNome() {
        return nome;
    }

    public String getImg() {
        return img;
    }
}
