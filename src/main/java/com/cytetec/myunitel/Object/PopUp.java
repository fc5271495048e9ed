package com.cytetec.myunitel.Object;

public class PopUp {

    private String titulo;
    private String descricao;
    private String botao;
    private String imagem;
    private String link;

    public String getTitulo() {
        return titulo;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getBotao() {
        return botao;
    }

    public String getImagem() {
        return imagem;
    }

    public String getLink() {
        return link;
    }
}
