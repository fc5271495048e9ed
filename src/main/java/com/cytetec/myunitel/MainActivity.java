package com.cytetec.myunitel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cytetec.myunitel.Util.Util;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * Sign-up choice: register with an email address (ValidadeEmail), or with a phone number that is
 * first checked (is it a Unitel number?) and confirmed with an SMS code, then CadastroComNumero.
 */
public class MainActivity extends AppCompatActivity {

    private EditText numero, codigo;
    private boolean isAUnitelNumber;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.mToolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        numero = findViewById(R.id.numeroInput);
        codigo = findViewById(R.id.codigo);

        findViewById(R.id.email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ValidadeEmail.class));
            }
        });
        findViewById(R.id.enviar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numero.getText().toString().length() == 7) {
                    progressDialog = ProgressDialog.show(MainActivity.this, "", "A verificar o número ...", true);
                    new Pedido(0).execute("https://validator.example/MDW_UCC/OperationService/Validator/" + numero.getText() + "/1");
                } else {
                    Util.showError("O número inserido não é válido.", numero);
                }
            }
        });
        findViewById(R.id.confirmar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(MainActivity.this, "", "A validar o código ...", true);
                new Pedido(2).execute("https://api.example/MDW_UCC/TokenSMS/CodeValidate/" + numero.getText() + "/" + codigo.getText());
            }
        });
    }

    /** Step 0 checks the number, 1 sends the SMS code, 2 validates the typed code. */
    private class Pedido extends AsyncTask<String, Integer, String> {
        private final int passo;

        Pedido(int passo) {
            this.passo = passo;
        }

        protected String doInBackground(String... url) {
            try {
                return new OkHttpClient().newCall(new Request.Builder().url(url[0]).get().build()).execute().body().string();
            } catch (Exception e) {
                return "";
            }
        }

        protected void onPostExecute(String resp) {
            progressDialog.dismiss();
            try {
                JSONObject json = new JSONObject(resp);
                if (passo == 0) {
                    isAUnitelNumber = json.getInt("ResultCode") == 1;
                    progressDialog = ProgressDialog.show(MainActivity.this, "", "A enviar o código ...", true);
                    new Pedido(1).execute("https://api.example/MDW_UCC/TokenSMS/CodeGenerate/" + numero.getText());
                } else if (json.getInt("Code") != 1) {
                    Util.showError(passo == 1 ? "Não foi possível enviar o código" : "O código inserido não é válido", passo == 1 ? numero : codigo);
                } else if (passo == 1) {
                    findViewById(R.id.boxCodigo).setVisibility(View.VISIBLE);
                } else {
                    Intent intent = new Intent(MainActivity.this, CadastroComNumero.class);
                    intent.putExtra("numero", numero.getText().toString());
                    intent.putExtra("indicativo", "+238");
                    intent.putExtra("contacto", numero.getText().toString());
                    intent.putExtra("isAUnitelNumber", isAUnitelNumber);
                    // As Cadastro does on the email path: Splass resumes CadastroComNumero with these
                    // values, and a successful registration clears them.
                    SharedPreferences.Editor editor = getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                    editor.putString("screen", CadastroComNumero.class.getName());
                    editor.putString("numero", numero.getText().toString());
                    editor.putString("indicativo", "+238");
                    editor.putString("contacto", numero.getText().toString());
                    editor.putBoolean("isAUnitelNumber", isAUnitelNumber);
                    editor.putString("nome", "");
                    editor.putString("birthday", "");
                    editor.commit();
                    startActivity(intent);
                }
            } catch (Exception e) {
                Util.showError("Erro. Verifique a sua conexão a Internet", numero);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
