package com.cytetec.myunitel.Object;

import java.io.Serializable;
import java.util.ArrayList;

public class SubServico implements Serializable {

    private String id;
    private String titulo;
    private String descricao;
    private String preco;
    private String imgurl;
    private String tipoAccao;
    private String subservicoComMembros;
    private String nomeEntidade;
    private ArrayList<Param> params;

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

    public String getTipoAccao() {
        return tipoAccao;
    }

    public String getSubservicoComMembros() {
        return subservicoComMembros;
    }

    public String getNomeEntidade() {
        return nomeEntidade;
    }

    public ArrayList<Param> getParams() {
        return params;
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

    public void setTipoAccao(String tipoAccao) {
        this.tipoAccao = tipoAccao;
    }

    public void setSubservicoComMembros(String subservicoComMembros) {
        this.subservicoComMembros = subservicoComMembros;
    }

    public void setNomeEntidade(String nomeEntidade) {
        this.nomeEntidade = nomeEntidade;
    }

    public void setParams(ArrayList<Param> params) {
        this.params = params;
    }
}
