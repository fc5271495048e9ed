/*
 * Holds the data of one event as plain strings, with a no-argument constructor and one that fills
 * ten of the eleven fields; geolocation is set only through its setter. Every getter returns the
 * stored field as is and every setter overwrites it, with no parsing or checks. The class is
 * Serializable, so instances can be written out and read back with Java serialization.
 */
package com.cytetec.myunitel.Object;

import java.io.Serializable;
import java.util.ArrayList;

public class Evento implements Serializable {

    private String nome;
    /**
     * The date is kept as text; nothing here checks its format, and no date arithmetic is done
     * with num_dias or hora.
     */
    private String data;
    private String num_dias;
    private String hora;
    private String imagem;
    private String descricao;
    private String coordenadas;
    private String idevento;
    private String data_log;
    private String local;
    private String geolocation;

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public Evento() {
    }

    /**
     * Copies each string argument into the field of the same name as given, so null or empty
     * strings are kept without complaint.
     */
    public Evento(String nome, String data, String num_dias, String hora, String imagem, String descricao, String coordenadas, String idevento, String data_log, String local, ArrayList<Tags> tags) {
        this.nome = nome;
        this.data = data;
        this.num_dias = num_dias;
        this.hora = hora;
        this.imagem = imagem;
        this.descricao = descricao;
        this.coordenadas = coordenadas;
        this.idevento = idevento;
        this.data_log = data_log;
        this.local = local;
    }

    public String getNome() {
        return nome;
    }

    /**
     * Returns null unless setGeolocation was called, since neither constructor sets this field.
     */
    public String getGeolocation() {
        return geolocation;
    }

    public void setGeolocation(String geolocation) {
        this.geolocation = geolocation;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getNum_dias() {
        return num_dias;
    }

    public void setNum_dias(String num_dias) {
        this.num_dias = num_dias;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getImagem() {
        return imagem;
    }

    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getCoordenadas() {
        return coordenadas;
    }

    public void setCoordenadas(String coordenadas) {
        this.coordenadas = coordenadas;
    }

    public String getIdevento() {
        return idevento;
    }

    public void setIdevento(String idevento) {
        this.idevento = idevento;
    }

    public String getData_log() {
        return data_log;
    }

    public void setData_log(String data_log) {
        this.data_log = data_log;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }
}
