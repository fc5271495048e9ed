/*
 * Serializable chat entry with id, author id, content id, message text, log date, state, type,
 * author name and photo. It also carries an isALoad flag that is separate from the message data.
 */
package com.cytetec.myunitel.Object;

import java.io.Serializable;

public class Chat implements Serializable {

    /**
     * All text fields are null unless the nine-argument constructor or a setter fills them.
     */
    private String id_chat,utilizador_idutilizador, idconteudo, mensagem,data_log, estado, tipo,nome,foto;

    /**
     * False by default and after the full constructor; only the boolean constructor or setALoad
     * changes it.
     */
    private boolean isALoad=false;

    /**
     * Arguments are positional strings in the same order as the fields, so swapped values compile
     * without error.
     */
    public Chat(String id_chat, String utilizador_idutilizador, String idconteudo, String mensagem, String data_log, String estado, String tipo, String nome, String foto) {
        this.id_chat = id_chat;
        this.utilizador_idutilizador = utilizador_idutilizador;
        this.idconteudo = idconteudo;
        this.mensagem = mensagem;
        this.data_log = data_log;
        this.estado = estado;
        this.tipo = tipo;
        this.nome = nome;
        this.foto = foto;
    }

    /**
     * Builds an entry holding only the flag, with every text field null. Code reading such an
     * entry must check isALoad before using the text getters.
     */
    public Chat(boolean isALoad) {
        this.isALoad = isALoad;
    }

    public String getId_chat ()
    {
        return id_chat;
    }

    public void setId_chat (String id_chat)
    {
        this.id_chat = id_chat;
    }

    public String getUtilizador_idutilizador ()
    {
        return utilizador_idutilizador;
    }

    public void setUtilizador_idutilizador (String utilizador_idutilizador)
    {
        this.utilizador_idutilizador = utilizador_idutilizador;
    }

    public String getIdconteudo ()
    {
        return idconteudo;
    }

    public void setIdconteudo (String idconteudo)
    {
        this.idconteudo = idconteudo;
    }

    public String getMensagem ()
    {
        return mensagem;
    }

    public void setMensagem (String mensagem)
    {
        this.mensagem = mensagem;
    }

    public String getData_log ()
    {
        return data_log;
    }

    public void setData_log (String data_log)
    {
        this.data_log = data_log;
    }

    public String getEstado ()
    {
        return estado;
    }

    public void setEstado (String estado)
    {
        this.estado = estado;
    }

    public String getTipo ()
    {
        return tipo;
    }

    public void setTipo (String tipo)
    {
        this.tipo = tipo;
    }

    public String getNome ()
    {
        return nome;
    }

    public void setNome (String nome)
    {
        this.nome = nome;
    }

    public String getFoto ()
    {
        return foto;
    }

    public void setFoto (String foto)
    {
        this.foto = foto;
    }

    /**
     * Named isALoad and setALoad after the field, so the setter loses the leading "is".
     */
    public boolean isALoad() {
        return isALoad;
    }

    public void setALoad(boolean ALoad) {
        isALoad = ALoad;
    }
}
