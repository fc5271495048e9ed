package com.cytetec.myunitel.Object;

public class ActionEventBus {

    private String action;
    private int position;
    private String foto;

    public ActionEventBus(String action) {
        this.action = action;
    }

    public ActionEventBus(String action, int position) {
        this.action = action;
        this.position = position;
    }

    public ActionEventBus(String action, String foto) {
        this.action = action;
        this.foto = foto;
    }

    public String getAction() {
        return action;
    }

    public int getPosition() {
        return position;
    }

    public String getFoto() {
        return foto;
    }
}
