/*
 * Lets the logged-in user change their password. onCreate loads the user from the local database
 * and binds the three fields. The button runs local checks, then a confirmation dialog, then a
 * Volley POST. The response's data field decides between a success dialog that closes the screen
 * and an inline error on the first new-password field. One RequestQueue is kept in a field, and
 * every pending request is cancelled in onDestroy.
 */
package com.cytetec.myunitel;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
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

import org.json.JSONObject;

public class ChangePassword extends AppCompatActivity {
    private EditText pass_Act;
    private EditText pass1;
    private EditText pass2;
    /**
     * Loaded once in onCreate. Its iduser is sent with each change request.
     */
    private UtilizadorApp user;
    private RequestQueue requestQueue;

    @Override
    protected void onDestroy() {
        // Cancels every queued request, so no response callback touches views or dismisses dialogs
        // after the activity is gone.
        if (requestQueue != null) {
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change);

        Toolbar toolbar = (Toolbar) findViewById(R.id.mToolbar);
        setSupportActionBar(toolbar);

        if (Build.VERSION.SDK_INT == 19) {
            LinearLayout topBar = (LinearLayout) findViewById(R.id.topBar);
            topBar.setVisibility(View.VISIBLE);
        }
        DatabaseHandler dbHelper = new DatabaseHandler(getBaseContext());
        // The user row read here supplies iduser for the request.
        user = dbHelper.getUser();
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("");

        Util.setFont(getBaseContext(), (TextView) findViewById(R.id.title), "robotoregular.ttf");
        pass_Act = (EditText) findViewById(R.id.pass_Act);
        Util.setFont(getBaseContext(), pass_Act, "dax.ttf");
        pass1 = (EditText) findViewById(R.id.pass1);
        Util.setFont(getBaseContext(), pass1, "dax.ttf");
        pass2 = (EditText) findViewById(R.id.pass2);
        Util.setFont(getBaseContext(), pass2, "dax.ttf");
        acao();
    }

    private void acao() {
        findViewById(R.id.createAccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks, in order, a non-empty current password, both new entries of at least 4
                // characters, and equal entries. Only then does the confirmation dialog appear.
                // Every error is shown on pass1.
                if (pass_Act.getText().length() > 0) {

                    if (pass1.getText().length() >= 4 && pass2.getText().length() >= 4) {


                        if (pass1.getText().toString().equals(pass2.getText().toString())) {

                            DialogChangePasss(getBaseContext());


                        } else {
                            Util.showError("Palavra passe não se coincidem! ", pass1);
                        }
                    } else {
                        Util.showError("Palavra passe deve ter no minino 8 letras", pass1);
                    }

                } else {
                    Util.showError("Palavra passe atual Invalida", pass1);
                }
            }
        });
    }




    /**
     * The up arrow behaves like back. Every item returns true, which marks it as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }


    /**
     * Posts iduser, passwordOld and passwordNew as form parameters. Volley calls getParams when it
     * builds the body, so the field values are read at send time. The progress dialog is dismissed
     * on every path: an unparsable body, any data value, or a network error.
     */
    private void changeUserInfo() {
        final ProgressDialog dialog;
        dialog = ProgressDialog.show(this, "", "Alterando ...", true);
        StringRequest    stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/app/api/user/changepass",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject row = null;
                        try {
                            // A non-JSON body dismisses the dialog here and returns early, so the
                            // dismiss further down is not reached a second time.
                            row = new JSONObject(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Util.showError("Erro na Alteração dos dados! ", pass1);
                            dialog.dismiss();
                            return;
                        }
                        try {
                            // Success opens the closing dialog, and the mismatch marker means the
                            // current password was wrong. Any other value gives a generic error.
                            if (row.getString("data").equalsIgnoreCase("Sucesso")) {


                                Dialog(getBaseContext());


                            } else if (row.getString("data").equalsIgnoreCase("Password não coencidem")) {
                                Util.showError("Palavra passe incorreto! ", pass1);
                            } else {


                                Util.showError("Erro na Alteração dos dados passe incorreto! ", pass1);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            Util.showError("Erro na Alteração dos dados! ", pass1);
                        }
                        dialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Util.showError("Erro de Conexão! ", pass1);

                        dialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("iduser", user.getIduser());
                parameters.put("passwordOld", pass_Act.getText().toString());
                parameters.put("passwordNew", pass1.getText().toString());

                return parameters;
            }
        };
        // One request queue is created on first use and stopped when the activity is destroyed.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getBaseContext());
        }
        requestQueue.add(stringRequest);
    }


    /**
     * Not cancelable, so the user must press the button, which closes the screen.
     */
    private void Dialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
        builder.setTitle("Palavra passe Alterado com sucesso");
        builder.setCancelable(false);
        builder.setPositiveButton("Sim",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        finish();
                    }
                });

        builder.show();

    }
    /**
     * Asks for confirmation, and only Sim sends the request.
     */
    private void DialogChangePasss(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
        builder.setTitle("Deseja prosseguir com a alteração?");
        builder.setPositiveButton("Sim",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        changeUserInfo();
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton("Não",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.show();



    }
}
