/*
 * Bill-payment screen: it fetches the payee entities for the stored user's contact and shows them
 * in a horizontal list. On pay it forwards the reference, the amount and the chosen entity code to
 * PagamentoWebView with isFactura set to true. The chosen entity arrives through EventBus: the
 * activity registers in onCreate, keeps the value from each Entidade event in entidadeCode, and
 * unregisters in onDestroy. The fetch runs in the getEntidades task. Its onPostExecute either
 * fills the list and reveals the payment box, or shows a reload box that repeats the same request.
 */
package com.cytetec.myunitel;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Adapter.AdapterEntidades;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Object.Entidade;
import com.cytetec.myunitel.Object.UtilizadorApp;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class PagamentoFatura extends AppCompatActivity {

    /**
     * Rebuilt on each successful fetch and handed to a new adapter.
     */
    private ArrayList<Entidade> entidades;
    private RecyclerView recyclerView;
    private UtilizadorApp utilizadorApp;
    /**
     * Code of the selected entity; it stays empty until an Entidade event arrives, and while empty
     * the pay button only shows a toast.
     */
    String entidadeCode = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagamento_fatura);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.mToolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            LinearLayout topBar = findViewById(R.id.topBar);
            topBar.setVisibility(View.VISIBLE);
        }

        // The user row from the local database supplies the contact used in the fetch URL.
        DatabaseHandler databaseHandler = new DatabaseHandler(getBaseContext());
        utilizadorApp = databaseHandler.getUser();

        recyclerView = findViewById(R.id.rvEntidade);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext(),LinearLayoutManager.HORIZONTAL, false));




        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        final EditText referencias = findViewById(R.id.referencias);
        final EditText valor = findViewById(R.id.valor);

        findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, so only the first missing item is reported: reference, then
                // amount, then entity. The amount is forwarded exactly as typed, with no numeric
                // check here.
                if (referencias.getText().toString().length()==0){
                    Toast.makeText(getBaseContext(),"Referência não pode ser vazio",Toast.LENGTH_LONG).show();
                }
                else if (valor.getText().toString().length()==0){
                    Toast.makeText(getBaseContext(),"Valor não pode ser vazio",Toast.LENGTH_LONG).show();
                }
                else if (entidadeCode.length()==0){
                    Toast.makeText(getBaseContext(),"Escolha a entidade",Toast.LENGTH_LONG).show();
                }
                else {
                    Intent pagamento = new Intent(PagamentoFatura.this, PagamentoWebView.class);
                    pagamento.putExtra("valor", valor.getText().toString());
                    pagamento.putExtra("entidade", entidadeCode);
                    pagamento.putExtra("referencia", referencias.getText().toString());
                    // isFactura sends PagamentoWebView into its bill-payment branch, where it
                    // reads referencia and entidade.
                    pagamento.putExtra("isFactura",true);

                    startActivity(pagamento);
                }
            }
        });

        findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The info button opens a dialog without a title that shows the info_ref layout.
                final Dialog dialog = new Dialog(PagamentoFatura.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.info_ref);
                dialog.show();
            }
        });



        // A null contact falls back to a fixed placeholder so that the URL can still be built.
        String contacto = utilizadorApp.getContacto()==null?"0000000":utilizadorApp.getContacto();
        String url = "https://billing.example/api/PagamentoFatura/ListEntityCode/"+contacto;
        new getEntidades().execute(url);
    }

    /**
     * EventBus calls this for each posted Entidade; the last one received is the one used.
     */
    public void onEvent(Entidade e) {
        entidadeCode = e.getValue();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home)
        {
            onBackPressed();
        }
        return true;
    }

    /**
     * Downloads the entity list on a worker thread, then updates the views on the main thread in
     * onPostExecute.
     */
    private class getEntidades extends AsyncTask<String,Integer,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            OkHttpClient client = new OkHttpClient();

            // The no-cache directive makes each load ask the server instead of reusing a cached
            // response.
            Request request = new Request.Builder()
                    .url(strings[0])
                    .get()
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();
            try {
                okhttp3.Response response = client.newCall(request).execute();
                // Returns the raw response body, or falls through to the empty string when the
                // call throws IOException.
                return response.body().string();

            } catch (IOException e) {

                e.printStackTrace();
            }

            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                // Any exception in this block is swallowed; the loading indicator is already
                // hidden by then, and the views keep whatever state they had reached.
                findViewById(R.id.loading).setVisibility(View.GONE);

                // An empty string means the request failed. A non-empty body must be an object
                // whose ListEntityCode holds objects with Label and Value fields.
                if (s.length()>0){
                    entidades = new ArrayList<>();
                    findViewById(R.id.boxPay).setVisibility(View.VISIBLE);
                    findViewById(R.id.pay).setVisibility(View.VISIBLE);

                    JSONObject jsonObject = new JSONObject(s);

                    JSONArray jsonArray = new JSONArray(jsonObject.getString("ListEntityCode"));
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jb =new JSONObject(jsonArray.getString(i));
                        Entidade en = new Entidade();
                        en.setLabel(jb.getString("Label"));
                        en.setValue(jb.getString("Value"));
                        entidades.add(en);
                    }

                    AdapterEntidades adapterEntidades = new AdapterEntidades(getBaseContext(), entidades);
                    recyclerView.setAdapter(adapterEntidades);

                }
                else{

                    // On failure the reload box restarts the request with a new task, since an
                    // AsyncTask instance can execute only once.
                    findViewById(R.id.boxreload).setVisibility(View.VISIBLE);

                    findViewById(R.id.boxreload).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            findViewById(R.id.boxreload).setVisibility(View.GONE);
                            findViewById(R.id.loading).setVisibility(View.VISIBLE);
                            String contacto = utilizadorApp.getContacto()==null?"0000000":utilizadorApp.getContacto();
                            String url = "https://billing.example/api/PagamentoFatura/ListEntityCode/"+contacto;
                            new getEntidades().execute(url);
                        }
                    });

                }
            }
            catch (Exception e){

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the destroyed activity stops receiving
        // Entidade events.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }
}
