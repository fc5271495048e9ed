/*
 * Shows a TV channel's daily, weekly and monthly subscription plans and subscribes the local user
 * to the chosen one. onCreate reads the channel id and name from the launching Intent, loads the
 * stored user and starts myTaskGetSubscricao, whose onPostExecute fills the price labels and
 * overwrites the plan id and price fields that the click handlers in acao later read. A plan click
 * takes one of three routes: a confirmation dialog that posts with the user's TV number, the
 * PagamentoSubscricao activity for paid plans, or a free-subscription post for plans priced "0".
 * The two subscribe tasks share progressDialog, which each dialog assigns right before starting a
 * task and each task dismisses when it finishes. A successful subscription, either reported by the
 * server or returned by the payment screen, ends the activity with RESULT_OK, and back navigation
 * ends it with result 0.
 */
package com.cytetec.myunitel.UnitelTV;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class SubscreverCanal extends AppCompatActivity {
    /**
     * Channel id from the "idcanal" extra; it is appended to the plan-lookup URL on the first load
     * and on every reload.
     */
    private String idcanal = "";
    /**
     * Day counts for each plan, sent unchanged as the num_dia form field or the "numeroDia" extra;
     * the server never overwrites them.
     */
    private String numeroDia = "1";
    private String numeroSemana = "7";
    private String numedoMes = "30";
    /**
     * Default plan ids, used only until a successful load replaces them with the server's
     * id_subs_has_plano* values.
     */
    private String id_subs_has_planoDiario = "1";
    private String id_subs_has_planoSemanal = "7";
    private String id_subs_has_planoMensal = "30";
    /**
     * Plan prices stay "" until a load succeeds. The click handlers compare them with "0", so ""
     * counts as a paid price.
     */
    private String precoDiario = "";
    private String precoSemanal = "";
    private String precoMensal = "";
    private String nomeCanal = "";
    /**
     * Shared by both subscribe tasks: a dialog handler assigns it just before execute(), and the
     * task's onPostExecute dismisses it, so a task must never start without it being set.
     */
    private ProgressDialog progressDialog;
    /**
     * Read from the local database once in onCreate. Its TV number decides the click route, and
     * its user id is posted by both subscribe tasks.
     */
    private UtilizadorApp utilizadorApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscrever_canal);
        // The topBar view is made visible only when the device runs exactly KitKat; on every other
        // version it keeps the layout's visibility.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            LinearLayout box_traduzido = findViewById(R.id.topBar);
            box_traduzido.setVisibility(View.VISIBLE);
        }
        Toolbar mToolbar = (Toolbar) findViewById(R.id.mToolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Both extras can be null if the launcher omits them; idcanal would then append the text
        // "null" to the URL.
        idcanal = getIntent().getStringExtra("idcanal");
        nomeCanal = getIntent().getStringExtra("nomeCanal");
        utilizadorApp = new DatabaseHandler(getBaseContext()).getUser();
        Toast.makeText(getBaseContext(), "32423424234234", Toast.LENGTH_LONG).show();
        // The first plan load starts before acao wires the buttons, but its result always arrives
        // later on the main thread, so the handlers are in place by then.
        myTaskGetSubscricao task = new myTaskGetSubscricao();
        task.execute("https://tv.example/App/api/myTvSubscriptionPlan/" + idcanal);
        acao();
    }

    /**
     * Wires the reload box and the three plan boxes. The plan handlers differ only in which
     * day-count, plan-id and price fields they pass on.
     */
    private void acao() {
        findViewById(R.id.boxreload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the reload box and shows the spinner before retrying; onPostExecute hides
                // the spinner again and shows either content or the reload box.
                findViewById(R.id.boxreload).setVisibility(View.GONE);
                findViewById(R.id.loading).setVisibility(View.VISIBLE);
                myTaskGetSubscricao task = new myTaskGetSubscricao();
                task.execute("https://tv.example/App/api/myTvSubscriptionPlan/" + idcanal);
            }
        });
        // Monthly plan; the weekly and diario handlers below follow the same three-way choice with
        // their own fields.
        findViewById(R.id.boxMensal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A TV number other than "-1" opens the three-button dialog, whose card button
                // repeats the paid/free choice made below.
                if (!utilizadorApp.getNumero_gestao_tv().equalsIgnoreCase("-1")) {
                    DialogCOnfirmacao("Tem a certeza que pretende subscrever ao canal " + nomeCanal + " por um plano de 30 dias?", numedoMes, id_subs_has_planoMensal, precoMensal);
                } else {
                    // Example: precoMensal "0" skips payment and asks to confirm a free
                    // subscription; "1500" or a still-empty "" opens PagamentoSubscricao.
                    if (!precoMensal.equalsIgnoreCase("0")) {
                        Intent intent = new Intent(SubscreverCanal.this, PagamentoSubscricao.class);
                        intent.putExtra("numeroDia", numedoMes);
                        intent.putExtra("id_subs_has_plano", id_subs_has_planoMensal);
                        intent.putExtra("preco", precoMensal);
                        // Request code 1 is shared by every payment launch; onActivityResult
                        // handles only this code.
                        startActivityForResult(intent, 1);
                    } else {
                        DialogCOnfirmacaoGrate("Tem a certeza que pretende subscrever ao canal " + nomeCanal + " por um plano de 30 dias?", numedoMes, id_subs_has_planoMensal);
                    }

                }
            }
        });
        findViewById(R.id.boxSemanal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!utilizadorApp.getNumero_gestao_tv().equalsIgnoreCase("-1")) {
                    DialogCOnfirmacao("Tem a certeza que pretende subscrever ao canal " + nomeCanal + " por 1 Semana?", numeroSemana, id_subs_has_planoSemanal, precoSemanal);
                } else {
                    if (!precoSemanal.equalsIgnoreCase("0")) {
                        Intent intent = new Intent(SubscreverCanal.this, PagamentoSubscricao.class);
                        intent.putExtra("numeroDia", numeroSemana);
                        intent.putExtra("id_subs_has_plano", id_subs_has_planoSemanal);
                        intent.putExtra("preco", precoSemanal);
                        startActivityForResult(intent, 1);
                    } else {
                        DialogCOnfirmacaoGrate("Tem a certeza que pretende subscrever ao canal " + nomeCanal + " por 1 Semana?", numeroSemana, id_subs_has_planoSemanal);
                    }

                }


            }
        });
        findViewById(R.id.boxDiario).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!utilizadorApp.getNumero_gestao_tv().equalsIgnoreCase("-1")) {
                    DialogCOnfirmacao("Tem a certeza que pretende subscrever ao canal " + nomeCanal + " por 1 dia?", numeroDia, id_subs_has_planoDiario, precoDiario);
                } else {
                    if (!precoDiario.equalsIgnoreCase("0")) {
                        Intent intent = new Intent(SubscreverCanal.this, PagamentoSubscricao.class);
                        intent.putExtra("numeroDia", numeroDia);
                        intent.putExtra("id_subs_has_plano", id_subs_has_planoDiario);
                        intent.putExtra("preco", precoDiario);
                        startActivityForResult(intent, 1);
                    } else {
                        DialogCOnfirmacaoGrate("Tem a certeza que pretende subscrever ao canal " + nomeCanal + " por 1 dia", numeroDia, id_subs_has_planoDiario);

                    }

                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the payment screen ends this screen. Any other result leaves it open
        // so the user can pick another plan.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(getBaseContext(), "Acabou de subscrever ao canal " + nomeCanal, Toast.LENGTH_LONG).show();
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Yes/No dialog for free plans. "Sim" shows the progress dialog and posts to the
     * free-subscription endpoint, always with price "0".
     */
    private void DialogCOnfirmacaoGrate(String message, final String numero_dia, final String id_subscricao) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SubscreverCanal.this);
        // Non-cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("Sim",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        progressDialog = ProgressDialog.show(SubscreverCanal.this, "", "A subscrever ...", true);
                        newTaskSubscreeverGratesCard task = new newTaskSubscreeverGratesCard();
                        // Argument order is URL, day count, plan id, price; doInBackground reads
                        // them by these positions.
                        task.execute("https://tv.example/App/api/freeSubscribe", numero_dia, id_subscricao, "0");
                    }
                });
        builder.setNegativeButton("Não",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // findViewById on the dialog only works after show() has built its views, which is why the
        // font is applied after showing.
        AlertDialog alert11 = builder.show();
        TextView messageText = (TextView) alert11.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(), messageText, "dax.ttf");
    }

    /**
     * Three-way dialog for users with a TV number. SIm subscribes with that number, nao closes,
     * and cartao goes to card payment, or to the free endpoint when the price is "0".
     */
    private void DialogCOnfirmacao(String message, final String num_dia, final String id_subs_has_plano, final String preco) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(SubscreverCanal.this);
        builder.setCancelable(false);
        // The custom layout is inflated into this empty FrameLayout, which is set as the dialog's
        // view before create(), so the buttons exist once show() runs.
        FrameLayout frameView = new FrameLayout(SubscreverCanal.this);
        builder.setView(frameView);
        final AlertDialog alertDialog = builder.create();
        LayoutInflater inflater = alertDialog.getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.simple_alert_dialog, frameView);
        alertDialog.show();
        // Every button dismisses the dialog first, so it is not left open behind the progress
        // dialog or the payment screen.
        dialoglayout.findViewById(R.id.SIm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                progressDialog = ProgressDialog.show(SubscreverCanal.this, "", "A subscrever ...", true);
                newTaskSubscreeverComNumero task = new newTaskSubscreeverComNumero();
                // The fourth argument carries the real price, unlike the free route, which always
                // passes "0".
                task.execute("https://tv.example/App/api/makeSubscribe", num_dia, id_subs_has_plano, preco);
            }
        });
        dialoglayout.findViewById(R.id.nao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        dialoglayout.findViewById(R.id.cartao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Same price test as the plan boxes: "0" subscribes for free right away, and any
                // other string, including "", opens the payment screen.
                if (!preco.equalsIgnoreCase("0")) {
                    Intent intent = new Intent(SubscreverCanal.this, PagamentoSubscricao.class);
                    intent.putExtra("numeroDia", num_dia);
                    intent.putExtra("id_subs_has_plano", id_subs_has_plano);
                    intent.putExtra("preco", preco);
                    startActivityForResult(intent, 1);
                } else {
                    progressDialog = ProgressDialog.show(SubscreverCanal.this, "", "A subscrever ...", true);
                    newTaskSubscreeverGratesCard task = new newTaskSubscreeverGratesCard();
                    task.execute("https://tv.example/App/api/freeSubscribe", num_dia, id_subs_has_plano, "0");
                }
            }
        });
        TextView messageText2 = ((TextView) dialoglayout.findViewById(R.id.message));
        messageText2.setText(message);

    }

    /**
     * Non-cancelable with a single button, so the only way out sets RESULT_OK and finishes,
     * matching the payment-success path in onActivityResult.
     */
    private void DialogSubsCricaoSucesso(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SubscreverCanal.this);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("Sim",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Toast.makeText(getBaseContext(), "Acabou de subscrever ao canal " + nomeCanal, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);
                        finish();

                    }
                });
        AlertDialog alert11 = builder.show();
        TextView messageText = (TextView) alert11.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(), messageText, "dax.ttf");
    }

    /**
     * Error dialog with red message text. Its only button just closes it, leaving the plan screen
     * open for another try.
     */
    private void DialogSubsCricaoError(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SubscreverCanal.this);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("Sim",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder.show();
        TextView messageText = (TextView) alert11.findViewById(android.R.id.message);
        messageText.setTextColor(Color.RED);
        Util.setFont(getBaseContext(), messageText, "dax.ttf");
    }

    /**
     * Returns true for every menu item; only the home/up item does anything, sending it through
     * onBackPressed.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Result 0 equals Activity.RESULT_CANCELED, so the caller can tell that no subscription was
     * made.
     */
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(0, intent);
        finish();
    }

    /**
     * Loads the channel's plan data with a cache-bypassing GET and fills the screen, or shows the
     * reload box on any failure.
     */
    private class myTaskGetSubscricao extends AsyncTask<String, Integer, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns "" when the call throws IOException; onPostExecute treats "" as a connection
         * failure.
         */
        protected String doInBackground(String... arg0) {
            String resp = "";
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(arg0[0])
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();

            try {
                Response response = client.newCall(request).execute();
                // The body is read whatever the HTTP status, so an error page reaches the JSON
                // parsing and fails there instead.
                resp = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return resp;
        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        /**
         * Runs on the main thread, so it can safely touch the views and the price and plan fields
         * that the click handlers read.
         */
        protected void onPostExecute(String resp) {
            super.onPostExecute(resp);
            findViewById(R.id.loading).setVisibility(View.GONE);
            // Empty text comes only from a failed call or an empty body; both simply offer a
            // retry.
            if (resp.length() == 0) {
                findViewById(R.id.boxreload).setVisibility(View.VISIBLE);
            } else {
                try {

                    JSONObject jObj = new JSONObject(resp);
                    try {
                        // The "data" value is itself JSON text and is parsed a second time. A
                        // missing key anywhere below jumps to the reload box.
                        JSONObject data = new JSONObject(jObj.getString("data"));
                        ((TextView) (findViewById(R.id.descricao))).setText(Html.fromHtml(data.getString("description")));
                        TextView precoDay = ((TextView) (findViewById(R.id.diario)));
                        // Example: precoDiario "0" shows the free label, and "250" shows "250
                        // ECV". The same rule is applied to the monthly and weekly prices.
                        if (data.getString("precoDiario").equalsIgnoreCase("0")) {
                            precoDay.setText("Grátis");
                        } else {
                            precoDay.setText(data.getString("precoDiario") + " ECV");
                        }
                        TextView precoMensal = ((TextView) (findViewById(R.id.precoMensal)));
                        if (data.getString("precoMensal").equalsIgnoreCase("0")) {
                            precoMensal.setText("Grátis");
                        } else {
                            precoMensal.setText(data.getString("precoMensal") + " ECV");
                        }
                        TextView precoSemanal = ((TextView) (findViewById(R.id.precoSemanal)));
                        if (data.getString("precoSemanal").equalsIgnoreCase("0")) {
                            precoSemanal.setText("Grátis");
                        } else {
                            precoSemanal.setText(data.getString("precoSemanal") + " ECV");
                        }
                        // Fields are assigned only after all three labels are set. If one of these
                        // lookups throws, the fields assigned before it keep their new values.
                        id_subs_has_planoDiario = data.getString("id_subs_has_planoDiario");
                        id_subs_has_planoSemanal = data.getString("id_subs_has_planoSemanal");
                        id_subs_has_planoMensal = data.getString("id_subs_has_planoMensal");
                        precoDiario = data.getString("precoDiario");
                        // The qualifier is needed because the local TextViews named precoSemanal
                        // and precoMensal hide these fields here; precoDiario has no such local.
                        SubscreverCanal.this.precoSemanal = data.getString("precoSemanal");
                        SubscreverCanal.this.precoMensal = data.getString("precoMensal");
                        // The content box appears only after every lookup has succeeded.
                        findViewById(R.id.boxConteudo).setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        findViewById(R.id.boxreload).setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    findViewById(R.id.boxreload).setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Posts a subscription that carries the user's TV number as num_sub along with the user id,
     * plan id, price and day count.
     */
    private class newTaskSubscreeverComNumero extends AsyncTask<String, Integer, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Args: [0] URL, [1] day count, [2] plan id, [3] price, as passed from DialogCOnfirmacao.
         */
        protected String doInBackground(String... arg0) {
            String resp = "";
            OkHttpClient client = new OkHttpClient();
            RequestBody formBody = new FormBody.Builder()
                    .add("iduser", utilizadorApp.getIduser())
                    .add("id_SubHasPlano", arg0[2])
                    .add("preco", arg0[3])
                    .add("num_dia", arg0[1])
                    .add("num_sub", utilizadorApp.getNumero_gestao_tv())
                    .build();

            Request request = new Request.Builder()
                    .url(arg0[0])
                    .post(formBody)
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();
            try {
                Response response = client.newCall(request).execute();
                resp = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return resp;
        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        protected void onPostExecute(String resp) {
            super.onPostExecute(resp);
            // Dismisses the dialog that SIm set before starting this task; it must run before any
            // result dialog is shown.
            progressDialog.dismiss();
            if (resp.length() == 0) {
                DialogSubsCricaoError("Error. Verifique a sua conexão a internet");
            } else {
                try {
                    // Re-encodes the text as ISO-8859-1 bytes and decodes them as UTF-8. Example:
                    // the two characters "Ã©" become bytes C3 A9, which decode to "é"; characters
                    // outside ISO-8859-1 turn into '?' first.
                    String isoString = new String(resp.toString().getBytes("ISO-8859-1"), "UTF-8");
                    resp = isoString;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {

                    JSONObject jObj = new JSONObject(resp);
                    try {
                        // Success is the "data" text "Sucesso" compared without regard to case.
                        // Any other value is shown as the error message.
                        if (jObj.getString("data").equalsIgnoreCase("Sucesso")) {

                            DialogSubsCricaoSucesso("Acabou de subscrever ao canal " + nomeCanal);
                        } else {
                            DialogSubsCricaoError(jObj.getString("data"));
                        }
                    } catch (Exception e) {
                        // Reached when the JSON has no "data" key, while the outer catch handles
                        // text that is not JSON at all; both show the same message.
                        DialogSubsCricaoError("Subscrição feita sem sucesso");

                    }
                } catch (Exception e) {
                    DialogSubsCricaoError("Subscrição feita sem sucesso");
                }

            }
        }
    }

    /**
     * Free-subscription post that sends no TV number and always sends price "0", ignoring the
     * fourth execute argument.
     */
    private class newTaskSubscreeverGratesCard extends AsyncTask<String, Integer, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... arg0) {
            String resp = "";
            OkHttpClient client = new OkHttpClient();
            // Only arg0[1] and arg0[2] are read from the arguments; the URL comes from arg0[0].
            RequestBody formBody = new FormBody.Builder()
                    .add("iduser", utilizadorApp.getIduser())
                    .add("id_SubHasPlano", arg0[2])
                    .add("preco", "0")
                    .add("num_dia", arg0[1])
                    .build();

            Request request = new Request.Builder()
                    .url(arg0[0])
                    .post(formBody)
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();
            try {
                Response response = client.newCall(request).execute();
                resp = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return resp;
        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        protected void onPostExecute(String resp) {
            super.onPostExecute(resp);
            // Both callers set progressDialog just before executing this task, so it is dismissed
            // here in every outcome.
            progressDialog.dismiss();
            if (resp.length() == 0) {
                DialogSubsCricaoError("Error. Verifique a sua conexão a internet");
            } else {
                try {
                    // Same re-encoding as the numbered subscription, applied before the JSON is
                    // parsed.
                    String isoString = new String(resp.toString().getBytes("ISO-8859-1"), "UTF-8");
                    resp = isoString;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {

                    JSONObject jObj = new JSONObject(resp);
                    try {
                        // Handles results the same way as newTaskSubscreeverComNumero: "Sucesso"
                        // finishes with RESULT_OK through the success dialog.
                        if (jObj.getString("data").equalsIgnoreCase("Sucesso")) {
                            DialogSubsCricaoSucesso("Acabou de subscrever ao canal " + nomeCanal);
                        } else {
                            DialogSubsCricaoError(jObj.getString("data"));
                        }
                    } catch (Exception e) {
                        DialogSubsCricaoError("Subscrição feita sem sucesso");

                    }
                } catch (Exception e) {
                    // Also covers text that is not JSON, such as an HTML error page read in
                    // doInBackground.
                    DialogSubsCricaoError("Subscrição feita sem sucesso");
                }
            }
        }
    }

}
