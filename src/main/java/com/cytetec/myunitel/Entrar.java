/*
 * Login screen. It checks that there is a connection, that the email or number has at least 7
 * characters and that the password has at least 4, then POSTs both as form fields to the login
 * endpoint on a Volley queue that the activity owns. On a reply whose "data" array has a readable
 * first record, it saves any product items and the user in the local SQLite handler and opens
 * MyUnitel as a fresh task. Every failure shows the same wrong-credentials dialog. A separate
 * control shows or hides the password, and onDestroy cancels the pending request, stops the queue
 * and closes the progress dialog.
 */
package com.cytetec.myunitel;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.Util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the login button, the forgotten-password text and the
 * show-password control, and onClick picks the action by view id.
 */
public class Entrar extends AppCompatActivity implements View.OnClickListener {
    private ProgressDialog progressDialog;
    /**
     * True while the password field hides its text; each press of the visualizar control changes
     * the input type and then flips this flag.
     */
    private boolean isPassword=true;
    /**
     * Holds the latest login request so that a new attempt or onDestroy can cancel it before its
     * listener runs.
     */
    StringRequest postRequest = null;
    /**
     * Created on the first login and reused after that; stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrar);
        // The topBar view is made visible only on API level 19; on every other level it keeps the
        // visibility set in the layout.
        if(Build.VERSION.SDK_INT==19){
            LinearLayout topBar = (LinearLayout) findViewById(R.id.topBar);
            topBar.setVisibility(View.VISIBLE);
        }
        TextView info=(TextView)findViewById(R.id.info);
        // Html.fromHtml renders the strong tag, so the second half of the link text appears in
        // bold.
        info.setText(Html.fromHtml("Esqueceu <strong>palavra-passe?</strong>"));
        Util.setFont(getBaseContext(), (EditText) findViewById(R.id.email),"robotomedium.ttf");
        Util.setFont(getBaseContext(), (EditText) findViewById(R.id.password),"robotomedium.ttf");
        Util.setFont(getBaseContext(), (TextView) findViewById(R.id.entrar),"robotomedium.ttf");
        Util.setFont(getBaseContext(), (TextView) findViewById(R.id.info),"robotomedium.ttf");
        findViewById(R.id.entrar).setOnClickListener(this);
        findViewById(R.id.info).setOnClickListener(this);
        findViewById(R.id.visualizar).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if(postRequest!=null){
            postRequest.cancel();
        }
        if(requestQueue!=null){
            requestQueue.stop();
        }
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id){
            case R.id.entrar:
                // Checks run in this order: connection, then an identifier of at least 7
                // characters, then a password of at least 4. The first check that fails shows its
                // own dialog and sends nothing, so a 6-character email never reaches the password
                // check.
                if(Util.isOnline(getBaseContext())) {
                    EditText email=(EditText)findViewById(R.id.email);
                    if(email.getText().length()>=7) {
                        EditText password=(EditText)findViewById(R.id.password);
                        if(password.getText().length()>=4) {
                            LoginUser(email.getText().toString(),password.getText().toString());
                        }else{
                            DialogMenssageComfirm("Palavra-passe não é válido.");
                        }
                     }else{
                        DialogMenssageComfirm("O Email ou número não é válido.");
                     }

                }else{
                    DialogMenssageComfirm("Sem conexão a Internet! ");
                }
                break;
            case R.id.info:
                Intent browserIntent = new Intent(Entrar.this, RecoverPass.class);
                startActivity(browserIntent);
                break;
            case R.id.visualizar:
                EditText contrasena=(EditText)findViewById(R.id.password);
                if(isPassword){
                    // With only the no-suggestions flag, the password variation is removed and the
                    // text shows in plain view; in both branches the cursor is then placed after
                    // the last character.
                    contrasena.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                    contrasena.setSelection(contrasena.getText().length()); // Cursor
                }else{
                    contrasena.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    contrasena.setSelection(contrasena.getText().length()); // Cursor
                }
                isPassword=!isPassword;
        }
    }

    private void LoginUser(final String email, final String pass) {
        // show is a static method, so calling it through the field works even while the field is
        // still null on the first attempt. The indeterminate dialog stays up until one of the
        // listeners dismisses it.
        progressDialog = progressDialog.show(Entrar.this, "", "Iniciar sessão ...", true);
        if(postRequest!=null){
            postRequest.cancel();//cancelar o pedido caso anterior seja presente
        }

        String path="https://portal.example/MyUnitel/api/user/login";

         postRequest=new StringRequest(Request.Method.POST, path,new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                                // The body must be a JSON object whose "data" value is an array,
                                // and only element 0 is used as the user record. A body that is
                                // not JSON falls to the outer catch; a missing "data" or an empty
                                // array falls to the inner one. Both show the same credentials
                                // message.
                                JSONObject json  = new JSONObject(response);
                                try{
                                    JSONArray jsonarra = new JSONArray(json.getString("data"));
                                    JSONObject jsonru=new JSONObject(jsonarra.getString(0));
                                    try{
                                        // Products are optional. If "produto" is missing, or an
                                        // item lacks produto, tipo or isPrincipal, the loop stops
                                        // without a message, items already inserted stay, and
                                        // login carries on.
                                        JSONArray jsonarra2 = new JSONArray(jsonru.getString("produto"));
                                        DatabaseHandler db= new DatabaseHandler(getBaseContext());
                                        for(int i=0;i<jsonarra2.length();i++){
                                            JSONObject jsonru2=new JSONObject(jsonarra2.getString(i));
                                            db.insertProdutoIten(jsonru2.getString("produto"),jsonru2.getString("tipo"),jsonru2.getString("isPrincipal"));
                                        }
                                    }catch(Exception e2){

                                    }
                                    UtilizadorApp user= new UtilizadorApp();
                                    // Each user field is read with getString, so a record missing
                                    // any of them throws before insertNewUser and is reported as
                                    // wrong credentials.
                                    user.setNome(jsonru.getString("nome"));
                                    user.setSexo(jsonru.getString("sexo"));
                                    user.setDt_nas(jsonru.getString("data_nascemento"));
                                    user.setEmail(jsonru.getString("email"));
                                    user.setIduser(jsonru.getString("idutilizador"));
                                    user.setFoto(jsonru.getString("foto"));
                                    user.setContacto(jsonru.getString("contacto"));
                                    user.setNumero_gestao_tv(jsonru.getString("numero_gestao_tv"));
                                    DatabaseHandler handler= new DatabaseHandler(getBaseContext());
                                    handler.insertNewUser(user);
                                    Intent intent = new Intent(Entrar.this, MyUnitel.class);
                                    // NEW_TASK together with CLEAR_TASK clears the existing task,
                                    // so Back from the main screen does not return to this login
                                    // screen.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                }catch(Exception e3){
                                    Log.e("User2",e3.getLocalizedMessage());
                                    DialogMenssageComfirm("Email/número ou Palavra-Passe incorreto");
                                }
                        }catch (Exception e){
                            Log.e("User1",e.getLocalizedMessage());
                            DialogMenssageComfirm("Email/número ou Palavra-Passe incorreto");
                            e.printStackTrace();
                        }
                        // Runs after the success path and after either catch, so the progress
                        // dialog is closed once any parseable or unparseable response arrives.
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures and HTTP error statuses get the same message as
                        // rejected credentials.
                        DialogMenssageComfirm("Email/número ou Palavra-Passe incorreto");
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String,String> getParams() {
                Map<String,String> params = new HashMap<>();
                params.put("email", email);//email ou contacto
                params.put("password", pass);
                return params;
            }
        };
        // The request queue is built once and reused for later login attempts.
        if(requestQueue==null){
            requestQueue = Volley.newRequestQueue(getBaseContext());
        }
        requestQueue.add(postRequest);
    }


    /**
     * Shows a cancelable dialog with a single OK button. The message TextView is looked up only
     * after show, because the dialog's views exist only from then on, and it then gets the dax
     * font.
     */
    private void DialogMenssageComfirm(String menssage){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(menssage);
        builder.setCancelable(true);
        // add the buttons
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog dialog=builder.show();
        TextView messageView = (TextView)dialog.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(), messageView,"dax.ttf");
    }
}
