package com.cytetec.myunitel.Object;

import java.io.Serializable;

public class Info implements Serializable {

    private String titulo;
    private String valor;
    private String imgurl;
    private String datafim;
    private String botton_name;

    public String getTitulo() {
        return titulo;
    }

    public String getValor() {
        return valor;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getDatafim() {
        return datafim;
    }

    public String getBotton_name() {
        return botton_name;
    }

    // getBotton_nome/setBotton_nome name the same JSON value "botton_name".
    public String getBotton_nome() {
        return botton_name;
    }

    public void setBotton_nome(String botton_name) {
        this.botton_name = botton_name;
    }
}
