/*
 * Calculates a partner product's discounted price and bonus points from a typed price. It works in
 * two modes chosen by the "isTroca" extra. Without it, the partner name and product list arrive in
 * the intent. With it, the list holds only a placeholder. Tapping the name then opens
 * SearchParceiro, whose result starts an AsyncTask that downloads that partner's products into the
 * spinner.
 */
package com.cytetec.myunitel;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cytetec.myunitel.Adapter.SpinnerAdapterParceiros;
import com.cytetec.myunitel.Object.Parceiro;
import com.cytetec.myunitel.Object.ProdutoParceiro;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every product list shown here starts with the "Escolher produto" placeholder at index 0, and the
 * simulate button refuses it.
 */
public class SimularPreco extends AppCompatActivity {

    private Spinner categoriaParceiro;
    /**
     * Shared by the spinner adapter and getProduto; spinner positions index straight into this
     * list.
     */
    private ArrayList<ProdutoParceiro> produtoParceiros;
    private TextView nomeParceiro;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simular_preco);


        Toolbar toolbar = (Toolbar) findViewById(R.id.mToolbar);
        setSupportActionBar(toolbar);

        // The extra topBar layout is shown only on API 19.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            LinearLayout mLinearLayout = (LinearLayout) this.findViewById(R.id.topBar);
            mLinearLayout.setVisibility(View.VISIBLE);
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");

        nomeParceiro = (TextView) findViewById(R.id.nomeParceiro);

        // The same flag is read again in acao to decide whether the partner name is clickable.
        boolean isTroca = getIntent().getBooleanExtra("isTroca", false);

        if (isTroca){
            produtoParceiros = new ArrayList<>();
            produtoParceiros.add(new ProdutoParceiro("Escolher produto"));
        }else {
            // Here the caller supplies both the name and the product list; the list is expected to
            // be an ArrayList of ProdutoParceiro.
            nomeParceiro.setText(getIntent().getStringExtra("nomeParceiro"));
            produtoParceiros = (ArrayList<ProdutoParceiro>) getIntent().getSerializableExtra("arrayProduto");
        }

        categoriaParceiro = (Spinner) findViewById(R.id.categoriaParceiro);
        SpinnerAdapterParceiros spinnerArrayAdapter = new SpinnerAdapterParceiros(getBaseContext(), produtoParceiros);
        categoriaParceiro.setAdapter(spinnerArrayAdapter);

        acao();

    }

    /**
     * Wires the simulate button and, in troca mode, the partner search; onCreate calls it once the
     * spinner and list are set.
     */
    private void acao() {

        findViewById(R.id.btnSimular).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    EditText edtpreco = (EditText) findViewById(R.id.edtpreco);

                    // Checks run in order: a partner is chosen, then a real product is selected,
                    // then a price is entered. Only the first failing check is reported.
                    if (nomeParceiro.getText().length() == 0){
                        Toast.makeText(getBaseContext(), "Por favor, procure um Cliente + antes de simular desconto", Toast.LENGTH_LONG).show();
                    }else {

                        ProdutoParceiro prod = produtoParceiros.get(categoriaParceiro.getSelectedItemPosition());

                        if (prod.getNome().equalsIgnoreCase("Escolher produto")){
                            Toast.makeText(getBaseContext(), "Por favor, escolher o produto do Cliente +", Toast.LENGTH_LONG).show();

                        }else{
                            if (edtpreco.getText().length() == 0) {
                                edtpreco.setError("Por favor, introduza o preço do produto");
                            } else {
                                TextView txtPreco = (TextView) findViewById(R.id.txtPreco);
                                TextView txtPontos = (TextView) findViewById(R.id.txtPontos);

                                // All maths uses int division, which truncates. With a price of
                                // 1000 and a percentage of "10": prec = 10000, total = 100, pontos
                                // = 100 / 15 = 6, and tot = 900 ECV.
                                int preco = Integer.parseInt(edtpreco.getText().toString());
                                int prec = Integer.parseInt(produtoParceiros.get(categoriaParceiro.getSelectedItemPosition()).getPercentagem()) * preco;
                                int total = (prec / 100);
                                int pontos = total /15;
                                int tot = preco - total;

                                txtPreco.setText(tot + "ECV");
                                txtPontos.setText("+"+pontos+" pontos");

                                findViewById(R.id.lnQuant).setVisibility(View.VISIBLE);
                            }
                        }
                    }

                }catch (Exception ex){
                    // Catches any failure in the block, including a non-numeric price or
                    // percentage, and reports it as an invalid price.
                    Toast.makeText(getBaseContext(), "Por favor, introduza um preço válido", Toast.LENGTH_LONG).show();
                }
            }
        });

        boolean isTroca = getIntent().getBooleanExtra("isTroca", false);

        if (isTroca){
            findViewById(R.id.nomeParceiro).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Request code 10 and the "isSimular" extra let onActivityResult match this
                    // search when it returns.
                    Intent search =new Intent(SimularPreco.this, SearchParceiro.class);
                    search.putExtra("isSimular", true);

                    startActivityForResult(search, 10);
                }
            });
        }
    }

    /**
     * Home navigates back; every item, handled or not, is reported as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home){
            onBackPressed();
        }

        return true;
    }

    /**
     * Downloads a partner's product list off the main thread and rebuilds the spinner from it on
     * the main thread.
     */
    private class getProduto extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Sends a GET for strings[0] that bypasses the HTTP cache and returns the body as text.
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

            // An IOException yields an empty string. onPostExecute then fails to parse it and
            // shows the load-error toast.
            return "";
        }

        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // The response is expected to be an object whose "data" field holds a JSON array
                // of products.
                JSONObject objt = new JSONObject(result);
                JSONArray jarr = new JSONArray(objt.getString("data"));

                // The list is cleared before parsing the items, so a parse failure after this
                // point leaves only the entries added so far.
                produtoParceiros.clear();
                produtoParceiros.add(new ProdutoParceiro("Escolher produto"));

                for (int i =0; i < jarr.length(); i++){
                    ProdutoParceiro prod = new Gson().fromJson(jarr.getString(i), ProdutoParceiro.class);
                    // Fetched products are appended after the placeholder, which stays first;
                    // a repeated search replaces the earlier results.
                    produtoParceiros.add(prod);
                }

                // A fresh adapter is set so the spinner shows the rebuilt list.
                categoriaParceiro.setAdapter(new SpinnerAdapterParceiros(getBaseContext(), produtoParceiros));

            }catch (Exception e){
                Toast.makeText(getBaseContext(), "Não foi possível carregar os produtos do Cliente +", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the search started with code 10 and carrying data is used; the
        // partner object comes back in the "obj" extra.
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null){
                    Parceiro p = (Parceiro) data.getSerializableExtra("obj");

                    nomeParceiro = (TextView) findViewById(R.id.nomeParceiro);
                    nomeParceiro.setText(p.getNome());

                    // Up to 30 products for the chosen partner are fetched, starting at offset 0.
                    new getProduto().execute("https://portal.operator.example/yiiapi/web/api/produtoparceiros/produtos-parceiros?parceiro="+p.getIdparceiro()+"&offset=0&limit=30");
                }
            }
        }
    }
}
