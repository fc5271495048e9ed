package com.cytetec.myunitel.Object;

import java.io.Serializable;

public class Noticia implements Serializable {

    private String idnoticia;
    private String titulo;
    private String descricao;
    private String imagem;
    private String data_log;
    private String fonte;
    private String tipo;

    public String getIdnoticia() {
        return idnoticia;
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

    public String getData_log() {
        return data_log;
    }

    public String getFonte() {
        return fonte;
    }

    public String getTipo() {
        return tipo;
    }

    public void setIdnoticia(String idnoticia) {
        this.idnoticia = idnoticia;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    public void setData_log(String data_log) {
        this.data_log = data_log;
    }
}
