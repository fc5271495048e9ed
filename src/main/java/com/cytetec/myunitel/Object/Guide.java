package com.cytetec.myunitel.Object;

public class Guide {

    private String hora;
    private String descricao;
    private String subdescricao;
    private String icon;

    public String getHora() {
        return hora;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getSubdescricao() {
        return subdescricao;
    }

    public String getIcon() {
        return icon;
    }
}
