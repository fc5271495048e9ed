package com.cytetec.myunitel;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cytetec.myunitel.Adapter.AdapterParceiros;
import com.cytetec.myunitel.CustonView.App;
import com.cytetec.myunitel.Object.Parceiro;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Searches the partners by name. With "isSimular" a tap returns the partner as "obj" (through
 * AdapterParceiros); otherwise it opens the partner's details.
 */
public class SearchParceiro extends AppCompatActivity {

    private ArrayList<Parceiro> parceiros = new ArrayList<>();
    private RecyclerView recyclerView;
    private EditText pesquisa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_parceiro);
        setSupportActionBar((Toolbar) findViewById(R.id.mToolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        pesquisa = findViewById(R.id.pesquisa);
        pesquisa.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                mostrar();
            }
        });
        getParceiros();
    }

    private void getParceiros() {
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.GET, "https://portal.example/yiiapi/web/api/parceiros-dev/index",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        findViewById(R.id.loading).setVisibility(View.GONE);
                        try {
                            JSONArray regioes = new JSONArray(new JSONObject(s).getString("data"));
                            for (int j = 0; j < regioes.length(); j++) {
                                JSONArray lista = new JSONArray(new JSONObject(regioes.getString(j)).getString("parceiros"));
                                for (int k = 0; k < lista.length(); k++) {
                                    parceiros.add(new Gson().fromJson(lista.getString(k), Parceiro.class));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mostrar();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        findViewById(R.id.loading).setVisibility(View.GONE);
                        findViewById(R.id.semResultado).setVisibility(View.VISIBLE);
                    }
                });
        request.setShouldCache(false);
        App.getInstance().addToRequestQueue(request);
    }

    private void mostrar() {
        String texto = pesquisa.getText().toString().toLowerCase();
        ArrayList<Parceiro> encontrados = new ArrayList<>();
        for (Parceiro parceiro : parceiros) {
            if (parceiro.getNome().toLowerCase().contains(texto))
                encontrados.add(parceiro);
        }
        findViewById(R.id.semResultado).setVisibility(encontrados.size() == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setAdapter(new AdapterParceiros(this, encontrados, false, getIntent().getBooleanExtra("isSimular", false)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
