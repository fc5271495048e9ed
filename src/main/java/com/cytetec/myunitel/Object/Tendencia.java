package com.cytetec.myunitel.Object;

import java.io.Serializable;

public class Tendencia implements Serializable {

    private String id;
    private String idcanal;
    private String titulo;
    private String descricao;
    private String imagem;
    private String icon;
    private String link;
    private String preco;
    private String nomeCategoria;
    private String data_log;
    private String total;
    private boolean isSubscribe;
    private boolean isOndemandSubscribe;

    public String getId() {
        return id;
    }

    public String getIdcanal() {
        return idcanal;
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

    public String getIcon() {
        return icon;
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

    public String getData_log() {
        return data_log;
    }

    public String getTotal() {
        return total;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    public boolean isOndemandSubscribe() {
        return isOndemandSubscribe;
    }

    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }

    public void setOndemandSubscribe(boolean ondemandSubscribe) {
        isOndemandSubscribe = ondemandSubscribe;
    }
}
