package com.cytetec.myunitel.Object;

import java.io.Serializable;
import java.util.ArrayList;

public class ListaData implements Serializable {

    private String id;
    private String titulo;
    private String descricao;
    private String preco;
    private String imgurl;
    private String tipoAccao;
    private String subservicoComMembros;
    private ArrayList<Param> params;
    private String tipoAtivacao;
    private String valor;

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

    public ArrayList<Param> getParams() {
        return params;
    }

    public String getTipoAtivacao() {
        return tipoAtivacao;
    }

    public String getValor() {
        return valor;
    }
}
