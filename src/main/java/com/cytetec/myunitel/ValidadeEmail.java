/*
 * Runs the email-confirmation step of sign-up. When the user submits an address, an AsyncTask
 * posts it to an activation endpoint. On a "200" status, the screen switches to a waiting layout
 * and a background poller starts. The poller queues a status check every 8 seconds, and when the
 * server answers "Ativated" the screen shows a view and opens Cadastro after 3 seconds. Both
 * request tasks read the shared email field, threadCanRun and thread control the poller, and
 * ativationWasSend decides whether onPause saves progress to the "MyPref" preferences, whose
 * "isAskForValidation" flag makes onResume restart polling.
 */
package com.cytetec.myunitel;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cytetec.myunitel.Util.Util;

import java.io.IOException;
import java.util.List;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Serves as the click listener for the enviar button and the text4 resend link; the edit button
 * gets its own listener in acao.
 */
public class ValidadeEmail extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shown by onClick before each activation request and dismissed in
     * EmailActivation.onPostExecute whatever the reply.
     */
    private ProgressDialog progressDialog;
    int op=0;
    /**
     * Holds the "data" value of the last successful activation reply.
     */
    private String emailActKodi = "";

    /**
     * Volatile so the poller's Thread.currentThread() == thread check sees the main thread's
     * latest assignment; replacing or nulling this reference ends an older poller after its
     * current sleep.
     */
    private volatile Thread thread;
    private String name="",email="", photo="";
    /**
     * True while an activation email is pending: set after a successful send or when onResume
     * restarts polling, cleared by the edit button and by a resend; onPause saves progress only
     * while it is true.
     */
    private boolean ativationWasSend = false;
    /**
     * Loop condition for ClientThread. onPause, the edit button and an "Ativated" reply clear it,
     * and onResume sets it again.
     */
    private boolean threadCanRun = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validade_email);

        // On API level 19 only, the topBar layout is made visible; other levels leave it as the
        // layout file defines it.
        if (Build.VERSION.SDK_INT == 19) {
            LinearLayout l= ((LinearLayout)findViewById(R.id.topBar));
            l.setVisibility(View.VISIBLE);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.mToolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        actionBar.setTitle("");


        // Name, email and photo come from the caller's extras, defaulting to "" when a key is
        // absent; photo is only passed on to Cadastro later.
        if(getIntent().getExtras()!=null){


            name = getIntent().getExtras().getString("name", "");
            email = getIntent().getExtras().getString("email", "");
            photo = getIntent().getExtras().getString("photo", "");

            EditText et =((EditText)findViewById(R.id.email));
            et.setText(email);
            // When the caller marks the screen as reopened, the field is locked and the waiting
            // layout is shown at once, the same state a successful send produces, without sending
            // a new request.
            boolean isFromReopem =getIntent().getExtras().getBoolean("isFromReopem", false) ;
            if(isFromReopem){
                (( LinearLayout)findViewById(R.id.boxValidation)).setVisibility(View.VISIBLE);
                et.setEnabled(false);
                et.setAlpha(0.5f);
                ((TextView)findViewById(R.id.text3)).setText("Foi enviado um email de ativação para " +email+". Verifique a caixa de entrada");
                (findViewById(R.id.enviar)).setVisibility(View.GONE);
                (findViewById(R.id.enviar)).setVisibility(View.GONE);
                (findViewById(R.id.boxAVerificar)).setVisibility(View.VISIBLE);
                (findViewById(R.id.text1)).setVisibility(View.GONE);
                (findViewById(R.id.txt2)).setVisibility(View.GONE);
                (findViewById(R.id.text3)).setVisibility(View.VISIBLE);
            }

        }



        ((TextView)findViewById(R.id.text4)).setText(Html.fromHtml("Não recebeu o email? <strong>REENVIAR</strong>"));
        // Only the fonts are set here; text4's resend text is built from HTML just above so
        // "REENVIAR" shows in bold.
        Util.setFont(getBaseContext(), (TextView)findViewById(R.id.text1), "dax.ttf");
        Util.setFont(getBaseContext(), (TextView)findViewById(R.id.text3), "dax.ttf");
        Util.setFont(getBaseContext(), (TextView)findViewById(R.id.txt2), "dax.ttf");
        Util.setFont(getBaseContext(), (EditText)findViewById(R.id.email), "robotoregular.ttf");
        Util.setFont(getBaseContext(), (TextView)findViewById(R.id.enviar), "robotomedium.ttf");
        Util.setFont(getBaseContext(), (TextView)findViewById(R.id.text4), "dax.ttf");

        findViewById(R.id.enviar).setOnClickListener(this);
        findViewById(R.id.text4).setOnClickListener(this);

        acao();
    }

    /**
     * Wires the edit button, which acts only while an activation is pending. It stops the poller,
     * unlocks the email field and restores the input layout so another address can be sent.
     */
    private void acao() {
        findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(ativationWasSend){

                    threadCanRun = false;
                    ativationWasSend = false;

                    // interrupt wakes the poller from its sleep. Nulling the reference also makes
                    // it fail the current-poller check, so it exits even before seeing
                    // threadCanRun.
                    if ((thread != null) && !thread.isInterrupted()){
                        thread.interrupt();
                        thread = null;
                    }

                    (findViewById(R.id.edit)).setAlpha(0.5f);

                    findViewById(R.id.email).setEnabled(true);
                    (findViewById(R.id.email)).setAlpha(1.0f);

                    (( LinearLayout)findViewById(R.id.boxValidation)).setVisibility(View.GONE);
                    (findViewById(R.id.enviar)).setVisibility(View.VISIBLE);
                    (findViewById(R.id.boxAVerificar)).setVisibility(View.GONE);
                    (findViewById(R.id.text1)).setVisibility(View.VISIBLE);
                    (findViewById(R.id.txt2)).setVisibility(View.VISIBLE);

                    SharedPreferences preferences =  getSharedPreferences("MyPref", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    // clear removes every key in MyPref, not just the validation keys. This
                    // includes isAskForValidation, so onResume will no longer restart polling, and
                    // the screen, email and nome values that onPause stored.
                    editor.clear();
                    editor.commit();


                }

            }

        });
    }


    @Override
    public void onClick(View v) {
        // Both buttons run the same checks: the device must be online and the field must hold a
        // valid address. Only the resend link also drops a running poller before sending.
        switch (v.getId()) {

            case R.id.text4:

                if( Util.isOnline(getBaseContext())) {

                    EditText et = ((EditText)findViewById(R.id.email));
                    // An empty field fails the length check first, so isEmailValid is never called
                    // with "".
                    if(et.getText().length()>0 && Util.isEmailValid(((EditText)findViewById(R.id.email)).getText().toString())){
                        // The field is updated before the task starts because EmailActivation
                        // posts this field, not the second argument given to execute.
                        email = ((EditText)findViewById(R.id.email)).getText().toString();
                        progressDialog = ProgressDialog.show(ValidadeEmail.this, "", "Validação de email...", true);

                        // Cleared so that onPause does not save a pending state while the resend
                        // is still in flight.
                        ativationWasSend = false;
                        if ((thread != null)  && !thread.isInterrupted()){
                            thread.interrupt();
                            thread = null;
                        }

                        // Only params[0], the endpoint URL, is read by the task.
                        new EmailActivation().execute("https://service.example/app/api/ativationUserContent",((EditText)findViewById(R.id.email)).getText().toString());

                    }else{
                        Util.showError("O Email não é válido.", findViewById(R.id.enviar));
                    }

                }else{
                    Util.showError("Sem conexão a Internet", findViewById(R.id.enviar));
                }


                break;

            // First send from the input layout. The button is hidden once a send succeeds, so
            // normally no poller is running here.
            case R.id.enviar:

                if( Util.isOnline(getBaseContext())) {

                    if(((EditText)findViewById(R.id.email)).getText().length()>0 && Util.isEmailValid(((EditText)findViewById(R.id.email)).getText().toString())){
                        progressDialog = ProgressDialog.show(ValidadeEmail.this, "", "Validação de email...", true);
                        email = ((EditText)findViewById(R.id.email)).getText().toString();

                        new EmailActivation().execute("https://service.example/app/api/ativationUserContent",((EditText)findViewById(R.id.email)).getText().toString());
                    }else{
                        Util.showError("O Email não é válido.", findViewById(R.id.enviar));
                    }

                }else{
                    Util.showError("Sem conexão a Internet", findViewById(R.id.enviar));
                }

                break;

        }
    }



    /**
     * Stops the polling loop while the screen is not in front. If an activation is pending, it
     * records this screen's class name, the address, the name and an isFromReopem flag in MyPref.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // The flag is cleared only when a poller reference exists. The running poller still
        // finishes its current 8000 ms sleep before it sees the flag.
        if(thread!=null){
            threadCanRun = false;
        }

        if(ativationWasSend){
            SharedPreferences preferences =  getSharedPreferences("MyPref", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("screen", getClass().getName());
            editor.putString("email", email);
            editor.putString("nome", name);
            editor.putBoolean("isFromReopem", true);
            // commit writes synchronously, so the values are stored before the activity can be
            // stopped.
            editor.commit();
        }


    }

    /**
     * Shows msg, parsed as HTML, in a cancelable dialog whose single OK button just closes it.
     */
    private void DialogMenssageComfirm(String msg){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(Html.fromHtml(msg));

        builder.setCancelable(true);

        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });


        // The message TextView exists only after show(), so the font is applied to the returned
        // dialog.
        AlertDialog alert11 = builder.show();
        TextView textView = (TextView) alert11.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(), textView, "dax.ttf");
    }






    /**
     * The isAskForValidation flag, default false, is set after a successful send and cleared by
     * the edit button or by confirming cancel. Setting ativationWasSend here lets onPause save the
     * pending state again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences preferencesShare = getSharedPreferences("MyPref", MODE_PRIVATE);
        boolean isAskForValidation =preferencesShare.getBoolean("isAskForValidation", false);

        if(isAskForValidation){
            threadCanRun = true;

            // A new poller is started on every onResume while the flag is set. The old thread
            // object is replaced, not joined, so the old thread ends once it sees it is no
            // longer the current poller.
            thread = new Thread(new ClientThread());
            thread.start();
            ativationWasSend = true;
        }



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The first entry returned by getRunningTasks is taken as the current task.
        ActivityManager mngr = (ActivityManager) getSystemService( ACTIVITY_SERVICE );
        List<ActivityManager.RunningTaskInfo> taskList = mngr.getRunningTasks(10);
        if(taskList.get(0).numActivities == 1 && taskList.get(0).topActivity.getClassName().equals(ValidadeEmail.this.getClass().getName())) {
            // Last screen of the task: ask before abandoning the sign-up
            DialogConfirmBack();
        }else
            super.onBackPressed();
    }


    /**
     * Asks whether to cancel sign-up. "Sim" clears all MyPref values, opens SignUp and finishes
     * this screen; "Não" only closes the dialog.
     */
    private void DialogConfirmBack(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(Html.fromHtml("Tens a certeza que desejas cancelar o processo de registro?"));

        builder.setCancelable(true);

        builder.setPositiveButton(
                "Sim",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SharedPreferences preferencesShare = getSharedPreferences("MyPref", MODE_PRIVATE);
                        // Removing isAskForValidation keeps onResume from restarting polling if
                        // this screen is shown again.
                        preferencesShare.edit().clear().commit();
                        Intent intent = new Intent(ValidadeEmail.this, SignUp.class);
                        ValidadeEmail.this.startActivity(intent);
                        finish();
                    }
                });

        builder.setNegativeButton(
                "Não",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });


        AlertDialog alert11 = builder.show();
        TextView textView = (TextView) alert11.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(), textView, "dax.ttf");

    }


    /**
     * Sends the activation request on a worker thread and updates the UI from its result on the
     * main thread.
     */
    private class EmailActivation extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {


            OkHttpClient client = new OkHttpClient();
            // The address is sent as email_numero, with tipo set to "email".
            RequestBody formBody = new FormBody.Builder()
                    .add("email_numero", email)
                    .add("tipo", "email")
                    .build();

            Request request = new Request.Builder()
                    .url(params[0])
                    .post(formBody)
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();

            try {
                Response response = client.newCall(request).execute();
                // A network failure returns "", which the JSON parse in onPostExecute rejects, so
                // the user sees the connection-error dialog.
                return response.body().string();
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
            // Dismissed before parsing so the progress dialog closes on success, on a server error
            // and on a parse failure alike.
            progressDialog.dismiss();
            try {
                JSONObject booking = new JSONObject(result);
                // status is compared as text, ignoring case. For example,
                // {"status":"200","data":"..."} takes the success path; any other status shows the
                // server's data text instead.
                if (booking.getString("status").equalsIgnoreCase("200")) {
                    ativationWasSend = true;
                    emailActKodi = booking.getString("data");
                    ((EditText)findViewById(R.id.email)).setEnabled(false);
                    ((EditText)findViewById(R.id.email)).setAlpha(0.5f);
                    (findViewById(R.id.edit)).setAlpha(1.0f);

                    // op is set to 1 on success.
                    op=1;
                    (( LinearLayout)findViewById(R.id.boxValidation)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.text3)).setText(Html.fromHtml("Foi enviado um email de ativação para o email <strong>"+email+"</strong>. Por favor, verifique a sua caixa de email."));
                    (findViewById(R.id.enviar)).setVisibility(View.GONE);
                    (findViewById(R.id.boxAVerificar)).setVisibility(View.VISIBLE);
                    (findViewById(R.id.text1)).setVisibility(View.GONE);
                    (findViewById(R.id.txt2)).setVisibility(View.GONE);

                    // Persisting isAskForValidation lets a later onResume restart the poller after
                    // the screen has been paused.
                    SharedPreferences preferencesShare = getSharedPreferences("MyPref", MODE_PRIVATE);
                    SharedPreferences.Editor editorShare = preferencesShare.edit();
                    editorShare.putBoolean("isAskForValidation", true);
                    editorShare.commit();


                    // The poller is started directly here rather than waiting for onResume. Any
                    // older poller ends once it sees it has been replaced.
                    thread = new Thread(new ClientThread());
                    thread.start();


                    DialogMenssageComfirm("Foi enviado um email de ativação para o email <strong>"+email+"</strong>. Por favor, verifique a sua caixa de email.");
                }
                else {
                    // A reply without a data key throws here and ends in the generic error dialog.
                    DialogMenssageComfirm(booking.getString("data"));
                }


            } catch (Exception e) {
                e.printStackTrace();

                // Reached for empty replies, non-JSON bodies and missing keys.
                DialogMenssageComfirm("Erro de canexão. Tende novamente");
            }
        }
    }


    // Polls the server until the activation link in the email has been used
    class ClientThread implements Runnable {

        @Override
        public void run() {



            // Runs off the main thread, so each pass only queues a checkEmailLinkAtivation task.
            // The loop stops when threadCanRun goes false, from onPause, the edit button or
            // an "Ativated" reply, or when this thread is no longer the current poller. Setting
            // the flag never cuts the 8000 ms sleep short, so one more check can be queued after
            // it is cleared.
            while (threadCanRun && Thread.currentThread() == thread){

                new checkEmailLinkAtivation().execute("https://service.example/app/api/loopCheckEmailAtivation");

                try {
                    // Sets the polling period: one server check every 8 seconds while the loop
                    // runs. An InterruptedException is only logged, and the loop then carries on
                    // as long as threadCanRun stays true and this is still the current poller.
                    Thread.sleep(8000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

        }
    }


    boolean isFirst = true;
    /**
     * Asks the server whether the address in the email field has been confirmed. A reply whose
     * data is "Ativated" ends polling and moves on to Cadastro; any other reply changes nothing,
     * so the poller keeps asking.
     */
    private class checkEmailLinkAtivation extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {


            // A new client is built for each check, so every 8-second pass makes its own
            // connection.
            OkHttpClient client = new OkHttpClient();
            RequestBody formBody = new FormBody.Builder()
                    .add("email", email)
                    .build();

            Request request = new Request.Builder()
                    .url(params[0])
                    .post(formBody)
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();

            try {
                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                // An empty reply fails the parse below and is ignored, leaving the poller running.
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



            JSONObject object;
            try {
                // Parse failures return quietly; no dialog is shown because the next pass will try
                // again.
                object = new JSONObject(result);
            }catch (Exception e){
                e.printStackTrace();
                return;
            }
            try{

                // The match ignores case, so "ativated" also counts. A missing data key throws and
                // is swallowed by the empty catch.
                if(object.getString("data").equalsIgnoreCase("Ativated")){

                    // Only the flag is cleared; the poller is not interrupted and stops after its
                    // current sleep.
                    threadCanRun = false;

                    // The filtro view is made visible during the 3000 ms delay before Cadastro
                    // opens.
                    findViewById(R.id.filtro).setVisibility(View.VISIBLE);

                    // onPostExecute runs on the main thread, so this Handler posts the delayed
                    // launch to the main looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(ValidadeEmail.this, Cadastro.class);
                            intent.putExtra("email", email);
                            intent.putExtra("name", name);
                            // Cadastro receives an empty id, the stored name, address and photo,
                            // and isFromValidateEmail set to true.
                            intent.putExtra("id", "");
                            intent.putExtra("photo", photo);
                            intent.putExtra("isFromValidateEmail", true);
                            startActivity(intent);

                            // finish removes this screen so back from Cadastro does not return to
                            // the waiting layout.
                            finish();
                        }
                    }, 3000);
                }

            }catch (Exception e){  }
        }
    }
}
