/*
 * Serializable record of a user's item with title, description, image, state, own id and log date.
 * All fields are private and only getters exist, so the values are fixed once the constructor has
 * run.
 */
package com.cytetec.myunitel.Object;

import java.io.Serializable;

public class CruzLaranj implements Serializable {

   private String user_iduser,titulo, descricao, imagem,estado, idcruzlaranja, data_log;

    /**
     * Arguments are seven positional strings, with the user id first and the item id sixth.
     * Swapped values compile without error and cannot be corrected later, because no setters
     * exist.
     */
    public CruzLaranj(String user_iduser, String titulo, String descricao, String imagem, String estado, String idcruzlaranja, String data_log) {
        this.user_iduser = user_iduser;
        this.titulo = titulo;
        this.descricao = descricao;
        this.imagem = imagem;
        this.estado = estado;
        this.idcruzlaranja = idcruzlaranja;
        this.data_log = data_log;
    }

    public String getUser_iduser() {
        return user_iduser;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getImagem() {
        return imagem;
    }

    public String getEstado() {
        return estado;
    }

    public String getIdcruzlaranja() {
        return idcruzlaranja;
    }

    public String getData_log() {
        return data_log;
    }
}
