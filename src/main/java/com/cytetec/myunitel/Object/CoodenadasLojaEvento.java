/*
 * Holds one map entry that is either a store or an event, with name, coordinates text, contact and
 * address fields, plus event date, day count, time, image, description and place. The isLoja flag
 * separates the two kinds and defaults to true. The class does not implement Serializable, unlike
 * the other holders, so it cannot be put into a Bundle as a Serializable.
 */
package com.cytetec.myunitel.Object;

public class CoodenadasLojaEvento {

    /**
     * Every value, including coordinates, dates, times and the day count, is kept as raw text;
     * nothing here parses or checks it.
     */
    private String nome,coordenadas,estado,idloja, ilha, telefone, cod_postal, morada, data, num_dias, hora, imagem, descricao,idevento,local;
    /**
     * Starts true, and neither constructor changes it. An event entry therefore needs
     * setLoja(false) to be marked as an event.
     */
    private boolean isLoja=true;

    /**
     * Leaves every field null for filling through setters.
     */
    public CoodenadasLojaEvento() {
    }

    /**
     * Takes fifteen positional strings in field order: store fields first, then event fields,
     * ending with idevento and local. Swapped arguments compile without error.
     */
    public CoodenadasLojaEvento(String nome, String coordenadas, String estado, String idloja, String ilha, String telefone, String cod_postal, String morada, String data, String num_dias, String hora, String imagem, String descricao, String idevento, String local) {
        this.nome = nome;
        this.coordenadas = coordenadas;
        this.estado = estado;
        this.idloja = idloja;
        this.ilha = ilha;
        this.telefone = telefone;
        this.cod_postal = cod_postal;
        this.morada = morada;
        this.data = data;
        this.num_dias = num_dias;
        this.hora = hora;
        this.imagem = imagem;
        this.descricao = descricao;
        this.idevento = idevento;
        this.local = local;
    }

    /**
     * Named isLoja and setLoja after the field, without the "is" in the setter.
     */
    public boolean isLoja() {
        return isLoja;
    }

    public void setLoja(boolean loja) {
        isLoja = loja;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCoordenadas() {
        return coordenadas;
    }

    public void setCoordenadas(String coordenadas) {
        this.coordenadas = coordenadas;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getIdloja() {
        return idloja;
    }

    public void setIdloja(String idloja) {
        this.idloja = idloja;
    }

    public String getIlha() {
        return ilha;
    }

    public void setIlha(String ilha) {
        this.ilha = ilha;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getCod_postal() {
        return cod_postal;
    }

    public void setCod_postal(String cod_postal) {
        this.cod_postal = cod_postal;
    }

    public String getMorada() {
        return morada;
    }

    public void setMorada(String morada) {
        this.morada = morada;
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

    public String getIdevento() {
        return idevento;
    }

    public void setIdevento(String idevento) {
        this.idevento = idevento;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }
}
