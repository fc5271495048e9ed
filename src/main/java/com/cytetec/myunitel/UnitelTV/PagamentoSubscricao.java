/*
 * Collects payment card details for a plan subscription and posts them, with the price, day count
 * and plan id taken from the launching Intent, to a payment endpoint. The details are typed in,
 * picked from saved cards in a spinner, or returned by the card-list screen. Month and year
 * spinners write their labels into the mes and ano EditTexts, and those are the values the Next
 * button checks. A valid form opens a confirmation dialog, which shows a progress dialog and
 * starts the background request. onPostExecute closes the progress dialog and reports the outcome;
 * on success the screen finishes with result -1.
 */
package com.cytetec.myunitel.UnitelTV;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cytetec.myunitel.Adapter.SpinnerAdapter;
import com.cytetec.myunitel.Adapter.SpinnerSettingAdapter;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.CVV2;
import com.cytetec.myunitel.ListCard;
import com.cytetec.myunitel.Object.MyCards;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class PagamentoSubscricao extends AppCompatActivity {

    /**
     * Price from the "preco" extra; it is shown with an " ECV" suffix and sent as the preco form
     * field.
     */
    private String valor="";

    private EditText numeroCartao;
    private EditText mes;
    private EditText ano;
    private EditText cv2;
    private Button next;
    /**
     * Created in the confirmation dialog's positive button just before the task starts, and
     * dismissed in onPostExecute, which relies on that order.
     */
    private ProgressDialog progressDialog;
    private  UtilizadorApp utilizadorApp;
    private Spinner spinnerAno;
    private Spinner spinnerMes;
    private Spinner listCard;
    /**
     * Mirrors the listCard adapter contents, so the spinner position passed to the listener
     * indexes the same card here.
     */
    private ArrayList<MyCards> myCards;
    private DatabaseHandler databaseHandler;


    /**
     * Index 0 of each list holds a label ("Ano" / "Mês"); the other entries are two-character
     * strings matched exactly against a saved card's values.
     */
    private ArrayList<String> listAno;
    private ArrayList<String> listMes;


    /**
     * Lets the first onResume skip reloading cards that onCreate has just loaded.
     */
    private boolean isFirst = true;


    private String tipo = "";
    private String idConteudo = "";
    private String numeroDia = "";
    private String id_subs_has_plano="";
    /**
     * Set only when the Next button's checks pass, and read later when the payment is confirmed.
     */
    private String cardYear = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagamento);
        Toolbar toolbar = (Toolbar) findViewById(R.id.mToolbar);
        setSupportActionBar(toolbar);
        if (Build.VERSION.SDK_INT == 19) {
            LinearLayout topBar =  (LinearLayout) findViewById(R.id.topBar);
            topBar.setVisibility(View.VISIBLE);
        }
        // utilizadorApp supplies the id sent as the iduser form field.
        DatabaseHandler db = new DatabaseHandler(getBaseContext());
        utilizadorApp = db.getUser();
        valor = getIntent().getStringExtra("preco");
        numeroDia = getIntent().getStringExtra("numeroDia");
        id_subs_has_plano = getIntent().getStringExtra("id_subs_has_plano");
        numeroCartao = (EditText) findViewById(R.id.numero);
        mes = (EditText) findViewById(R.id.mes);
        ano = (EditText) findViewById(R.id.ano);
        cv2 = (EditText) findViewById(R.id.cv2);
        next = (Button) findViewById(R.id.next);
        spinnerAno = (Spinner) findViewById(R.id.spinnerAno);
        spinnerMes = (Spinner) findViewById(R.id.spinnerMes);
        listCard = (Spinner) findViewById(R.id.listCard);


        databaseHandler = new DatabaseHandler(getBaseContext());

        myCards = new ArrayList<>();

        // The placeholder at position 0 keeps the list aligned with the spinner, and the selection
        // listener ignores that position.
        myCards.add(new MyCards("Escolha Cartão de pagamento","","",""));
        myCards.addAll(databaseHandler.getListCard());

        listCard.setAdapter(new SpinnerAdapter(getBaseContext(),myCards));


        listAno = new ArrayList<>();
        listMes = new ArrayList<>();


        // Entries 1 to 5 are the current year plus i-1, so they run from this year to four years
        // ahead; substring(2,4) keeps the last two digits of the four-digit year.
        for(int i=0;i<6;i++){
            if(i==0){
                listAno.add("Ano");
            }else {
                listAno.add(((Calendar.getInstance().get(Calendar.YEAR )+(i-1))+"").substring(2,4));
            }
        }

        for(int i=0;i<=12;i++){
            if(i==0){
                listMes.add("Mês");
            }else {
                // Zero-padding makes every month exactly two characters, for example 3 becomes
                // "03", which the length-2 check on Next requires.
                if(i < 10){
                    listMes.add(("0"+i));
                }else {
                    listMes.add((i+""));
                }

            }
        }

        // These locals shadow the ano and mes EditText fields for the rest of onCreate; they are
        // only adapters.
        SpinnerSettingAdapter ano = new SpinnerSettingAdapter(getBaseContext(),listAno);
        spinnerAno.setAdapter(ano);

        SpinnerSettingAdapter mes = new SpinnerSettingAdapter(getBaseContext(),listMes);
        spinnerMes.setAdapter(mes);


        TextView t1 = (TextView) findViewById(R.id.t1);
        t1.setText(Html.fromHtml(""));
        Util.setFont(getBaseContext(),(TextView)findViewById(R.id.title),"robotoregular.ttf");
        Util.setFont(getBaseContext(),(TextView)findViewById(R.id.t1),"dax.ttf");


        TextView valores = (TextView) findViewById(R.id.valor);
        Util.setFont(getBaseContext(),valores,"daxbold.ttf");
        valores.setText(valor+ " ECV");


        // Non-null because the toolbar was installed as the support action bar above.
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("");
        // Listeners are registered last, once the lists and spinners they use exist.
        action();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the first resume the list is rebuilt from the database, so cards stored while
        // another screen was in front appear. The new adapter resets the spinner to the
        // placeholder.
        if (!isFirst) {
            myCards = new ArrayList<>();
            myCards.add(new MyCards("Escolha Cartão de pagamento","","",""));
            myCards.addAll(databaseHandler.getListCard());
            listCard.setAdapter(new SpinnerAdapter(getBaseContext(),myCards));
        }
        isFirst = false;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.card, menu);
        return true;
    }


    /**
     * Asks for payment confirmation. The execute arguments are in the order doInBackground reads
     * them: URL, user id, price, number, CVV, month, year.
     */
    private void DialogLogOut(){
        AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(this);
// set dialog message
        alertDialogBuilder1.setMessage("Deseja continuar com o pagamento?");
        alertDialogBuilder1.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                progressDialog = ProgressDialog.show(PagamentoSubscricao.this, "",
                        "A efectuar pagamento ...", true);

               new conteudoPagamentoCanalSubscficao().execute(
                       "https://payments.example/app/api//tvCardChannelSubscripiontvCardChannelSubscripion",
                       utilizadorApp.getIduser(),
                       valor,
                       numeroCartao.getText().toString(),
                       cv2.getText().toString(),
                       mes.getText().toString(),
                       cardYear);
               dialog.dismiss();
            }
        });
        alertDialogBuilder1.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        // The message TextView exists only once the dialog is shown, so the font is set after
        // show().
        AlertDialog show = alertDialogBuilder1.show();
        TextView messageText = (TextView)show.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(),messageText,"dax.ttf");
    }



    private void DialogMenssage(String menssagem){
        AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(this);
// set dialog message
        alertDialogBuilder1.setMessage(menssagem);
        alertDialogBuilder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog show = alertDialogBuilder1.show();
        TextView messageText = (TextView)show.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(),messageText,"dax.ttf");
    }

    /**
     * Not cancelable, so only OK closes it; OK sets result -1 (RESULT_OK) and finishes the
     * activity.
     */
    private void DialogMenssageComfirm(String menssagem){
        AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(this);
// set dialog message
        alertDialogBuilder1.setMessage(menssagem);
        alertDialogBuilder1.setCancelable(false);
        alertDialogBuilder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent returnIntent = new Intent();
                setResult(-1,returnIntent);
                finish();
                dialog.cancel();
            }
        });
        AlertDialog show = alertDialogBuilder1.show();
        TextView messageText = (TextView)show.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(),messageText,"dax.ttf");
    }

    private void action(){
        findViewById(R.id.cvv2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PagamentoSubscricao.this, CVV2.class);
                startActivity(intent);

            }
        });

        listCard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Choosing a card fills the number and moves both date spinners, whose own
                // listeners then copy the values into mes and ano. indexOf gives -1 when a stored
                // value is not in the list, and that spinner is left where it was.
                if(i != 0){
                    numeroCartao.setText(myCards.get(i).getNumero());
                    int mesUser = listMes.indexOf(myCards.get(i).getMes());
                    if(mesUser >=0 ){
                        spinnerMes.setSelection(mesUser);
                    }
                    int anoUser  = listAno.indexOf(myCards.get(i).getAno());
                    if(anoUser >=0 ){
                        spinnerAno.setSelection(anoUser);
                    }
                }
                ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
                arrow.setVisibility(View.VISIBLE);


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        spinnerMes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 copies the "Mês" label into the field, and the check on Next rejects
                // it.
                mes.setText( listMes.get((int) i));



            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerAno.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ano.setText( listAno.get((int) i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first failure: number 16 characters,
                // month 2 characters and not the label, year 2 characters and not the label, CVV2
                // 3 characters. Each check compares string length only.
                if(numeroCartao.getText().toString().length()==16){
                    if(mes.getText().toString().length() == 2 && !mes.getText().toString().equalsIgnoreCase("Mês") ){
                        if(ano.getText().toString().length() == 2 && !ano.getText().toString().equalsIgnoreCase("Ano")){
                            // Captured here so the confirmation dialog sends the year that was
                            // checked.
                            cardYear = ano.getText().toString();
                            if(cv2.getText().toString().length()==3){
                                DialogLogOut();
                            }else {
                                DialogMenssage("CVV2 não é válido.");
                            }
                        }else {
                            DialogMenssage("O ano não é válido.");
                        }
                    }
                    else {
                        DialogMenssage("O mês Invalido não é válido.");
                    }
                }else {
                    DialogMenssage("O número do Cartão não é válido.");
                }

            }
        });
    }



    /**
     * Up goes through onBackPressed, which returns result 0. The card menu item opens ListCard
     * with request code 1, handled in onActivityResult.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.card:
                Intent intent = new Intent(this, ListCard.class);
                startActivityForResult(intent, 1);
                break;
        }
        return true;
    }

    /**
     * A card comes back only when requestCode is 1 and resultCode is -1. The loops compare month
     * and year case-insensitively and fall back to index 0 when nothing matches, so the spinner
     * listeners write the labels back into mes and ano. Picking from listCard instead leaves the
     * selection as it was.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1) {
            if(resultCode == -1){
                MyCards myCards = (MyCards) data.getSerializableExtra("result");
                numeroCartao.setText(myCards.getNumero());
                int mesUser=0;
                for(int i=0;i<listMes.size();i++){
                    if(myCards.getMes().equalsIgnoreCase(listMes.get(i))){
                        mesUser = i;
                        break;
                    }
                }
                spinnerMes.setSelection(mesUser);

                int anoUser=0;
                for(int i=0;i<listAno.size();i++){
                    if(myCards.getAno().equalsIgnoreCase(listAno.get(i))){
                        anoUser = i;
                        break;
                    }
                }
                spinnerAno.setSelection(anoUser);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        // 0 is RESULT_CANCELED, so the caller can tell a back press from the -1 sent after a
        // successful subscription.
        setResult(0,returnIntent);
        finish();
    }

    /**
     * comprar conteudo Subscficao
     */
    private class conteudoPagamentoCanalSubscficao extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // Connect, write and read each time out after 40 seconds. The form takes params[1..6]
            // in order, plus numeroDia and id_subs_has_plano read from the activity fields.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(40, TimeUnit.SECONDS)
                    .writeTimeout(40, TimeUnit.SECONDS)
                    .readTimeout(40, TimeUnit.SECONDS)
                    .build();


            //personalização do send Method
            RequestBody formBody = new FormBody.Builder()
                    .add("iduser", params[1])
                    .add("preco", params[2])
                    .add("nCard", params[3])
                    .add("cvv", params[4])
                    .add("dateMonth", params[5])
                    .add("dateYear", params[6])
                    .add("num_dia",numeroDia)
                    .add("id_SubHasPlano",id_subs_has_plano)
                    .build();

            // Posts the form to params[0] and asks caches not to serve a stored response.
            Request request = new Request.Builder()
                    .url(params[0])
                    .post(formBody)
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();
            Response response = null;
            try {
                response = okHttpClient.newCall(request).execute();
                // The body is returned whatever the HTTP status, and the JSON status field decides
                // the outcome.
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An IOException leaves this empty string, which onPostExecute reports as a connection
            // error.
            return "";
        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // An empty result means the request failed. Otherwise the body must be JSON whose
            // "status" string equals "200" to count as success. A missing key or bad JSON throws,
            // which is caught and reported as a payment error.
            if (result.length() > 0) {
                try {
                    JSONObject jObject = new JSONObject(result);

                    String status = jObject.getString("status");
                    if (status.equalsIgnoreCase("200")) {
                        DialogMenssageComfirm("Subscrição feita com sucesso");
                    }else {
                        DialogMenssage("Erro de pagamento");
                    }

                } catch (Exception e) {
                   DialogMenssage("Erro de pagamento");
                }
            } else {
                DialogMenssage("Erro de canexão a internet! ");
            }
        }
    }
}
