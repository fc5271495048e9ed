package com.cytetec.myunitel.Object;

public class Categoria {

    private String id;
    private String nome;

    public String getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }
}
