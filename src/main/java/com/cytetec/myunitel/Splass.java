/*
 * Splash and routing screen. It first tries to reopen the activity class stored under "screen" in
 * the "MyPref" prefs, passing along the saved sign-up fields. If no stored class resolves, it runs
 * the prefs migration and checks the local user tables. With no user it opens SignUp after a
 * delay. Otherwise it syncs the user from the server and saves the returned profile and products
 * before opening MyUnitel. The phone-identity, reset and dialog helpers stand apart from this
 * flow.
 */
package com.cytetec.myunitel;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.multidex.MultiDex;

import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.Util.Util;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every path through onCreate and MyTask ends by starting another activity and finishing this one.
 */
public class Splass extends AppCompatActivity {

    /**
     * Held in a field so clearUserInfo can reach the same prefs instance that onCreate loaded.
     */
    private SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splass);

        TextView fonte = (TextView) findViewById(R.id.fonte);
        Util.setFont(getBaseContext(),  fonte, "dax.ttf");

        // Util.controlService is a shared static; it is reset here on every launch.
        Util.controlService = false;
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        // When the stored class name does not resolve, Class.forName throws and the catch block
        // runs the normal start path instead.
        try {

            // Resume the screen that was open when the app was last closed
            Class<?> clazz = Class.forName(pref.getString("screen", ""));

            Intent myIntent = new Intent(this, clazz);
            // The target activity receives every saved form value, so a half-finished flow can
            // continue where it stopped.
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            myIntent.putExtra("email", pref.getString("email", ""));
            // "isFromReopem" marks the start as a resume rather than a fresh navigation.
            myIntent.putExtra("isFromReopem", true);
            myIntent.putExtra("isAskForValidation", pref.getBoolean("isAskForValidation", false));
            myIntent.putExtra("codigo", pref.getString("codigo", ""));
            myIntent.putExtra("numero", pref.getString("numero", ""));
            myIntent.putExtra("indicativo", pref.getString("indicativo", ""));
            myIntent.putExtra("name", pref.getString("nome", ""));
            myIntent.putExtra("dt_nas", pref.getString("birthday", ""));
            myIntent.putExtra("contacto", pref.getString("contacto", ""));
            myIntent.putExtra("email", pref.getString("email", ""));
            myIntent.putExtra("isAUnitelNumber", pref.getBoolean("isAUnitelNumber", false));

            startActivity(myIntent);
            finish();

        } catch (ClassNotFoundException e) {
            // Reaching this block means there is no screen to resume.
            e.printStackTrace();

            pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
            DatabaseHandler db = new DatabaseHandler(getBaseContext());

            // Same migration as in SignUp, but products are deleted only when the marker is
            // missing.
            if (!pref.contains("version2")){
                SharedPreferences.Editor editor = pref.edit();
                editor.clear();
                editor.commit();
                db.delectAllProduto();
                editor.putString("version2", "");
                editor.commit();
            }

            String usetInfo = db.getUsetInfo();
            UtilizadorApp user = db.getUser();
            // Both sources must be empty to count as "no user". In that case SignUp opens after
            // 2500 ms, which keeps the splash visible.
            if (usetInfo.length() == 0 && user.getIduser().length() == 0){

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent myIntent = new Intent(Splass.this, SignUp.class);
                        startActivity(myIntent);
                        finish();
                    }
                }, 2500);

            }else {

                // The id for the sync comes from getUsetInfo, or from the stored user's id when
                // that is empty.
                if (usetInfo.length() == 0) {
                    usetInfo = usetInfo + user.getIduser();
                }

                new MyTask().execute("https://portal.operator.example/portal/api/sincronizacao/user/" + usetInfo);
            }
        }


    }

    /**
     * Reads the device id and subscriber id and logs them. On API 23 and later it first checks
     * READ_PHONE_STATE and, if the permission is missing, requests it with code 11.
     */
    private void getPhoneImei() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                String imeiNo = telephonyManager.getDeviceId();
                String imsi = telephonyManager.getSubscriberId();

                Log.e("id", imeiNo);
                Log.e("imsi", imsi);

            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 11);
            }

        } else {

            // Below API 23 the permission is granted at install time, so no runtime check is made.
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            String imeiNo = telephonyManager.getDeviceId();
            String imsi = telephonyManager.getSubscriberId();

            Log.e("id", imeiNo);
            Log.e("imsi", imsi);
        }
    }

    /**
     * Completes a code 11 request once the first result is granted, then reads and logs the same
     * two ids.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 11 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

            // A second permission check runs before the telephony calls; if it does not pass, the
            // method returns without reading anything.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            String imeiNo = telephonyManager.getDeviceId();
            String imsi = telephonyManager.getSubscriberId();

            Log.e("id", imeiNo);
            Log.e("imsi", imsi);
        }
    }

    /**
     * Fetches the user's server record and stores its products and profile before moving on to
     * MyUnitel.
     */
    private class MyTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        /**
         * Sends a no-cache GET and returns the body as text, or an empty string on IOException.
         */
        protected String doInBackground(String... strings) {


            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(strings[0])
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();

            Response response = null;
            try {
                response = client.newCall(request).execute();
                return response.body().string();

            } catch (IOException e) {
                e.printStackTrace();
            }

            return "";
        }

        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Every branch below opens MyUnitel and finishes this activity. Only a failure while
         * parsing or saving the profile also shows a connection-error toast.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.e("RESULTADO OKTT", result + " rfewr");

            try {
                JSONObject objt = new JSONObject(result);
                JSONArray jArray = new JSONArray(objt.getString("data"));

                // Only the first element of the "data" array is used as the user record.
                JSONObject object = new JSONObject(jArray.getString(0));

                // Product sync has its own try block, and its errors are swallowed. A missing or
                // bad "produto" array therefore still lets the profile step run.
                try {
                    DatabaseHandler db = new DatabaseHandler(getBaseContext());
                    // The product table is emptied first and then refilled one row per product,
                    // with its tipo and isPrincipal fields.
                    db.delectAllProduto();

                    JSONArray produtoJsonArray = new JSONArray(object.getString("produto"));

                    for (int x = 0; x < produtoJsonArray.length(); x++) {

                        JSONObject objtProduto = new JSONObject(produtoJsonArray.getString(x));

                        db.insertProdutoIten(objtProduto.getString("produto"), objtProduto.getString("tipo"), objtProduto.getString("isPrincipal"));
                    }
                }catch (Exception ex){}

                try {
                    UtilizadorApp u = new UtilizadorApp();
                    u.setNome(object.getString("nome"));
                    u.setSexo(object.getString("sexo"));
                    u.setDt_nas(object.getString("data_nascemento"));
                    u.setEmail(object.getString("email"));
                    u.setIduser(object.getString("idutilizador"));
                    u.setFoto(object.getString("foto"));
                    u.setContacto(object.getString("contacto"));
                    u.setNumero_gestao_tv(object.getString("numero_gestao_tv"));

                    DatabaseHandler db = new DatabaseHandler(getBaseContext());
                    // The profile is saved only after every field has been read, so one missing
                    // field skips the insert and falls to the catch.
                    db.insertNewUser(u);

                    Intent myIntent = new Intent(Splass.this, MyUnitel.class);
                    startActivity(myIntent);
                    finish();

                }catch (Exception e){
                    Intent myIntent = new Intent(Splass.this, MyUnitel.class);
                    startActivity(myIntent);
                    finish();
                    Toast.makeText(getBaseContext(), "Erro de conexão. Verifique a sua conexão a internet e tente novamente", Toast.LENGTH_LONG).show();
                }

            }catch (Exception ex){

                // Reached when the body is not an object with a non-empty "data" array, including
                // the empty string returned on a network error.
                Intent myIntent = new Intent(Splass.this, MyUnitel.class);
                startActivity(myIntent);
                finish();
                Toast.makeText(getBaseContext(), "Erro de conexão. Verifique a sua conexão a internet e tente novamente", Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    protected void attachBaseContext(Context base) {

        super.attachBaseContext(base);
        // Sets up loading from secondary dex files before any of the app's classes beyond the
        // first dex are needed.
        MultiDex.install(this);
    }

    /**
     * Wipes every pref, including the "version2" marker and the saved "screen", deletes products
     * and restarts at SignUp.
     */
    private void clearUserInfo(){

        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();

        DatabaseHandler db = new DatabaseHandler(getBaseContext());
        db.delectAllProduto();

        Intent i = new Intent(this, SignUp.class);
        startActivity(i);
        finish();
    }

    /**
     * Shows a connection-error dialog that cannot be cancelled; OK closes this activity.
     */
    private void DialogConfirmacao() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setMessage("Erro de conexão. Verifique a sua conexão a internet e tente novamente")
                .setCancelable(false)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        finish();
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.show();
        // The message view exists only after show(), so the font is applied to the dialog returned
        // by show().
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(), textView, "dax.ttf");

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }

    private void loadData() {


    }
}
