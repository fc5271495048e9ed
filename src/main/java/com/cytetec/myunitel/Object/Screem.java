package com.cytetec.myunitel.Object;

public class Screem {

    private String url;

    public String getUrl() {
        return url;
    }
}
