/*
 * Holds one subscription together with its list of Plano entries. The constructor takes the
 * channel id, name, description and plans, while idsubscricao and idtipo are left null and are set
 * only through their setters.
 */
package com.cytetec.myunitel.Object;

import java.io.Serializable;
import java.util.ArrayList;

public class PlanoSubs implements Serializable {

    private String idsubscricao;
    private String idtipo;
    private String nomeSub;
    private String description;
    private String idcanal;
    /**
     * The list passed to the constructor or to setPlano is stored by reference, so later changes
     * the caller makes to it show here. It is null if null was passed.
     */
    private ArrayList<Plano> plano;

    public String getIdtipo() {
        return idtipo;
    }

    public void setIdtipo(String idtipo) {
        this.idtipo = idtipo;
    }

    public String getIdsubscricao() {
        return idsubscricao;
    }

    public void setIdsubscricao(String idsubscricao) {
        this.idsubscricao = idsubscricao;
    }

    public PlanoSubs(String idcanal, String nomeSub, String description, ArrayList<Plano> plano) {
        this.idcanal = idcanal;
        this.nomeSub = nomeSub;
        this.description = description;
        this.plano = plano;
    }

    public String getIdcanal() {
        return idcanal;
    }

    public void setIdcanal(String idcanal) {
        this.idcanal = idcanal;
    }

    public String getNomeSub() {
        return nomeSub;
    }

    public void setNomeSub(String nomeSub) {
        this.nomeSub = nomeSub;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<Plano> getPlano() {
        return plano;
    }

    public void setPlano(ArrayList<Plano> plano) {
        this.plano = plano;
    }
}
