package com.cytetec.myunitel.Object;

import java.io.Serializable;

public class Payper_ondemand_tv implements Serializable {

    private String tipoRaw;
    private String idcategoria;
    private String nome;
    private String id;
    private String canal_idcanal;
    private String titulo;
    private String descricao;
    private String imagem;
    private String link;
    private String preco;
    private String nomeCategoria;
    private String data_log;
    private String totalView;
    private boolean isOndemandSubscribe;

    public String getTipoRaw() {
        return tipoRaw;
    }

    public String getIdcategoria() {
        return idcategoria;
    }

    public String getNome() {
        return nome;
    }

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

    public String getData_log() {
        return data_log;
    }

    public String getTotalView() {
        return totalView;
    }

    public boolean isOndemandSubscribe() {
        return isOndemandSubscribe;
    }

    public void setOndemandSubscribe(boolean ondemandSubscribe) {
        isOndemandSubscribe = ondemandSubscribe;
    }
}
