/*
 * Holds a title, an int image value and a type, set only in the constructor. Because there are no
 * setters, an instance stays unchanged after construction.
 */
package com.cytetec.myunitel.Object;

public class Mais {
    private String titulo;
    private int   image;
    private  String tipo;

    public Mais(String titulo, int image, String tipo) {
        this.titulo = titulo;
        this.image = image;
        this.tipo = tipo;
    }

    public String getTitulo() {
        return titulo;
    }

    public int getImage() {
        return image;
    }

    public String getTipo() {
        return tipo;
    }
}
