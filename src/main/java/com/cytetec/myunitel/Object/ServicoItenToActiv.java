/*
 * Ties one named parameter to the Android views that collect its value: an EditText, a Spinner
 * with its option list, or the three TextViews dia, mes and ano. Along with the views it carries
 * param, paramObrigatorio and the isWhat tag as strings. The class only stores these references
 * and reads nothing from the views itself.
 */
package com.cytetec.myunitel.Object;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

public class ServicoItenToActiv implements Serializable {
    private EditText editText;
    private Spinner spinner;
    private ArrayList<String> list;
    private String nomeParan;
    private TextView dia;
    private TextView mes;
    private TextView ano;
    private String param;
    private String paramObrigatorio;
    /**
     * Defaults to an empty string, so the no-arg and two-argument constructors leave getIsWhat
     * returning "" rather than null.
     */
    private String isWhat="";
    /**
     * Leaves every field null except isWhat, so the views and strings come only from the setters.
     */
    public ServicoItenToActiv(){

    }
    public ServicoItenToActiv(EditText editText, String nomeParan){
        this.editText=editText;
        this.nomeParan=nomeParan;
    }
    /**
     * Same as the two-argument form, with the third argument stored as isWhat.
     */
    public ServicoItenToActiv(EditText editText, String nomeParan,String ewh){
        this.editText=editText;
        this.nomeParan=nomeParan;
        this.isWhat=ewh;
    }

    public ArrayList<String> getList() {
        return list;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getList.
     */
    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    public Spinner getSpinner() {
        return spinner;
    }

    public void setSpinner(Spinner spinner) {
        this.spinner = spinner;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public String getNomeParan() {
        return nomeParan;
    }

    public void setNomeParan(String nomeParan) {
        this.nomeParan = nomeParan;
    }

    public TextView getDia() {
        return dia;
    }

    public void setDia(TextView dia) {
        this.dia = dia;
    }

    public TextView getMes() {
        return mes;
    }

    public void setMes(TextView mes) {
        this.mes = mes;
    }

    public TextView getAno() {
        return ano;
    }


    public void setAno(TextView ano) {
        this.ano = ano;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getParamObrigatorio() {
        return paramObrigatorio;
    }

    public void setParamObrigatorio(String paramObrigatorio) {
        this.paramObrigatorio = paramObrigatorio;
    }

    public String getIsWhat() {
        return isWhat;
    }

    public void setIsWhat(String isWhat) {
        this.isWhat = isWhat;
    }
}
