/*
 * Lets the user choose a top-up amount in steps of 50, either typed into the outros field or
 * changed with the minus and plus buttons, and then passes it on. The field holds the amount as
 * text and valor mirrors it; each button handler reparses the field first, so a typed value is
 * picked up. On next, an amount of at least 50 goes to SelecionarNumero when the caller gave no
 * number, or straight to PagamentoWebView with that number otherwise. Both targets receive idBonos
 * "1" and the amount as a string, and invalid amounts raise a modal alert.
 */
package com.cytetec.myunitel;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cytetec.myunitel.Util.Util;

public class OutrosMontante extends AppCompatActivity {
    private EditText outros;
    /**
     * Starting amount for the buttons while the field is empty; with the default 50, pressing plus
     * on an empty field shows 100.
     */
    private int valor=50;
    private Button next;

    /**
     * Phone number passed in by the caller under "numero"; on next, null and the literal text
     * "null" are both treated as having no number.
     */
    private String numero;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outros_montante);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.mToolbar);
        setSupportActionBar(myToolbar);
        ActionBar actionBar =  getSupportActionBar();
        // This works only because setSupportActionBar ran first; before that call
        // getSupportActionBar returns null.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");


        next = findViewById(R.id.next);
        numero = getIntent().getStringExtra("numero");

        TextView t = findViewById(R.id.title);
        t.setText("Outros Montantes");
        Util.setFont(getBaseContext(), t,"robotoregular.ttf");

        // The topBar view is made visible only on exactly KitKat (API 19); on other versions its
        // layout visibility is left unchanged.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            LinearLayout topBar = findViewById(R.id.topBar);
            topBar.setVisibility(View.VISIBLE);

        }

        outros = findViewById(R.id.outros);
        action();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home)
        {
            onBackPressed();
        }
        return true;
    }

    /**
     * Wires the minus, plus and next handlers; it is called once from onCreate after outros is
     * bound, because all three handlers read that field.
     */
    private void action(){
        TextView menos = findViewById(R.id.menos);
        menos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reparse the field so that a typed value replaces valor; an empty field keeps the
                // last value.
                if (outros.getText().length()>0){
                    valor = Integer.parseInt(outros.getText().toString());
                }
                // Subtracts 50 only when the value is above 50: 120 becomes 70 and 50 stays 50,
                // but 80 becomes 30.
                if (valor >50){
                    valor = valor -50;
                    outros.setText(""+valor);
                }
            }
        });

        TextView mais = findViewById(R.id.mais);
        mais.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (outros.getText().length()>0){

                    valor = Integer.parseInt(outros.getText().toString());
                }
                // Adds 50 with no upper limit: a field holding 75 becomes 125.
                valor = valor +50;
                outros.setText(""+valor);
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only resets valor to 0; nothing is shown and no screen opens.
                if (outros.getText().toString().length()>0){
                    // A leading zero is rejected before parsing, so "0", "00" and "050" all raise
                    // the alert.
                    if (outros.getText().toString().charAt(0) == '0'){
                        DialogMenssageComfirm("Montante invalido");
                    }
                    else {
                        valor = Integer.parseInt(outros.getText().toString());
                        // Amounts from 1 to 49 get the minimum-amount alert; 50 and above
                        // continue.
                        if (valor >= 50 ) {
                            // Without a caller number, SelecionarNumero opens so one can be
                            // chosen, and "null" is passed on as text; otherwise payment starts
                            // directly.
                            if (numero == null || numero.equalsIgnoreCase("null")) {
                                Intent selecionarNumero = new Intent(OutrosMontante.this, SelecionarNumero.class);
                                selecionarNumero.putExtra("valor", "" + valor);
                                selecionarNumero.putExtra("numero", "null");
                                selecionarNumero.putExtra("idBonos", "1");
                                startActivity(selecionarNumero);
                            } else {

                                Intent webview = new Intent(OutrosMontante.this, PagamentoWebView.class);
                                webview.putExtra("numero", numero);
                                webview.putExtra("valor", "" + valor);
                                webview.putExtra("idBonos", "1");
                                startActivity(webview);
                            }

                        }
                        else{
                            DialogMenssageComfirm("O carregamento do saldo só pode ser no valor maior ou igual a 50 escudos!");
                        }
                    }
                }
                else
                {
                    valor = 0;
                }

            }
        });
    }

    /**
     * Shows a non-cancelable alert with the given text and a single OK button that closes it. The
     * message view exists only after show(), so the font is applied last.
     */
    private void DialogMenssageComfirm(String mensagem){
        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(OutrosMontante.this);
        dlgAlert.setMessage(mensagem);
        dlgAlert.setCancelable(false);
        dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = dlgAlert.show();
        TextView textView = (TextView) alert.findViewById(android.R.id.message);

        Util.setFont(getBaseContext(), textView, "dax.ttf");
    }
}
