package com.cytetec.myunitel.Object;

import java.io.Serializable;

public class VideoPromocional implements Serializable {

    private String titulo;
    private String subtitulo;
    private String descricao;
    private String imagem;
    private String datainicio;
    private String horainicio;
    private String video_promocional;

    public String getTitulo() {
        return titulo;
    }

    public String getSubtitulo() {
        return subtitulo;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getImagem() {
        return imagem;
    }

    public String getDatainicio() {
        return datainicio;
    }

    public String getHorainicio() {
        return horainicio;
    }

    public String getVideo_promocional() {
        return video_promocional;
    }
}
