package com.cytetec.myunitel.UnitelTV;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Adapter.AdpterTv.AdapterPlanosSubscription;
import com.cytetec.myunitel.Object.Plano;
import com.cytetec.myunitel.R;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * Subscription plans of the channel "idcanal" ("nomeCanal"); the adapter subscribes and closes
 * this screen with RESULT_OK, as does a paid card subscription.
 */
public class NovoPlanoSubscricao extends AppCompatActivity {

    private static final String[] PLANOS = {"Diario", "Semanal", "Mensal"};
    private static final String[] NOMES = {"Diário", "Semanal", "Mensal"};
    private static final String[] DIAS = {"1", "7", "30"};
    private String idcanal, nomeCanal;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novo_plano_subscricao);
        setSupportActionBar((Toolbar) findViewById(R.id.mToolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        idcanal = getIntent().getStringExtra("idcanal");
        nomeCanal = getIntent().getStringExtra("nomeCanal");
        getSupportActionBar().setTitle(nomeCanal);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        new getPlanos().execute("https://tv.example/App/api/myTvSubscriptionPlan/" + idcanal);

        findViewById(R.id.boxreload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.boxreload).setVisibility(View.GONE);
                findViewById(R.id.loading).setVisibility(View.VISIBLE);
                new getPlanos().execute("https://tv.example/App/api/myTvSubscriptionPlan/" + idcanal);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return true;
    }

    // Same plan request as SubscreverCanal: a description and a price and plan id per period
    private class getPlanos extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... urls) {
            Request request = new Request.Builder().url(urls[0]).cacheControl(new CacheControl.Builder().noCache().build()).build();
            try {
                return new OkHttpClient().newCall(request).execute().body().string();
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        protected void onPostExecute(String resp) {
            super.onPostExecute(resp);
            findViewById(R.id.loading).setVisibility(View.GONE);
            try {
                JSONObject data = new JSONObject(new JSONObject(resp).getString("data"));
                ((TextView) findViewById(R.id.descricao)).setText(Html.fromHtml(data.getString("description")));
                ArrayList<Plano> planos = new ArrayList<>();
                for (int i = 0; i < PLANOS.length; i++) {
                    if (!data.has("preco" + PLANOS[i])) continue;
                    Plano plano = new Plano(DIAS[i], NOMES[i], data.getString("preco" + PLANOS[i]), "-1");
                    plano.setId_subs_has_plano(data.getString("id_subs_has_plano" + PLANOS[i]));
                    plano.setNum_dia(DIAS[i]);
                    plano.setDescricao(DIAS[i] + (i == 0 ? " dia" : " dias"));
                    planos.add(plano);
                }
                recyclerView.setAdapter(new AdapterPlanosSubscription(NovoPlanoSubscricao.this, planos, nomeCanal));
            } catch (Exception e) {
                findViewById(R.id.boxreload).setVisibility(View.VISIBLE);
            }
        }
    }
}
