package com.cytetec.myunitel.Object;

public class ActivationCodi {

    private String codigo;

    public String getCodigo() {
        return codigo;
    }
}
