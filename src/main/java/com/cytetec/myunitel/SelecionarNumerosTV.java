/*
 * Lists the user's stored product numbers so one can be picked for TV management, and links a new
 * number through two server calls. When an AddNumberOdj event arrives over EventBus, the number is
 * posted for validation and the returned "data" value becomes the code the user must type. A
 * matching code triggers a second post that saves the number. On success the number is written to
 * the local user record, then the activity either opens MyUnitelTV or confirms the change and
 * closes. ActivationCodi events fill the code box of the open dialog, and EventBus registration is
 * held from onCreate until onDestroy.
 */
package com.cytetec.myunitel;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cytetec.myunitel.Adapter.AdapterTvNumeros;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.CustonView.App;
import com.cytetec.myunitel.Object.ActivationCodi;
import com.cytetec.myunitel.Object.AddNumberOdj;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.Util.Util;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Also its own click listener, used only for the cancel view.
 */
public class SelecionarNumerosTV extends AppCompatActivity implements View.OnClickListener{

    private RecyclerView recyclerView;
    private ArrayList<String> produtos;
    private UtilizadorApp utilizadorApp;
    private ArrayList<String> tipo;
    /**
     * Code box of the most recent activation dialog; null until DialogActivate first runs, and
     * written by onEvent(ActivationCodi).
     */
    private EditText input;
    /**
     * Taken from the launching intent; after a successful save it picks between opening MyUnitelTV
     * and showing a confirmation before closing.
     */
    private boolean isFromDefinicao = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecionar_numeros);

        // The top bar is shown only when the API level is exactly 19, not on later versions.
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.KITKAT){
            LinearLayout topBar = findViewById(R.id.topBar);
            topBar.setVisibility(View.VISIBLE);
        }

        isFromDefinicao = getIntent().getBooleanExtra("isFromDefinicao", false);

        EventBus.getDefault().register(this);

        DatabaseHandler databaseHandler = new DatabaseHandler(getBaseContext());
        utilizadorApp = databaseHandler.getUser();
        produtos = new ArrayList<String>();
        HashMap<String, String> dictIn = databaseHandler.getProdutos();

        String selectedNumber = "";

        // Every key becomes a list entry, and a value of "1" marks the selected number; if several
        // are marked, the last in HashMap iteration order wins, and that order is unspecified.
        for(String key: dictIn.keySet()){

            produtos.add(key);

            if(dictIn.get(key).equalsIgnoreCase("1")){
                selectedNumber = key;
            }

        }

        // Clearing the map does not empty produtos, since the list holds the key strings
        // themselves.
        dictIn.clear();

        tipo = databaseHandler.getTiposProdutos();

        // With no products a hint is shown, but the empty list is still set up below.
        if(produtos.size() == 0){
            TextView t2 = findViewById(R.id.t2);
            t2.setText("É necessário ter pelo menos um número adicionado para poder ter acesso ao serviço");
        }

        // set up the RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // selectedNumber stays empty when no product was marked "1".
        recyclerView.setAdapter(new AdapterTvNumeros(this,produtos,tipo,selectedNumber));

        //onClick
        View cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        // READ_SMS is asked for at runtime only on API 23 and up, with request code 11; a denial
        // is not acted on here.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS}, 11);
            }
        }


    }

    /**
     * Delivered by EventBus; the number goes straight to server validation.
     */
    public void onEvent(AddNumberOdj addNumberOdj){
        String numero = addNumberOdj.getNumero();

        AdicinarNumero(numero);
    }


    private void AdicinarNumero(String numero) {

        final ProgressDialog progressDialog = ProgressDialog.show(this, "", "A verificar o número ...", true);

        final String numeroBHData = numero;

        // Sent as a form POST whose only field is phone_number, built by getParams below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://mobile-api.example/app/api/tvValidateNumber",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressDialog.dismiss();

                        String utf8String = response;
                        try {
                            // Volley decodes bodies as ISO-8859-1 when no charset is given, so
                            // re-encoding with that charset recovers the raw bytes and reading
                            // them as UTF-8 restores accents; for example "Ã©" becomes "é".
                            utf8String = new String(response.toString().getBytes("ISO-8859-1"), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONObject jsonObject = new JSONObject (utf8String);
                            // A body that is not JSON or has no "data" key throws here and lands
                            // in the generic error dialog below.
                            String data = jsonObject.getString("data");


                            // data is the code the user must type; the number is carried along so
                            // the later save posts the same value.
                            DialogActivate(data, numeroBHData);

                        } catch (Exception e) {
                            DialogeError("Erro de conexão. Tente novamente");
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressDialog.dismiss();

                DialogeError("Erro de conexão. Verifique a sua conexão a internet");



            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("phone_number", numero);
                return params;
            }
        };

        // Responses are never cached, so each attempt reaches the server.
        stringRequest.setShouldCache(false);
        // One retry is allowed; with a backoff multiplier of 1.0, Volley adds the current timeout
        // to itself, so a first timeout T gives the retry 2T, and a POST may reach the server
        // twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Util.timeout, 1, (float) 1.0));
        // Volley delivers both listeners on the main thread, so the dialogs can be shown directly
        // from them.
        App.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Reached only from the activation dialog once the typed code matches.
     */
    private void SaveNumber(String numero) {

        final ProgressDialog progressDialog = ProgressDialog.show(this, "", "A validadar ...", true);

        final String numeroBHData = numero;

        StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://mobile-api.example/app/api/userTvNumber",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressDialog.dismiss();

                        String utf8String = response;
                        try {
                            utf8String = new String(response.toString().getBytes("ISO-8859-1"), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONObject jsonObject = new JSONObject (utf8String);
                            String data = jsonObject.getString("data");

                            // Only "Sucesso" (any case) counts as success; any other data text is
                            // shown to the user as the error message.
                            if(data.equalsIgnoreCase("Sucesso")){

                                // The number is set on the user loaded in onCreate, and the whole
                                // user object is then written back through insertNewUser.
                                utilizadorApp.setNumero_gestao_tv(numeroBHData);
                                DatabaseHandler databaseHandler = new DatabaseHandler(getBaseContext());

                                databaseHandler.insertNewUser(utilizadorApp);

                                if(!isFromDefinicao){
                                    Intent intent = new Intent(getBaseContext(), MyUnitelTV.class);
                                    startActivity(intent);


                                    // Finishing keeps Back from returning to this screen after
                                    // MyUnitelTV opens.
                                    SelecionarNumerosTV.this.finish();
                                }else{

                                    DialogeAlteracao("Número alterado com sucesso");
                                }



                            } else {
                                DialogeError(data);
                            }

                        } catch (Exception e) {
                            DialogeError("Erro de conexão. Tente novamente");
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressDialog.dismiss();

                DialogeError("Erro de conexão. Verifique a sua conexão a internet");



            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // iduser comes from the user read in onCreate, so that record must exist before a
                // save.
                params.put("iduser", utilizadorApp.getIduser());
                params.put("phone_number", numero);
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Util.timeout, 1, (float) 1.0));
        App.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * codigo is the expected code from the validation call, and numero is the number to save if it
     * matches.
     */
    private void DialogActivate(String codigo, String numero) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Insira o código de ativação enviado por SMS");
        alertDialog.setCancelable(false);

        // A new box is made on each call, so SMS code events always target the newest dialog.
        input = new EditText(this);

        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        alertDialog.setView(input);

        // the real handler is set on the button below so the dialog stays open on a wrong code
        alertDialog.setPositiveButton("Ativar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Buttons exist only after show(), so the click handler must be attached after this line.
        final AlertDialog dialog = alertDialog.show();

        Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

        b.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The length check stops an empty entry from matching an empty code; with code
                // "4821", typing "4821" saves, while "482" shows an error.
                if((input.getText().toString().length() > 0) && (input.getText().toString().equalsIgnoreCase(codigo))){
                    SaveNumber(numero);
                    // The request is already queued, so its own progress dialog replaces this one.
                    dialog.cancel();




                }else{
                    // The error dialog opens on top, and the activation dialog stays open for
                    // another try.
                    DialogeError("O código inserido não é válido!");
                }

            }
        });

        // The message view is looked up after show(), once the dialog's layout exists, so the
        // custom font can be applied.
        TextView text = (TextView) dialog.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(),text,"dax.ttf");

    }

    /**
     * Not cancelable, so OK is the only way out, and it closes the activity.
     */
    private void DialogeAlteracao(String mensagem) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(mensagem);
        alertDialog.setCancelable(false);


        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                SelecionarNumerosTV.this.finish();

            }
        });

        AlertDialog dialog = alertDialog.show();
        TextView text = (TextView) dialog.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(),text,"dax.ttf");

    }

    /**
     * Cancelable by default; OK only dismisses the dialog, and the screen stays open.
     */
    private void DialogeError(String mensagem) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(mensagem);

        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog dialog = alertDialog.show();
        TextView text = (TextView) dialog.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(),text,"dax.ttf");

    }

    public void onEvent(ActivationCodi activationCodi){

        // Before any activation dialog, input is null and the code is dropped; after the dialog
        // closes, the text goes into the old box with no visible effect.
        if(input != null){
            // Only fills the box; the user still has to press Ativar.
            input.setText(activationCodi.getCodigo());
        }

    }


    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.cancel){

            finish();

        }


    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only forwards to super; the READ_SMS grant result is not inspected.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
