package com.cytetec.myunitel.Object;

import java.io.Serializable;

public class Detalhes implements Serializable {

    private boolean mais;
    private String informacao;
    private String descricao;

    public Detalhes(boolean mais) {
        this.mais = mais;
    }

    public boolean isMais() {
        return mais;
    }

    public String getInformacao() {
        return informacao;
    }

    public String getDescricao() {
        return descricao;
    }
}
