/*
 * Describes one parameter: a title, description and type, an obligatory flag kept as a string, and
 * a list of content strings. The three-argument constructor sets only title, description and type,
 * leaving the flag and the list at their initial values.
 */
package com.cytetec.myunitel.Object;

import java.io.Serializable;
import java.util.ArrayList;

public class Param implements Serializable {

    /**
     * Holds "0" until setParamObrigatorio replaces it.
     */
    private String  paramObrigatorio="0";
    /**
     * Starts empty, so getConteodosParam returns a list rather than null unless setConteodosParam
     * was passed null.
     */
    private ArrayList<String> conteodosParam=new ArrayList<>();
    private String  titulo;
    private String  descricao;
    private String  typeParam;

    public Param() {
    }

    public Param(String titulo, String descricao, String typeParam) {
        this.titulo     = titulo;
        this.descricao  = descricao;
        this.typeParam  = typeParam;
    }

    public String getParamObrigatorio() {
        return paramObrigatorio;
    }

    public void setParamObrigatorio(String paramObrigatorio) {
        this.paramObrigatorio = paramObrigatorio;
    }

    public ArrayList<String> getConteodosParam() {
        return conteodosParam;
    }

    public void setConteodosParam(ArrayList<String> conteodosParam) {
        this.conteodosParam = conteodosParam;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getTypeParam() {
        return typeParam;
    }

    public void setTypeParam(String typeParam) {
        this.typeParam = typeParam;
    }
}
