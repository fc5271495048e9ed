/*
 * Holds one group item: a number as text, an int image value, two boolean flags and an optional
 * parameter name. Three constructors build it with growing detail. Fields that a shorter
 * constructor skips keep their defaults, so param_name is null and isExistentes is false unless
 * they are given.
 */
package com.cytetec.myunitel.Object;

import java.io.Serializable;

public class Grupos implements Serializable {

    private String numero;
    private int image;
    /**
     * Defaults to false, though every constructor overwrites it with its stado argument.
     */
    private boolean stado = false;
    private String param_name;
    /**
     * Stays false unless the five-argument constructor or setExistentes sets it; it is read back
     * through isExistentes().
     */
    private boolean isExistentes = false;

    public Grupos(String numero, int image, boolean stado) {
        this.numero = numero;
        this.image = image;
        this.stado = stado;
    }

    public Grupos(String numero, int image, boolean stado, String param_name) {
        this.numero = numero;
        this.image = image;
        this.stado = stado;
        this.param_name = param_name;
    }

    public Grupos(String numero, int image, boolean stado, String param_name, boolean isExistentes) {
        this.numero = numero;
        this.image = image;
        this.stado = stado;
        this.param_name = param_name;
        this.isExistentes = isExistentes;
    }

    //region [ Setter e Getter]

    public void setExistentes(boolean existentes) {
        isExistentes = existentes;
    }

    public String getParam_name() {
        return param_name;
    }

    public void setParam_name(String param_name) {
        this.param_name = param_name;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public boolean isStado() {
        return stado;
    }

    public boolean isExistentes() {
        return isExistentes;
    }

    public void setStado(boolean stado) {
        this.stado = stado;
    }
    //endregion


}
