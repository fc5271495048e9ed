/*
 * Serializable pair of a number string and an option string.
 */
package com.cytetec.myunitel.Object;

import java.io.Serializable;

public class AddNumberOdj implements Serializable {

   private String opcao;
   private String numero;

    /**
     * Leaves opcao null; only the two-argument constructor sets it.
     */
    public AddNumberOdj(String numero) {
        this.numero = numero;
    }

    public AddNumberOdj(String opcao, String numero) {
        this.opcao = opcao;
        this.numero = numero;
    }

    public String getOpcao() {
        return opcao;
    }

    public void setOpcao(String opcao) {
        this.opcao = opcao;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }
}
