/*
 * Serializable holder pairing a service classification text with a list of ArrayContent entries.
 */
package com.cytetec.myunitel.Object;

import java.io.Serializable;
import java.util.ArrayList;

public class Act_Servico implements Serializable {

    private String classificacaoServico;

    /**
     * Starts as an empty list, not null. The setter stores the list it is given, so the caller and
     * this object share it.
     */
    private ArrayList<ArrayContent> arrayContents = new ArrayList<>();

    public String getClassificacaoServico() {
        return classificacaoServico;
    }

    public ArrayList<ArrayContent> getArrayContents() {
        return arrayContents;
    }


    public void setClassificacaoServico(String classificacaoServico) {
        this.classificacaoServico = classificacaoServico;
    }

    public void setArrayContents(ArrayList<ArrayContent> arrayContents) {
        this.arrayContents = arrayContents;
    }
}
