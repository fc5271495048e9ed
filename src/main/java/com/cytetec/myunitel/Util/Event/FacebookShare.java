package com.cytetec.myunitel.Util.Event;

import java.io.Serializable;

public class FacebookShare implements Serializable {

    private String titulo;
    private String descrisao;
    private String image;
    private String link;

    public FacebookShare(String titulo, String descrisao, String image, String link) {
        this.titulo = titulo;
        this.descrisao = descrisao;
        this.image = image;
        this.link = link;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getDescrisao() {
        return descrisao;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
