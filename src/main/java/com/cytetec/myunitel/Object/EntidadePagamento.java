/*
 * Serializable record of a payment entity with code, name, tax number, street, zone, city and
 * type. All values are text kept under capitalised field names, with getters and setters for each.
 */
package com.cytetec.myunitel.Object;

import java.io.Serializable;

public class EntidadePagamento implements Serializable {

    private String EntityCode, Name,Nif, Street,Zone,City,Type;

    /**
     * Leaves all fields null for filling through setters.
     */
    public EntidadePagamento() {
    }

    /**
     * Sets six of the seven fields; Type stays null until setType is called.
     */
    public EntidadePagamento(String entityCode, String name, String nif, String street, String zone, String city) {
        EntityCode = entityCode;
        Name = name;
        Nif = nif;
        Street = street;
        Zone = zone;
        City = city;
    }

    public String getEntityCode() {
        return EntityCode;
    }

    public void setEntityCode(String entityCode) {
        EntityCode = entityCode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNif() {
        return Nif;
    }

    public void setNif(String nif) {
        Nif = nif;
    }

    public String getStreet() {
        return Street;
    }

    public void setStreet(String street) {
        Street = street;
    }

    public String getZone() {
        return Zone;
    }

    public void setZone(String zone) {
        Zone = zone;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
