/*
 * Lets the user pick which stored number is linked to the TV account, showing one row per number
 * from the local database. Tapping a row sets the shared numero field. A number whose flag is "1"
 * is saved at once through saveNumero. Any other number first goes through MyTask, which fetches a
 * code into codigoAtivacao that the user must type back before saveNumero runs. In edit mode
 * (isFronEdit) a confirmation dialog comes first, and success shows a toast instead of opening
 * MyUntelTv; either way the screen then closes.
 */
package com.cytetec.myunitel.UnitelTV;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Both background tasks report back through the shared fields numero, codigoAtivacao and
 * progressDialog, so only one request should be in flight at a time.
 */
public class TipoPagamento extends AppCompatActivity implements View.OnClickListener {

    /**
     * Maps each stored number to a flag string; "1" marks it as confirmed, which shows a tick and
     * lets it be saved without a code.
     */
    private HashMap<String, String> listProdutoAndTipo;
    /**
     * Number chosen by the last row tap, or "-1" after "continuar"; saveNumero stores it on the
     * user only after the server answers "Sucesso".
     */
    private String numero;
    /**
     * Shared by both tasks: each onPostExecute dismisses whichever dialog was shown last.
     */
    private ProgressDialog progressDialog;
    private ScrollView scrollView;
    private EditText input;
    /**
     * Read from the intent; when true, "continuar" is hidden, a confirmation is asked before any
     * change, and success toasts instead of opening MyUntelTv.
     */
    private boolean isFronEdit = false;
    private UtilizadorApp utilizadorApp;
    private boolean isNumeroPrincipal = false;
    /**
     * Code returned by the validation endpoint; it stays empty until MyTask succeeds, and
     * "validar" rejects input while it is empty.
     */
    private String codigoAtivacao = "";
    /**
     * Set for a resend so MyTask refreshes the code without replaying the panel animation; a row
     * tap resets it.
     */
    private boolean isReenviar = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tipo_pagamento);
        setSupportActionBar((Toolbar) findViewById(R.id.mToolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        actionBar.setTitle("");

        // The extra top bar view is shown only on KitKat.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.topBar);
            linearLayout.setVisibility(View.VISIBLE);
        }

        // The user is loaded before the rows are built because each row compares its number with
        // the user's current TV number.
        utilizadorApp = new DatabaseHandler(getBaseContext()).getUser();
        isFronEdit = getIntent().getBooleanExtra("isFronEdit", false);
        AddExistingNumber();

        scrollView = findViewById(R.id.scrool);
        // In edit mode "continuar" gets no listener and is hidden, so only row taps can change the
        // number.
        if (!isFronEdit) {
            findViewById(R.id.continuar).setOnClickListener(this);
        } else {
            findViewById(R.id.continuar).setVisibility(View.GONE);
            findViewById(R.id.levenda).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.inserirCadigo).setOnClickListener(this);
        findViewById(R.id.boxSkodjiNumero).setOnClickListener(this);
        findViewById(R.id.validar).setOnClickListener(this);
        findViewById(R.id.reenviar).setOnClickListener(this);
    }

    /**
     * Builds one clickable row per stored number and appends it to the "box" container.
     */
    private void AddExistingNumber() {
        DatabaseHandler databaseHandler = new DatabaseHandler(getBaseContext());
        listProdutoAndTipo = databaseHandler.getProdutos();
        // Types are read by position: the type at index is paired with the index-th key in the
        // map's iteration order.
        ArrayList<String> tiposProdutos = databaseHandler.getTiposProdutos();
        int index = 0;
        // The loop variable is final so the anonymous click listener can capture it.
        for (final String numero : listProdutoAndTipo.keySet()) {
            View row = getLayoutInflater().inflate(R.layout.row_tipo_seleted_number, null);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The qualified name is needed because the loop variable shadows the field of
                    // the same name.
                    TipoPagamento.this.numero = numero;
                    isReenviar = false;
                    if (isFronEdit) {
                        DialogConfirmarNecessisadeAlteracao(numero);
                    } else {
                        changeOrSetNumeroTv(numero);
                    }
                }
            });

            // The match is case-insensitive; any type other than these two gets the phone icon.
            if (tiposProdutos.get(index).equalsIgnoreCase("Telemovel"))
                ((ImageView) row.findViewById(R.id.tipo)).setImageResource(R.drawable.tell);
            else if (tiposProdutos.get(index).equalsIgnoreCase("Pen Net"))
                ((ImageView) row.findViewById(R.id.tipo)).setImageResource(R.drawable.pen);
            else
                ((ImageView) row.findViewById(R.id.tipo)).setImageResource(R.drawable.phone);
            ((TextView) row.findViewById(R.id.numberImput)).setText(numero);
            if (listProdutoAndTipo.get(numero).equalsIgnoreCase("1"))
                ((ImageView) row.findViewById(R.id.confirmed)).setVisibility(View.VISIBLE);

            // Marks the row that equals the number already stored as the TV number.
            if (numero.equalsIgnoreCase(utilizadorApp.getNumero_gestao_tv()))
                row.findViewById(R.id.seleted).setVisibility(View.VISIBLE);

            ((LinearLayout) findViewById(R.id.box)).addView(row);
            // Each row posts its own delayed scroll, so after 500 ms the list ends scrolled to the
            // bottom.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            }, 500);
            index++;
        }
    }

    /**
     * Picks the path from the number's flag: "1" saves directly, anything else asks the server for
     * a code first; both send the field, which the row tap has already set to this number.
     */
    private void changeOrSetNumeroTv(String numero) {
        if (listProdutoAndTipo.get(numero).equalsIgnoreCase("1")) {
            progressDialog = ProgressDialog.show(this, "", "A salvar ...", true);
            saveNumero saveNumero = new saveNumero();
            saveNumero.execute(new String[]{"https://portal.example/app/api/userTvNumber", this.numero});
        } else {
            progressDialog = ProgressDialog.show(this, "", "A verificar o número ...", true);
            MyTask myTask = new MyTask();
            myTask.execute(new String[]{"https://portal.example/app/api/tvValidateNumber", this.numero});
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Saves the placeholder number "-1" with no validation step.
            case R.id.continuar:
                progressDialog = ProgressDialog.show(this, "", "A salvar ...", true);
                numero = "-1";
                saveNumero saveNumero = new saveNumero();
                saveNumero.execute(new String[]{"https://portal.example/app/api/userTvNumber", this.numero});
                break;
            case R.id.validar:
                // The typed code must be non-empty and equal to the stored code ignoring case; for
                // example, a server code "AB12" accepts "ab12", while an empty stored code always
                // fails.
                EditText editText = findViewById(R.id.boxCodigo);
                if (editText.getText().length() > 0 && codigoAtivacao.length() > 0 && editText.getText().toString().equalsIgnoreCase(codigoAtivacao)) {
                    progressDialog = ProgressDialog.show(this, "", "A salvar ...", true);
                    saveNumero saveNumero2 = new saveNumero();
                    saveNumero2.execute(new String[]{"https://portal.example/app/api/userTvNumber", this.numero});
                } else
                    DialogeError("Codigo Invalido");
                break;
            // Requests a new code for the same number; isReenviar keeps the code panel where it
            // is.
            case R.id.reenviar:
                isReenviar = true;
                progressDialog = ProgressDialog.show(this, "", "A verificar o número ...", true);
                MyTask myTask = new MyTask();
                myTask.execute(new String[]{"https://portal.example/app/api/tvValidateNumber", this.numero});
                break;

        }
    }

    /**
     * Zooms out the number box, then after 295 ms hides it and zooms in the code-entry panel; the
     * delay lets the first animation play before the swap.
     */
    private void codeReceived() {
        Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.zoon_out);
        findViewById(R.id.boxSkodjiNumero).setAnimation(animation);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.boxSkodjiNumero).setVisibility(View.GONE);
                findViewById(R.id.inserirCadigo).setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.zoon_in_nun);
                findViewById(R.id.inserirCadigo).setAnimation(animation);
            }
        }, 295);
    }

    /**
     * Posts the user id and the chosen number; on "Sucesso" it persists the number locally and
     * leaves the screen.
     */
    private class saveNumero extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... parmans) {
            OkHttpClient client = new OkHttpClient();
            RequestBody body = new FormBody.Builder()
                    .add("iduser", utilizadorApp.getIduser())
                    .add("phone_number", parmans[1])
                    .build();

            Request request = new Request.Builder()
                    .url(parmans[0])
                    .post(body)
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();
            // An IOException leaves this empty, which fails JSON parsing in onPostExecute and
            // shows the connection error.
            String result = "";
            try {
                Response response = client.newCall(request).execute();
                result = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before parsing, so it closes even when the response is bad.
            progressDialog.dismiss();

            try {
                // Encodes the text back to bytes as ISO-8859-1 and reads those bytes as UTF-8, so
                // accented characters come out right when UTF-8 bytes were first read as Latin-1.
                s = new String(s.toString().getBytes("ISO-8859-1"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                JSONObject jsonObject = new JSONObject(s);
                // Any other "data" value is shown to the user as the error message.
                if (jsonObject.getString("data").equalsIgnoreCase("Sucesso")) {
                    // The local user record is written through insertNewUser with the new TV
                    // number.
                    utilizadorApp.setNumero_gestao_tv(numero);
                    new DatabaseHandler(getBaseContext()).insertNewUser(utilizadorApp);
                    if (!isFronEdit) {
                        Intent intent = new Intent(getBaseContext(), MyUntelTv.class);
                        startActivity(intent);
                    } else
                        Toast.makeText(getBaseContext(), "Alteração feita com sucesso", Toast.LENGTH_LONG).show();

                    // Runs after both branches, so the screen closes on every success.
                    finish();
                } else {
                    DialogeError(jsonObject.getString("data"));
                }
            } catch (Exception ex) {
                DialogeError("Erro de conexão. Tente novamente");
            }
        }
    }

    /**
     * Posts only the number; the reply's "data" string becomes the code that "validar" compares
     * against.
     */
    private class MyTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... parmans) {
            OkHttpClient client = new OkHttpClient();
            RequestBody body = new FormBody.Builder()
                    .add("phone_number", parmans[1])
                    .build();

            Request request = new Request.Builder()
                    .url(parmans[0])
                    .post(body)
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();
            String result = "";
            try {
                Response response = client.newCall(request).execute();
                result = response.body().string();

            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();

            try {
                s = new String(s.toString().getBytes("ISO-8859-1"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {
                JSONObject jsonObject = new JSONObject(s);
                // Whatever string sits under "data" is taken as the expected code.
                codigoAtivacao = jsonObject.getString("data").toString();
                ((TextView) findViewById(R.id.numeroInsert)).setText("+238 " + numero);

                // On a first request the panel switches to code entry; on a resend the code is
                // only replaced.
                if (!isReenviar)
                    codeReceived();
            } catch (Exception ex) {
                DialogeError("Erro de conexão. Tente novamente");
            }
        }
    }

    /**
     * Asks the user to confirm before changing the number in edit mode; the number is shown in
     * bold through Html.fromHtml.
     */
    private void DialogConfirmarNecessisadeAlteracao(final String key) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(Html.fromHtml("Tem a certeza que deseja alterar o número de pagamento associado à conta para <strong>" + key + "</strong>?"));
        builder.setCancelable(false);

        // This handler is a placeholder; the real listener is set on the button after show, so the
        // dialog closes and the change runs from there.
        builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        // getButton returns the buttons only once the dialog has been shown, so the listeners and
        // colours are applied after this call.
        final AlertDialog dialog = builder.show();
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                changeOrSetNumeroTv(key);
            }
        });
        positiveButton.setTextColor(getResources().getColor(R.color.colorPrimaryDarkMyUnitel));
        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        negativeButton.setTextColor(getResources().getColor(R.color.colorPrimaryDarkMyUnitel));
        TextView message = dialog.findViewById(android.R.id.message);
        Util.setFont( getBaseContext(), message, "dax.ttf");

    }


    /**
     * Shows msg in a one-button dialog using the app's custom font.
     */
    private void DialogeError(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);

        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();

                    }
                });
        AlertDialog alertDialog = builder.show();
        TextView message = alertDialog.findViewById(android.R.id.message);
        Util.setFont( getBaseContext(), message, "dax.ttf");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow acts like Back; every item is reported as handled.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return true;
    }
}
