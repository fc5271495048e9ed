package com.cytetec.myunitel.Object;

import java.io.Serializable;

public class Payper_Ondemand implements Serializable {

    private String id;
    private String canal_idcanal;
    private String titulo;
    private String descricao;
    private String imagem;
    private String link;
    private String preco;
    private String nomeCategoria;
    private String datainicio;
    private String horainicio;
    private boolean isSubscribe;

    public String getId() {
        return id;
    }

    public String getCanal_idcanal() {
        return canal_idcanal;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getImagem() {
        return imagem;
    }

    public String getLink() {
        return link;
    }

    public String getPreco() {
        return preco;
    }

    public String getNomeCategoria() {
        return nomeCategoria;
    }

    public String getDatainicio() {
        return datainicio;
    }

    public String getHorainicio() {
        return horainicio;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }
}
