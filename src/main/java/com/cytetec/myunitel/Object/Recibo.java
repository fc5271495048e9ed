/*
 * Holds one receipt record as nine strings, including a document number, dates, a document total
 * and a name. No constructor is declared, so every field starts null and is filled through its
 * setter. Getters return values unchanged, with no parsing of dates or amounts.
 */
package com.cytetec.myunitel.Object;

import java.io.Serializable;

public class Recibo implements Serializable {

    /**
     * Field names mix cases and underscores, and the getters and setters follow them, for example
     * getBill_Doc_Nr and getNAME.
     */
    private String Bill_Doc_Nr;
    private String Doc_Date;
    private String Id;
    private String OpName;
    private String DateCreate;
    /**
     * The document total is stored as text, so summing receipts requires parsing each value.
     */
    private String Total_Doc;
    private String NAME;
    private String HOutTime;
    private String Numero;
    public String getNumero() { return Numero; }

    public void setNumero(String numero) {
        this.Numero = numero;
    }

    public String getHOutTime() {
        return HOutTime;
    }

    public void setHOutTime(String HOutTime) {
        this.HOutTime = HOutTime;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getTotal_Doc() {
        return Total_Doc;
    }

    public void setTotal_Doc(String total_Doc) {
        this.Total_Doc = total_Doc;
    }

    public String getDateCreate() {
        return DateCreate;
    }

    public void setDateCreate(String dateCreate) {
        this.DateCreate = dateCreate;
    }

    public String getOpName() {
        return OpName;
    }

    public void setOpName(String OpName) {
        this.OpName = OpName;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getDoc_Date() {
        return Doc_Date;
    }

    public void setDoc_Date(String doc_Date) {
        this.Doc_Date = doc_Date;
    }

    public String getBill_Doc_Nr() {
        return Bill_Doc_Nr;
    }

    public void setBill_Doc_Nr(String bill_Doc_Nr) {
        this.Bill_Doc_Nr = bill_Doc_Nr;
    }
}
