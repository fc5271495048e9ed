/*
 * Holds the values for one activation method, mixing int fields and string fields. The no-argument
 * constructor leaves the ints at 0 and the strings null; the ten-argument one sets every field in
 * declaration order. Getters and setters read and overwrite single fields with no validation.
 * Nothing here derives one value from another; for example, ValorACobrar is stored as given rather
 * than computed from Preco or PrecoCampanha.
 */
package com.cytetec.myunitel.Object;

import java.io.Serializable;

public class MetodoAtivacao implements Serializable {

   /**
    * This is one of five int fields. Being primitives, they read 0 rather than null when unset, so
    * a 0 here cannot be told apart from a missing value.
    */
   private int ValPontoCliente;
   /**
    * The String-typed price and point fields keep whatever text they are given, including null.
    */
   private String ValPontoTroca;
   private String SaldoValor;
   private int Cartao;
   private int Saldo;
   private int PontoCartao;
   private int PontoSaldo;
   private String Preco;
   private String PrecoCampanha;
   private String ValorACobrar;

   public MetodoAtivacao() {
   }

   public MetodoAtivacao(int valPontoCliente, String valPontoTroca, String saldoValor, int cartao, int saldo, int pontoCartao, int pontoSaldo, String preco, String precoCampanha, String valorACobrar) {
      ValPontoCliente = valPontoCliente;
      ValPontoTroca = valPontoTroca;
      SaldoValor = saldoValor;
      Cartao = cartao;
      Saldo = saldo;
      PontoCartao = pontoCartao;
      PontoSaldo = pontoSaldo;
      Preco = preco;
      PrecoCampanha = precoCampanha;
      ValorACobrar = valorACobrar;
   }

   public int getValPontoCliente() {
      return ValPontoCliente;
   }

   public void setValPontoCliente(int valPontoCliente) {
      ValPontoCliente = valPontoCliente;
   }

   public String getValPontoTroca() {
      return ValPontoTroca;
   }

   public void setValPontoTroca(String valPontoTroca) {
      ValPontoTroca = valPontoTroca;
   }

   public String getSaldoValor() {
      return SaldoValor;
   }

   public void setSaldoValor(String saldoValor) {
      SaldoValor = saldoValor;
   }

   public int getCartao() {
      return Cartao;
   }

   public void setCartao(int cartao) {
      Cartao = cartao;
   }

   public int getSaldo() {
      return Saldo;
   }

   public void setSaldo(int saldo) {
      Saldo = saldo;
   }

   public int getPontoCartao() {
      return PontoCartao;
   }

   public void setPontoCartao(int pontoCartao) {
      PontoCartao = pontoCartao;
   }

   public int getPontoSaldo() {
      return PontoSaldo;
   }

   public void setPontoSaldo(int pontoSaldo) {
      PontoSaldo = pontoSaldo;
   }

   public String getPreco() {
      return Preco;
   }

   public void setPreco(String preco) {
      Preco = preco;
   }

   public String getPrecoCampanha() {
      return PrecoCampanha;
   }

   public void setPrecoCampanha(String precoCampanha) {
      PrecoCampanha = precoCampanha;
   }

   public String getValorACobrar() {
      return ValorACobrar;
   }

   public void setValorACobrar(String valorACobrar) {
      ValorACobrar = valorACobrar;
   }
}
