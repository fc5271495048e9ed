package com.cytetec.myunitel.Object;

import java.io.Serializable;

public class Titulo implements Serializable {

    private String idcategoria;
    private String nome;

    public Titulo(String idcategoria, String nome) {
        this.idcategoria = idcategoria;
        this.nome = nome;
    }

    public String getIdcategoria() {
        return idcategoria;
    }

    public String getNome() {
        return nome;
    }
}
