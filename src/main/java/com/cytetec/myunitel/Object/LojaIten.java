package com.cytetec.myunitel.Object;

import java.io.Serializable;
import java.util.ArrayList;

public class LojaIten implements Serializable {

    private String idproduto;
    private String nome;
    private String imagem;
    private String descricao;
    private String preco;
    private String preco_pontos;
    private String pontos;
    private ArrayList<Galeria> galeria;
    private ArrayList<Detalhes> detalhes;

    public String getIdproduto() {
        return idproduto;
    }

    public String getNome() {
        return nome;
    }

    public String getImagem() {
        return imagem;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getPreco() {
        return preco;
    }

    public String getPreco_pontos() {
        return preco_pontos;
    }

    public String getPontos() {
        return pontos;
    }

    public ArrayList<Galeria> getGaleria() {
        return galeria;
    }

    public ArrayList<Detalhes> getDetalhes() {
        return detalhes;
    }
}
