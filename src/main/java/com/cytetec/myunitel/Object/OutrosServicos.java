/*
 * Describes one service entry with ten string fields and a list of parameter contents. The class
 * declares only getters and no constructor, so nothing in this class sets the string fields; they
 * read null on an instance made by the default constructor.
 */
package com.cytetec.myunitel.Object;

import java.io.Serializable;
import java.util.ArrayList;

public class OutrosServicos implements Serializable {
    private  String titulo;
    private  String nomeEntidade;
    private  String imgurl;
    private  String descricao;
    private  String id;
    private  String typeParam;
    private  String paramObrigatorio;
    private  String subservicoComMembros;
    private  String tipoAccao;
    private  String preco;
    /**
     * Starts as an empty list rather than null. The getter returns this same list, so adding to it
     * changes the object.
     */
    private  ArrayList<String> conteodosParam = new ArrayList<>();

    public String getTitulo() {
        return titulo;
    }

    public String getNomeEntidade() {
        return nomeEntidade;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getId() {
        return id;
    }

    public String getTypeParam() {
        return typeParam;
    }

    public String getParamObrigatorio() {
        return paramObrigatorio;
    }

    public String getSubservicoComMembros() {
        return subservicoComMembros;
    }

    public String getTipoAccao() {
        return tipoAccao;
    }

    public String getPreco() {
        return preco;
    }

    public ArrayList<String> getConteodosParam() {
        return conteodosParam;
    }
}
