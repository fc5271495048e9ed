/*
 * Holds one gallery entry as four strings, all set by the single constructor and each replaceable
 * through its setter. With no no-argument constructor, every instance is built with all four
 * values, though any of them may still be null.
 */
package com.cytetec.myunitel.Object;

import java.io.Serializable;

public class Galeria implements Serializable {

    private String idgaleria;
    private String idconteudo;
    private String url;
    private String data_log;

    /**
     * Stores the four values as given, without checking them.
     */
    public Galeria(String idgaleria, String idconteudo, String url, String data_log) {
        this.idgaleria = idgaleria;
        this.idconteudo = idconteudo;
        this.url = url;
        this.data_log = data_log;
    }

    public String getIdgaleria() {
        return idgaleria;
    }

    public void setIdgaleria(String idgaleria) {
        this.idgaleria = idgaleria;
    }

    public String getIdconteudo() {
        return idconteudo;
    }

    public void setIdconteudo(String idconteudo) {
        this.idconteudo = idconteudo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData_log() {
        return data_log;
    }

    public void setData_log(String data_log) {
        this.data_log = data_log;
    }
}
