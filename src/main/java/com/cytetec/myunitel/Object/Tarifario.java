/*
 * Holds one tariff entry as strings (name, description, image, ids, log date, advantage, banner,
 * payment and type) plus two flags, with getters and setters that pass values through unchanged.
 * The same class can also stand for a header row. The boolean constructors set head, and
 * optionally nomeHead, while leaving the entry fields null, and callers tell the two kinds apart
 * with isHead.
 */
package com.cytetec.myunitel.Object;

import java.io.Serializable;

public class Tarifario implements Serializable {
    private String nome;
    private String descricao;
    private String imagem;
    private String idtarifario;
    private String data_log;
    /**
     * False unless set through a boolean constructor or setHead, so objects built with the other
     * constructors are ordinary rows.
     */
    private boolean head=false;
    private String nomeHead;
    /**
     * A separate field from idtarifario, and nothing in the class copies one into the other, so
     * each must be set on its own.
     */
    private String tarrifarioID;
    private String vantagem;
    private String banner;
    private String tipo_pagamento;
    /**
     * Primitive, so it starts false until setHasFaqs is called.
     */
    private boolean hasFaqs;
    private String tipo;

    public String getVantagem() {
        return vantagem;
    }

    public void setVantagem(String vantagem) {
        this.vantagem = vantagem;
    }

    public String getTarrifarioID() {
        return tarrifarioID;
    }

    public void setTarrifarioID(String tarrifarioID) {
        this.tarrifarioID = tarrifarioID;
    }

    public Tarifario() {
    }

    /**
     * Sets five entry fields. head stays false, and nomeHead, banner, tarrifarioID and the rest
     * stay null.
     */
    public Tarifario(String nome, String descricao, String imagem, String idtarifario, String data_log) {
        this.nome = nome;
        this.descricao = descricao;
        this.imagem = imagem;
        this.idtarifario = idtarifario;
        this.data_log = data_log;
    }

    public Tarifario(boolean head) {
        this.head = head;
    }

    /**
     * Header form: only head and nomeHead are set, so getNome and the other entry getters return
     * null.
     */
    public Tarifario(boolean head, String nomeHead) {
        this.head = head;
        this.nomeHead = nomeHead;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getImagem() {
        return imagem;
    }

    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    public String getBanner() {
        return banner;
    }

    public String getIdtarifario() {
        return idtarifario;
    }

    public void setIdtarifario(String idtarifario) {
        this.idtarifario = idtarifario;
    }

    public String getData_log() {
        return data_log;
    }

    public void setData_log(String data_log) {
        this.data_log = data_log;
    }

    public boolean isHead() {
        return head;
    }

    public void setHead(boolean head) {
        this.head = head;
    }

    public String getNomeHead() {
        return nomeHead;
    }

    public void setNomeHead(String nomeHead) {
        this.nomeHead = nomeHead;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getTipo_pagamento() {
        return tipo_pagamento;
    }

    public void setTipo_pagamento(String tipo_pagamento) {
        this.tipo_pagamento = tipo_pagamento;
    }

    public boolean isHasFaqs() {
        return hasFaqs;
    }

    public void setHasFaqs(boolean hasFaqs) {
        this.hasFaqs = hasFaqs;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }
}
