/*
 * Holds one promotion item as six strings: its id, a user id, an image, a description, a state and
 * a log date. The empty constructor leaves every field null, and the full one sets all six.
 * Getters and setters read and overwrite single fields without checks.
 */
package com.cytetec.myunitel.Object;

import java.io.Serializable;

/**
 * Iten de promocao
 */

public class ItenPromocao implements Serializable {
    private String idpromocao;
    private String user_iduser;
    private String imagem;
    private String descricao;
    /**
     * The state is kept as a string; this class gives no meaning to particular values.
     */
    private String estado;
    private String data_log;

    public ItenPromocao() {
    }

    /**
     * Assigns the arguments in declaration order, so callers must pass the two ids first and
     * data_log last.
     */
    public ItenPromocao(String idpromocao, String user_iduser, String imagem, String descricao, String estado, String data_log) {
        this.idpromocao = idpromocao;
        this.user_iduser = user_iduser;
        this.imagem = imagem;
        this.descricao = descricao;
        this.estado = estado;
        this.data_log = data_log;
    }

    public String getIdpromocao() {
        return idpromocao;
    }

    public void setIdpromocao(String idpromocao) {
        this.idpromocao = idpromocao;
    }

    public String getUser_iduser() {
        return user_iduser;
    }

    public void setUser_iduser(String user_iduser) {
        this.user_iduser = user_iduser;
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

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getData_log() {
        return data_log;
    }

    public void setData_log(String data_log) {
        this.data_log = data_log;
    }
}
