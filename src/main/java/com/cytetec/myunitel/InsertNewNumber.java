/*
 * Adds a phone product to the current user's account in two phases, driven by one "enviar" button.
 * In the first phase the user picks a product type and a 7-character number, or picks one from the
 * contacts. The number is posted to a validation endpoint, which replies with an activation code.
 * When the activity was started with the isFromAdc extra, a GET validator call runs first and only
 * chains into that request on ResultCode 1. In the second phase the code is typed in, or arrives
 * as an EventBus ActivationCodi event, and is compared locally; on a match the number is posted
 * with its type and returned to the caller in the result intent.
 */
package com.cytetec.myunitel;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Object.ActivationCodi;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.Util.Util;
import com.almetix.adc.AdC;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Serves as the click listener for the three product-type buttons, the principal toggle, the edit
 * link and the resend link; enviar and confirmed have their own anonymous listeners.
 */
public class InsertNewNumber extends AppCompatActivity implements View.OnClickListener {

    /**
     * tipoSeleted shows the icon of the chosen product type; ic_principal reflects the principal
     * toggle.
     */
    private ImageView tipoSeleted, ic_principal;
    private LinearLayout boxnumero;
    private EditText numero;
    /**
     * One dialog field is shared by all three tasks; each task dismisses whatever dialog the field
     * holds when it finishes.
     */
    private ProgressDialog progressDialog;
    /**
     * Stays empty until a type button is tapped, and enviar refuses to proceed while it is empty.
     * Its value ("Telemovel", "Pen Net" or "Telefone") is sent as tipo and returned as the tipo
     * extra.
     */
    private String optAdd = "";
    private UtilizadorApp utilizadorApp;
    /**
     * Holds the server's data field from a successful validation; edit clears it again.
     */
    private String codigo_di_ativacao = "";
    /**
     * Sent to the server as "1" when set and "2" when not, but returned to the caller as "1" or
     * "0".
     */
    private boolean isPrincipalAtivated = false;
    /**
     * Switches enviar between requesting a code and confirming it.
     */
    private boolean isCodigoReceived = false;
    /**
     * Set by resend so the next validation response replaces the code without replaying the screen
     * transition, since the code box is already showing.
     */
    private boolean isReenviar = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newnumber_grup);

        // The top bar is made visible only on API level 19 exactly.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            LinearLayout topBar = findViewById(R.id.topBar);
            topBar.setVisibility(View.VISIBLE);
        }
        // The user is read once here; getIduser supplies the iduser form field of every request.
        utilizadorApp = new DatabaseHandler(getBaseContext()).getUser();

        // Guarded because onResume registers as well, and EventBus rejects registering a
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        numero = (EditText) findViewById(R.id.numberImput);
        boxnumero = (LinearLayout) findViewById(R.id.boxnumero);
        ic_principal = (ImageView) findViewById(R.id.ic_principal);
        tipoSeleted = (ImageView) findViewById(R.id.tipoSeleted);

        TextView reenviar = findViewById(R.id.reenviar);
        reenviar.setText(Html.fromHtml("Não recebeu o código? <strong>Reenviar</strong>"));

        Animation anim2  = AnimationUtils.loadAnimation(getBaseContext(),R.anim.zoon_out);
        findViewById(R.id.inserirCodigo).setAnimation(anim2);

        findViewById(R.id.enviar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First phase validates the number and requests a code; second phase checks the
                // code the user entered.
                if (!isCodigoReceived) {
                    if (optAdd.length() > 0) {
                        // Only the length is checked here; for example 9912345 passes and 99123456
                        // fails.
                        if (numero.getText().toString().length() == 7) {
                            if (!getIntent().getBooleanExtra("isFromAdc", false)) {
                                // Maps the toggle to the server's values, e.g. toggle on gives "1"
                                // and off gives "2".
                                String isPrincipal = !isPrincipalAtivated? "2":"1";
                                progressDialog = ProgressDialog.show(InsertNewNumber.this, "", "A validar número ...", true);
                                new MyTask().execute("https://app.example/MyApp/api/newC_validacaoNumero", numero.getText().toString(), utilizadorApp.getIduser(), isPrincipal);
                            } else {
                                // Numbers coming from AdC are checked by the validator service first
                                progressDialog = ProgressDialog.show(InsertNewNumber.this, "", "Verificando o seu número ...", true);
                                // Only the validator path makes its progress dialog
                                // non-cancellable.
                                progressDialog.setCancelable(false);
                                // The number and a trailing "/1" go into the path;
                                // varifyNumberTask parses the reply.
                                new varifyNumberTask().execute("https://validator.example/MDW_UCC/OperationService/Validator/" + numero.getText().toString() + "/1");
                            }
                        } else {
                            DialogMenssageComfirm("O número inserido não é válido.");
                        }
                    } else {
                        DialogMenssageComfirm("Seleciona o tipo de produto! ");
                    }
                } else {
                    EditText editText = findViewById(R.id.editTextCodigo);
                    // Spaces are removed and case is ignored, so "12 34" matches a stored "1234";
                    // the length check stops an empty entry from being accepted.
                    String codigoInserido = editText.getText().toString().replace(" ","");
                    if (codigoInserido.length() > 0 && codigoInserido.equalsIgnoreCase(codigo_di_ativacao)) {
                        progressDialog = ProgressDialog.show(InsertNewNumber.this, "", "A adicionar número à conta ...", true);
                        String isPrincipal = !isPrincipalAtivated? "2":"1";
                        // Argument order is url, number, iduser, isPrincipal, tipo, matching the
                        // indexes read in adicionarUmNovoNumero.
                        new adicionarUmNovoNumero().execute("https://app.example/MyApp/api/adiconarUtilizadorProduto", numero.getText().toString(), utilizadorApp.getIduser()+"", isPrincipal+"", optAdd);
                    } else {
                        DialogMenssageComfirm("O código inserido não é válido");
                    }
                }
            }
        });

        // Opens the contact picker. Without READ_CONTACTS it asks for it with request code 10, and
        // the picker then opens from onRequestPermissionsResult.
        findViewById(R.id.confirmed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isToOpen = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_CONTACTS)
                            != PackageManager.PERMISSION_GRANTED) {
                        isToOpen = false;
                        ActivityCompat.requestPermissions(InsertNewNumber.this, new String[]{Manifest.permission.READ_CONTACTS}, 10);
                    } else {
                        isToOpen = true;
                    }
                } else {
                    isToOpen = true;
                }

                if (isToOpen) {
                    getContactNumber();
                }
            }
        });

        Util.setFont(getBaseContext(), (TextView) findViewById(R.id.titi), "robotomedium.ttf");

        findViewById(R.id.tell).setOnClickListener(this);
        findViewById(R.id.pen).setOnClickListener(this);
        findViewById(R.id.fixo).setOnClickListener(this);
        findViewById(R.id.principal).setOnClickListener(this);
        findViewById(R.id.edit).setOnClickListener(this);
        findViewById(R.id.reenviar).setOnClickListener(this);


        // READ_SMS is requested with code 11; onRequestPermissionsResult acts only on code 10, so
        // nothing follows this grant here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_SMS)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(InsertNewNumber.this, new String[]{Manifest.permission.READ_SMS}, 11);
            }
        }
    }

    @Override
    protected void onPause() {
        // Paired with onResume, so ActivationCodi events reach this screen only while it is in the
        // foreground.
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Receives ActivationCodi events posted through EventBus. A matching code is written into the
     * code field, and clicking enviar runs the confirm phase without user input.
     */
    public void onEvent(ActivationCodi activationCodi) {
        if (activationCodi.getCodigo().equalsIgnoreCase(codigo_di_ativacao)) {
            ((EditText) findViewById(R.id.editTextCodigo)).setText(codigo_di_ativacao);
            findViewById(R.id.enviar).performClick();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted contacts request (code 10) opens the picker.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == 10) {
            getContactNumber();
        }
    }

    public void getContactNumber(){
        try {
            // Request code 1 is what onActivityResult checks; any exception from starting the
            // picker is swallowed, so the tap then does nothing.
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
        } catch (Exception e){
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == RESULT_OK){

            Cursor cursor = managedQuery(data.getData(), null, null, null, null);

            if (cursor.moveToFirst())
            {
                // The contact's _ID is used below to look up its phone rows.
                String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                // HAS_PHONE_NUMBER is read as a string, and "1" means the contact has at least one
                // phone.
                if (hasPhone.equalsIgnoreCase("1")) {
                    // Only the first phone row for this CONTACT_ID is used.
                    Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                    phones.moveToFirst();
                    // Drops the "+238" prefix, then everything except digits and dots; for example
                    // "+238 991 23 45" becomes " 991 23 45" and then "9912345".
                    String numberNew = phones.getString(phones.getColumnIndex("data1")).replace("+238", "").replaceAll("[^\\d.]", "");
                    numberNew = numberNew.replace("+238", "").replace(" ", "").replace("+", "");
                    phones.close();
                    // Only fills the field; the user still presses enviar to validate it.
                    numero.setText(numberNew);

                } else {
                    DialogMenssageComfirm("Error número invalido");
                }
            }
        }
    }

    /**
     * The number box is shown once any product type has been chosen.
     */
    private void tipoNumeroSelecionado() {
        boxnumero.setVisibility(View.VISIBLE);
    }

    /**
     * Locks the number field, contact button and principal toggle so the number cannot change
     * while its code is pending. The 295 ms delay lets Box1's zoom-out play before it is hidden
     * and the code box is zoomed in.
     */
    private void codeReceived() {
        findViewById(R.id.numberImput).setEnabled(false);
        findViewById(R.id.confirmed).setEnabled(false);
        findViewById(R.id.principal).setEnabled(false);
        Animation anim  = AnimationUtils.loadAnimation(getBaseContext(),R.anim.zoon_out);
        findViewById(R.id.Box1).setAnimation(anim);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.Box1).setVisibility(View.GONE);
                findViewById(R.id.inserirCodigo).setVisibility(View.VISIBLE);
                Animation anim2  = AnimationUtils.loadAnimation(getBaseContext(),R.anim.zoon_in_nun);
                findViewById(R.id.inserirCodigo).setAnimation(anim2);

            }
        },295);

    }

    /**
     * Clearing the code and the flag sends enviar back to the validation phase; the controls
     * locked by codeReceived are re-enabled, and the same 295 ms swap runs in the other direction.
     */
    private void codeReceivedReverse() {
        codigo_di_ativacao = "";
        isCodigoReceived = false;
        findViewById(R.id.numberImput).setEnabled(true);
        findViewById(R.id.confirmed).setEnabled(true);
        findViewById(R.id.principal).setEnabled(true);
        Animation anim  = AnimationUtils.loadAnimation(getBaseContext(),R.anim.zoon_out);
        findViewById(R.id.inserirCodigo).setAnimation(anim);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.inserirCodigo).setVisibility(View.GONE);
                findViewById(R.id.Box1).setVisibility(View.VISIBLE);
                Animation anim2  = AnimationUtils.loadAnimation(getBaseContext(),R.anim.zoon_in_nun);
                findViewById(R.id.Box1).setAnimation(anim2);

            }
        },295);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit:
                codeReceivedReverse();
                break;
            case R.id.tell:
                // Each type case highlights its own button and resets the other two, so exactly
                // one type looks selected.
                optAdd = "Telemovel";
                ((LinearLayout) findViewById(R.id.tell)).setBackgroundResource(R.drawable.bt_shape_add_number);
                ((ImageView) findViewById(R.id.img1)).setImageResource(R.drawable.tell_un);

                ((LinearLayout) findViewById(R.id.pen)).setBackgroundResource(R.drawable.bt_shape_with_add_tipo_produto);
                ((ImageView) findViewById(R.id.img2)).setImageResource(R.drawable.pen_ac);

                ((LinearLayout) findViewById(R.id.fixo)).setBackgroundResource(R.drawable.bt_shape_with_add_tipo_produto);
                ((ImageView) findViewById(R.id.img3)).setImageResource(R.drawable.phone_ac);
                tipoSeleted.setImageResource(R.drawable.tell_ac);
                tipoNumeroSelecionado();
                break;
            case R.id.pen:
                optAdd = "Pen Net";
                ((LinearLayout) findViewById(R.id.tell)).setBackgroundResource(R.drawable.bt_shape_with_add_tipo_produto);
                ((ImageView) findViewById(R.id.img1)).setImageResource(R.drawable.tell_ac);

                ((LinearLayout) findViewById(R.id.pen)).setBackgroundResource(R.drawable.bt_shape_add_number);
                ((ImageView) findViewById(R.id.img2)).setImageResource(R.drawable.pen_un);

                ((LinearLayout) findViewById(R.id.fixo)).setBackgroundResource(R.drawable.bt_shape_with_add_tipo_produto);
                ((ImageView) findViewById(R.id.img3)).setImageResource(R.drawable.phone_ac);
                tipoSeleted.setImageResource(R.drawable.pen_ac);
                tipoNumeroSelecionado();
                break;
            case R.id.fixo:
                optAdd = "Telefone";
                ((LinearLayout) findViewById(R.id.tell)).setBackgroundResource(R.drawable.bt_shape_with_add_tipo_produto);
                ((ImageView) findViewById(R.id.img1)).setImageResource(R.drawable.tell_ac);

                ((LinearLayout) findViewById(R.id.pen)).setBackgroundResource(R.drawable.bt_shape_with_add_tipo_produto);
                ((ImageView) findViewById(R.id.img2)).setImageResource(R.drawable.pen_ac);

                ((LinearLayout) findViewById(R.id.fixo)).setBackgroundResource(R.drawable.bt_shape_add_number);
                ((ImageView) findViewById(R.id.img3)).setImageResource(R.drawable.phone_un);
                tipoSeleted.setImageResource(R.drawable.phone_ac);
                tipoNumeroSelecionado();
                break;

            case R.id.principal:
                // Flips the flag and its icon; the value is read only when a request is sent.
                if(isPrincipalAtivated){
                    ic_principal.setImageResource(R.mipmap.ic_principal_unseleted);
                    isPrincipalAtivated = false;
                }else{
                    ic_principal.setImageResource(R.mipmap.ic_principal);
                    isPrincipalAtivated = true;
                }
                break;

            case R.id.reenviar:
                // Resends with the current number and the same "1"/"2" mapping; MyTask sees
                // isReenviar and keeps the code screen as it is.
                String isPrincipal = isPrincipalAtivated ? "1":"2";
                isReenviar = true;
                progressDialog = ProgressDialog.show(InsertNewNumber.this, "", "A adicionar número à conta ...", true);
                new MyTask().execute("https://app.example/MyApp/api/newC_validacaoNumero", numero.getText().toString(), utilizadorApp.getIduser(), isPrincipal);
                break;
        }
    }

    /**
     * Posts the number for validation. Params are [url, number, iduser, isPrincipal], sent as form
     * fields iduser, produtos and isPrincipal; returns the body text, or "" on IOException.
     */
    private class MyTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... user_data) {
            OkHttpClient client = new OkHttpClient();
            RequestBody body = new FormBody.Builder()
                    .add("iduser", user_data[2])
                    .add("produtos", user_data[1])
                    .add("isPrincipal", user_data[3])
                    .build();

            Request request = new Request.Builder()
                    .url(user_data[0])
                    .post(body)
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();
            try {
                // No cache is used, so each press contacts the server again.
                return client.newCall(request).execute().body().string();
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                // An empty or non-JSON result throws here and is caught below. An empty result
                // then gets the connection error dialog; a non-empty, non-JSON reply shows
                // nothing.
                JSONObject object = new JSONObject(result);
                try {
                    // status is compared as a string. On "200", data carries the activation code;
                    // otherwise data holds the message shown to the user.
                    if (object.getString("status").equalsIgnoreCase("200")) {
                        ((TextView) findViewById(R.id.numeroInsert)).setText("+238 " + numero.getText().toString());
                        if (isPrincipalAtivated) {
                            findViewById(R.id.isPr).setVisibility(View.VISIBLE);
                        }
                        codigo_di_ativacao = object.getString("data");
                        isCodigoReceived = true;
                        // A resend only replaces the stored code, because the code screen is
                        // already visible.
                        if (!isReenviar) {
                            codeReceived();
                        }
                        isReenviar = false;
                        Toast.makeText(getBaseContext(), "Verifique a sua caixa de SMS! ", Toast.LENGTH_LONG).show();
                    } else {
                        DialogMenssageComfirm(object.getString("data"));
                    }
                } catch (Exception e) {

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reset on every outcome, so a failed resend does not suppress the transition on a
            // later normal validation.
            isReenviar = false;

            // IOException in doInBackground yields "", which is how a network failure is reported
            // here.
            if (result.length() == 0) {
                DialogMenssageComfirm("Erro. Verifique a sua conexão a Internet");
            }

        }

    }

    /**
     * Checks the number against the validator with a GET. ResultCode 1 chains into MyTask; any
     * other code shows ResultDesc as a toast.
     */
    private class varifyNumberTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... user_data) {
            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(user_data[0])
                    .get()
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();
            try {
                return client.newCall(request).execute().body().string();
            } catch (IOException e) {
                e.printStackTrace();
                return  "";
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The validator dialog is dismissed first, because the success path puts a new dialog
            // into the same field.
            progressDialog.dismiss();
            try {
                JSONObject object = new JSONObject(result);
                if(object.getInt("ResultCode")==1){
                    // Same "1"/"2" mapping as the direct validation path.
                    String isPrincipal = isPrincipalAtivated? "1":"2";
                    progressDialog = ProgressDialog.show(InsertNewNumber.this, "", "A validar número ...", true);
                    new MyTask().execute("https://app.example/MyApp/api/newC_validacaoNumero", numero.getText().toString(), utilizadorApp.getIduser(), isPrincipal);
                }else{
                    Toast.makeText(getBaseContext(), object.getString("ResultDesc"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Any failure, including an empty body or a missing ResultCode, is shown as a
                // connection error.
                DialogMenssageComfirm("Erro. Verifique a sua conexão a Internet");
            }
        }
    }

    /**
     * Confirms the addition. Params are [url, number, iduser, isPrincipal, tipo]; it differs from
     * MyTask only by the extra tipo field.
     */
    private class adicionarUmNovoNumero extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... user_data) {
            OkHttpClient client = new OkHttpClient();
            RequestBody body = new FormBody.Builder()
                    .add("iduser", user_data[2])
                    .add("produtos", user_data[1])
                    .add("isPrincipal", user_data[3])
                    .add("tipo", user_data[4])
                    .build();

            Request request = new Request.Builder()
                    .url(user_data[0])
                    .post(body)
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();
            try {
                return client.newCall(request).execute().body().string();
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                JSONObject object = new JSONObject(result);
                try {
                    // Success leads to DialogMenssageSucesso, whose OK button ends the activity
                    // with the result.
                    if (object.getString("status").equalsIgnoreCase("200")) {
                        DialogMenssageSucesso("O número " + numero.getText().toString() + " foi adicionado com sucesso!");


                    } else {
                        DialogMenssageComfirm(object.getString("data"));
                    }
                } catch (Exception e) {

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // An empty result means the request failed with IOException.
            if (result.length() == 0) {
                DialogMenssageComfirm("Erro. Verifique a sua conexão a Internet");
            }

        }

    }

    /**
     * Runs only after a successful addition. OK stores the number under "number" in the "ADC"
     * preferences and calls AdC.start when isFromAdc is set, then returns tipo, numero and
     * isPrincipal ("1"/"0") with RESULT_OK.
     */
    private void DialogMenssageSucesso(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(InsertNewNumber.this);
        // The message is passed through Html.fromHtml, unlike DialogMenssageComfirm which uses
        // plain text.
        alertDialogBuilder.setMessage(Html.fromHtml( message));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (getIntent().getBooleanExtra("isFromAdc", false)) {
                            SharedPreferences sharedPreferences = getSharedPreferences("ADC", MODE_PRIVATE);
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            edit.putString("number", numero.getText().toString());
                            edit.apply();
                            AdC.start(InsertNewNumber.this, getString(R.string.add_key_prod), numero.getText().toString());
                        }
                        String isPrincipal = isPrincipalAtivated ? "1":"0";
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("tipo", optAdd);
                        resultIntent.putExtra("numero", numero.getText().toString());
                        resultIntent.putExtra("isPrincipal", isPrincipal);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                        dialog.cancel();
                    }
                });
        // The message TextView exists only after show(), so the font is applied afterwards.
        AlertDialog alertDialog = alertDialogBuilder.show();
        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(), messageText, "dax.ttf");

    }

    /**
     * A non-cancellable alert with a single OK button, used for every validation and server error
     * message.
     */
    private void DialogMenssageComfirm(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(InsertNewNumber.this);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.show();
        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(), messageText, "dax.ttf");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item reports as handled, but only home acts, by routing through onBackPressed.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back always returns RESULT_CANCELED with an empty intent, so the caller gets no tipo or
        // numero extras.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
