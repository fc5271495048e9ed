package com.cytetec.myunitel;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cytetec.myunitel.Adapter.AdapterCruzLaranja;
import com.cytetec.myunitel.CustonView.App;
import com.cytetec.myunitel.Object.Noticia;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** Cruz Laranja articles: the news items of type "2". */
public class Cruz_laranja extends AppCompatActivity {

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cruz_laranja);
        setSupportActionBar((Toolbar) findViewById(R.id.mToolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        findViewById(R.id.boxreload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                getRequest();
            }
        });
        getRequest();
    }

    private void getRequest() {
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.GET, "https://portal.example/app/api/getlistnoticias",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        findViewById(R.id.loading).setVisibility(View.GONE);
                        ArrayList<Noticia> noticias = new ArrayList<>();
                        try {
                            JSONArray jsonArray = new JSONArray(new JSONObject(result).getString("data"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Noticia noticia = new Gson().fromJson(jsonArray.getString(i), Noticia.class);
                                if ("2".equalsIgnoreCase(noticia.getTipo()))
                                    noticias.add(noticia);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            findViewById(R.id.boxreload).setVisibility(View.VISIBLE);
                        }
                        recyclerView.setAdapter(new AdapterCruzLaranja(Cruz_laranja.this, noticias));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        findViewById(R.id.loading).setVisibility(View.GONE);
                        findViewById(R.id.boxreload).setVisibility(View.VISIBLE);
                    }
                });
        request.setShouldCache(false);
        App.getInstance().addToRequestQueue(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
