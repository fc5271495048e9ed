package com.cytetec.myunitel.Object;

import java.io.Serializable;
import java.util.ArrayList;

public class ArrayContent implements Serializable {

    private String id;
    private String titulo;
    private String descricao;
    private String preco;
    private String imgurl;
    private String banner;
    private String tipoAccao;
    private String categoria;
    private String valor;
    private String datainicio;
    private String numerodias;
    private String hora;
    private String coordenadas;
    private String local;
    private ArrayList<SubServico> subServicos;

    public String getId() {
        return id;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getPreco() {
        return preco;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getBanner() {
        return banner;
    }

    public String getTipoAccao() {
        return tipoAccao;
    }

    public String getCategoria() {
        return categoria;
    }

    public String getValor() {
        return valor;
    }

    public String getDatainicio() {
        return datainicio;
    }

    public String getNumerodias() {
        return numerodias;
    }

    public String getHora() {
        return hora;
    }

    public String getCoordenadas() {
        return coordenadas;
    }

    public String getLocal() {
        return local;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setPreco(String preco) {
        this.preco = preco;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setSubServicos(ArrayList<SubServico> subServicos) {
        this.subServicos = subServicos;
    }
}
