/*
 * Serializable record of one TV channel: ids, names, images, prices, plan and subscription data,
 * all kept as text except the subscribed flag. Three constructors fill different subsets of the
 * fields, and the rest are set through plain getters and setters, so any field may still be null
 * when read.
 */
package com.cytetec.myunitel.Object;

import java.io.Serializable;

public class Canal implements Serializable {


    /**
     * Every field is null until a constructor or setter fills it. price and preco are separate
     * fields with separate accessors, and setting one does not change the other.
     */
    private String idcanal,nome,icon_tv,price,descricao,cover,link,color,subscription, plano, vinth, dataFim,nomeCategoria,nomeSub,preco,tipo_acesso;
    /**
     * False unless the nine-argument constructor or setSubscribe sets it.
     */
    private boolean isSubscribe;


    /**
     * Sets only id, name and cover.
     */
    public Canal(String idcanal, String nome,String cover) {
        this.idcanal = idcanal;
        this.nome = nome;
        this.cover = cover;
    }

    /**
     * Sets only id and name.
     */
    public Canal(String idcanal, String nome) {
        this.idcanal = idcanal;
        this.nome = nome;
    }

    /**
     * Arguments are positional: the flag comes fifth, and cover and descricao come last, after
     * subscription. Strings in the wrong order compile without error.
     */
    public Canal(String idcanal, String nome, String icon_tv, String price, boolean isSubscribe, String color,String subscription,String cover, String descricao) {

        this.idcanal = idcanal;
        this.nome = nome;
        this.icon_tv = icon_tv;
        this.price = price;
        this.isSubscribe = isSubscribe;
        this.color = color;
        this.subscription = subscription;
        this.cover = cover;
        this.descricao = descricao;
    }

    public String getNomeCategoria() {
        return nomeCategoria;
    }

    public void setNomeCategoria(String nomeCategoria) {
        this.nomeCategoria = nomeCategoria;
    }

    public String getVinth() {
        return vinth;
    }

    public void setVinth(String vinth) {
        this.vinth = vinth;
    }


    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTipo_acesso() {
        return tipo_acesso;
    }

    public void setTipo_acesso(String tipo_acesso) {
        this.tipo_acesso = tipo_acesso;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIdcanal() {
        return idcanal;
    }

    public void setIdcanal(String idcanal) {
        this.idcanal = idcanal;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getIcon_tv() {
        return icon_tv;
    }

    public String getDataFim() {
        return dataFim;
    }

    public void setDataFim(String dataFim) {
        this.dataFim = dataFim;
    }

    public void setIcon_tv(String icon_tv) {
        this.icon_tv = icon_tv;
    }

    public String getPrice() {
        return price;
    }

    public String getNomeSub() {
        return nomeSub;
    }

    public void setNomeSub(String nomeSub) {
        this.nomeSub = nomeSub;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Accessors for isSubscribe are named isSubscribe and setSubscribe, without a field-style get
     * prefix.
     */
    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSubscription() {
        return subscription;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }

    public String getPreco() {
        return preco;
    }

    public void setPreco(String preco) {
        this.preco = preco;
    }

    public String getPlano() {
        return plano;
    }

    public void setPlano(String plano) {
        this.plano = plano;
    }

}
