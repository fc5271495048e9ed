package com.cytetec.myunitel.Util.Event;

import java.io.Serializable;

public class MaisOdemandEvent implements Serializable {

    /**
     * Carries the id as given; null is neither rejected nor replaced.
     */
    private String idOndemand;

    public MaisOdemandEvent(String idOndemand) {
        this.idOndemand = idOndemand;
    }

    public String getIdOndemand() {
        return idOndemand;
    }

    public void setIdOndemand(String idOndemand) {
        this.idOndemand = idOndemand;
    }
}
