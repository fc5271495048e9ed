/*
 * Serializable wrapper around one number string that is set in the constructor and then only read.
 */
package com.cytetec.myunitel.Object;

import java.io.Serializable;

public class DataChange implements Serializable {

    private String numeroAc;

    public DataChange(String numeroAc) {
        this.numeroAc = numeroAc;
    }

    public String getNumeroAc() {
        return numeroAc;
    }
}
