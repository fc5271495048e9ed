/*
 * Serializable profile of an app user, kept as strings plus one boolean. Every string field starts
 * as an empty string and numero_gestao_tv as "0". Getters therefore return non-null values unless
 * a constructor or setter is handed null.
 */
package com.cytetec.myunitel.Object;

import java.io.Serializable;

public class UtilizadorApp implements Serializable {
    private String iduser="";
    private String contacto="";
    private String email="";
    private String sexo="";
    private String dt_nas="";
    private String nome="";
    private String foto="";
    /**
     * Starts as "0" rather than empty, so an unset value still reads as a digit string.
     */
    private String numero_gestao_tv="0";
    /**
     * Not taken by the eight-argument constructor, so it stays "" until setNumero_login is called.
     */
    private String numero_login="";
    /**
     * Neither constructor sets it, so it is false until setAUnitelNumber(true).
     */
    private boolean  isAUnitelNumber=false;

    /**
     * Leaves all fields at their declared defaults.
     */
    public UtilizadorApp(){
    }

    /**
     * Copies each argument as given, and a null argument replaces the default "" for that field.
     */
    public UtilizadorApp(String iduser, String contacto, String email, String sexo, String dt_nas, String nome, String foto, String numero_gestao_tv) {
        this.iduser = iduser;
        this.contacto = contacto;
        this.email = email;
        this.sexo = sexo;
        this.dt_nas = dt_nas;
        this.nome = nome;
        this.foto = foto;
        this.numero_gestao_tv = numero_gestao_tv;
    }

    public String getIduser() {
        return iduser;
    }

    public void setIduser(String iduser) {
        this.iduser = iduser;
    }

    public String getContacto() {
        return contacto;
    }

    public void setContacto(String contacto) {
        this.contacto = contacto;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSexo() {
        return sexo;
    }

    public void setSexo(String sexo) {
        this.sexo = sexo;
    }

    public String getDt_nas() {
        return dt_nas;
    }

    public void setDt_nas(String dt_nas) {
        this.dt_nas = dt_nas;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public String getNumero_gestao_tv() {
        return numero_gestao_tv;
    }

    public void setNumero_gestao_tv(String numero_gestao_tv) {
        this.numero_gestao_tv = numero_gestao_tv;
    }

    public String getNumero_login() {
        return numero_login;
    }

    public void setNumero_login(String numero_login) {
        this.numero_login = numero_login;
    }

    public boolean isAUnitelNumber() {
        return isAUnitelNumber;
    }

    public void setAUnitelNumber(boolean AUnitelNumber) {
        isAUnitelNumber = AUnitelNumber;
    }
}
