/*
 * Holds one advertisement item plus optional pay-per-view details and a subscription flag. The
 * constructor fills only id, image and titulo; the ten other string fields stay null and
 * isSubscribe stays false until their setters run. Getters return the stored values without
 * checks.
 */
package com.cytetec.myunitel.Object;

import java.io.Serializable;

public class Publicidade implements Serializable {

    /**
     * These basic ad fields are the only ones set at construction.
     */
    private String id;
    private String image;
    private String titulo;

    /**
     * Pay-per-view details. A Publicidade built by the constructor has none of these, so code
     * reading them must handle null.
     */
    private String payperview_id;
    private String categoria_idcategoria;
    private String tituloPayperView;
    private String subtituloPayperView;
    private String imagemPayperView;
    private String descricaoPayperView;
    private String linkPayperView;
    /**
     * The price is kept as text and is not parsed here.
     */
    private String precoPayperView;
    private String canal_idcanal;
    /**
     * The category name is stored alongside categoria_idcategoria; nothing here keeps the two
     * consistent.
     */
    private String nomeCategoria;
    /**
     * Primitive flag that is false by default; there is no separate state for unknown.
     */
    private  boolean isSubscribe;


    /**
     * Takes id, image and titulo in that order. All three are strings, so swapped arguments
     * compile silently.
     */
    public Publicidade(String id, String image, String titulo) {
        this.id = id;
        this.image = image;
        this.titulo = titulo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getPayperview_id() {
        return payperview_id;
    }

    public void setPayperview_id(String payperview_id) {
        this.payperview_id = payperview_id;
    }

    public String getCategoria_idcategoria() {
        return categoria_idcategoria;
    }

    public void setCategoria_idcategoria(String categoria_idcategoria) {
        this.categoria_idcategoria = categoria_idcategoria;
    }

    public String getTituloPayperView() {
        return tituloPayperView;
    }

    public void setTituloPayperView(String tituloPayperView) {
        this.tituloPayperView = tituloPayperView;
    }

    public String getSubtituloPayperView() {
        return subtituloPayperView;
    }

    public void setSubtituloPayperView(String subtituloPayperView) {
        this.subtituloPayperView = subtituloPayperView;
    }

    public String getImagemPayperView() {
        return imagemPayperView;
    }

    public void setImagemPayperView(String imagemPayperView) {
        this.imagemPayperView = imagemPayperView;
    }

    public String getDescricaoPayperView() {
        return descricaoPayperView;
    }

    public void setDescricaoPayperView(String descricaoPayperView) {
        this.descricaoPayperView = descricaoPayperView;
    }

    public String getLinkPayperView() {
        return linkPayperView;
    }

    public void setLinkPayperView(String linkPayperView) {
        this.linkPayperView = linkPayperView;
    }

    public String getPrecoPayperView() {
        return precoPayperView;
    }

    public void setPrecoPayperView(String precoPayperView) {
        this.precoPayperView = precoPayperView;
    }

    public String getCanal_idcanal() {
        return canal_idcanal;
    }

    public void setCanal_idcanal(String canal_idcanal) {
        this.canal_idcanal = canal_idcanal;
    }

    public String getNomeCategoria() {
        return nomeCategoria;
    }

    public void setNomeCategoria(String nomeCategoria) {
        this.nomeCategoria = nomeCategoria;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    /**
     * Sets isSubscribe; the matching getter is isSubscribe(), following the usual bean naming for
     * a boolean.
     */
    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }
}
