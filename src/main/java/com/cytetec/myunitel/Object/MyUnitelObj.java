/*
 * Pairs a content type with two lists, one of ArrayContent and one of OutrosServicos. All three
 * start null, and the setters store the given list references rather than copies.
 */
package com.cytetec.myunitel.Object;

import java.io.Serializable;
import java.util.ArrayList;

public class MyUnitelObj implements Serializable {

    private ArrayList<ArrayContent> arrayContent;
    private String                 tipoConteudo;
    /**
     * Explicitly null, so callers must check for null before iterating the result of
     * getOutrosServicoses.
     */
    private ArrayList<OutrosServicos> outrosServicoses = null;

    public String getTipoConteudo() {
        return tipoConteudo;
    }

    public void setTipoConteudo(String tipoConteudo) {
        this.tipoConteudo = tipoConteudo;
    }

    public ArrayList<ArrayContent> getArrayContent() {
        return arrayContent;
    }

    public void setArrayContent(ArrayList<ArrayContent> arrayContent) {
        this.arrayContent = arrayContent;
    }

    public ArrayList<OutrosServicos> getOutrosServicoses() {
        return outrosServicoses;
    }

    public void setOutrosServicoses(ArrayList<OutrosServicos> outrosServicoses) {
        this.outrosServicoses = outrosServicoses;
    }
}
