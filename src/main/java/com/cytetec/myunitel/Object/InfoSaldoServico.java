/*
 * Groups a content type, a title and a list of ListaData under upper-case field names. With no
 * constructor, all three stay null until their setters run.
 */
package com.cytetec.myunitel.Object;

import java.io.Serializable;
import java.util.ArrayList;

public class InfoSaldoServico implements Serializable {

    private String TIPOCONTENT;
    private ArrayList<ListaData> COMPONENT;
    private String TITULO;

    public String getTIPOCONTENT() {
        return TIPOCONTENT;
    }

    public void setTIPOCONTENT(String tIPOCONTENT) {
        this.TIPOCONTENT = tIPOCONTENT;
    }

    public ArrayList<ListaData> getCOMPONENT() {
        return COMPONENT;
    }

    /**
     * Keeps the list reference passed in, so later changes made by the caller show through
     * getCOMPONENT.
     */
    public void setCOMPONENT(ArrayList<ListaData> cOMPONENT) {
        this.COMPONENT = cOMPONENT;
    }

    public String getTITULO() {
        return TITULO;
    }

    public void setTITULO(String tITULO) {
        this.TITULO = tITULO;
    }
}
