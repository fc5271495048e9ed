/*
 * Holds one plan as eight strings. The only constructor sets idplano, nomePlano, price and
 * preco_promocional. The fields id_subs_has_plano, descricao, num_dia and
 * tv_subscricao_idsubscricao stay null until their setters are called.
 */
package com.cytetec.myunitel.Object;

import java.io.Serializable;

public class Plano implements Serializable {

    private String id_subs_has_plano;
    private String descricao;
    /**
     * The day count is kept as text and is not parsed here.
     */
    private String num_dia;
    private String tv_subscricao_idsubscricao;
    private String idplano;
    private String nomePlano;
    /**
     * Price and promotional price are both strings. Nothing here picks between them or compares
     * them, so choosing which one to show is left to the caller.
     */
    private String price;
    private String preco_promocional;

    /**
     * The argument order is id, name, price, promotional price; since all four are strings,
     * swapping price and preco_promocional still compiles.
     */
    public Plano(String idplano, String nomePlano, String price, String preco_promocional) {
        this.idplano = idplano;
        this.nomePlano = nomePlano;
        this.price = price;
        this.preco_promocional = preco_promocional;
    }

    public String getId_subs_has_plano() {
        return id_subs_has_plano;
    }

    public void setId_subs_has_plano(String id_subs_has_plano) {
        this.id_subs_has_plano = id_subs_has_plano;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getNum_dia() {
        return num_dia;
    }

    public void setNum_dia(String num_dia) {
        this.num_dia = num_dia;
    }

    public String getTv_subscricao_idsubscricao() {
        return tv_subscricao_idsubscricao;
    }

    public void setTv_subscricao_idsubscricao(String tv_subscricao_idsubscricao) {
        this.tv_subscricao_idsubscricao = tv_subscricao_idsubscricao;
    }

    public String getIdplano() {
        return idplano;
    }

    public void setIdplano(String idplano) {
        this.idplano = idplano;
    }

    public String getNomePlano() {
        return nomePlano;
    }

    public void setNomePlano(String nomePlano) {
        this.nomePlano = nomePlano;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPreco_promocional() {
        return preco_promocional;
    }

    public void setPreco_promocional(String preco_promocional) {
        this.preco_promocional = preco_promocional;
    }
}
