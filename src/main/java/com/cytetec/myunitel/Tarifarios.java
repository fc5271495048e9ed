/*
 * Lists tariff plans fetched from a remote JSON endpoint and lets the user switch between the
 * "Particular" plans and all others. getTarifarios runs the Volley request, and its callback sorts
 * each plan into tarifariosPar or tarifariosEm by tipo. showList then builds tarifariosToShow from
 * the group named by selectedOption, adding section headers per payment type, and the result goes
 * to a new AdapterTarifarios. The two tab views only change selectedOption and rebuild the list
 * from data already held, so switching groups needs no network. When offline or after a failed
 * request, the boxreload view is shown, and tapping it retries the fetch.
 */
package com.cytetec.myunitel;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cytetec.myunitel.Adapter.AdapterTarifarios;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.CustonView.App;
import com.cytetec.myunitel.Object.Tarifario;
import com.cytetec.myunitel.Util.Util;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tarifarios extends AppCompatActivity {

    /**
     * Kept so that onBackPressed can cancel a fetch that is still running.
     */
    private StringRequest postRequest = null;
    private RecyclerView recyclerView;
    private ArrayList<Tarifario> tarifariosPar;
    private ArrayList<Tarifario> tarifariosEm;
    /**
     * The flat list handed to the adapter, mixing header entries with real plans; it stays null
     * until showList first runs.
     */
    private ArrayList<Tarifario> tarifariosToShow;
    private LinearLayout boxreload;
    private LinearLayout line1;
    private LinearLayout line2;
    /**
     * Either "Particular" or "Empresarial". It picks the source list in showList and which tab is
     * styled as active.
     */
    private String selectedOption = "Particular";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarifarios);
        Toolbar toolbar = (Toolbar) findViewById(R.id.mToolbar);
        setSupportActionBar(toolbar);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            LinearLayout mToolbar = (LinearLayout) findViewById(R.id.topBar);
            mToolbar.setVisibility(View.VISIBLE);
        }


        line1 = (LinearLayout) findViewById(R.id.line1);
        line2 = (LinearLayout) findViewById(R.id.line2);
        boxreload = (LinearLayout) findViewById(R.id.boxreload);

        tarifariosPar = new ArrayList<>();
        tarifariosEm = new ArrayList<>();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        Util.gestaoAcesso(new DatabaseHandler(getBaseContext()).getUser().getIduser(), "ta", "", getBaseContext());

        Util.setFont(getBaseContext(), (TextView) findViewById(R.id.title), "robotoregular.ttf");
        // The starting font weights mark the pre_pago view as active, matching the default
        // selectedOption.
        Util.setFont(getBaseContext(), (TextView) findViewById(R.id.pre_pago), "robotobold.ttf");
        Util.setFont(getBaseContext(), (TextView) findViewById(R.id.pos_pago), "robotoregular.ttf");

        //set list tarifario
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(recyclerView.getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setNestedScrollingEnabled(false);


        // Without a connection nothing is requested; the reload box stays visible until the user
        // taps it while online.
        if (Util.isOnline(getBaseContext())) {
            findViewById(R.id.loading).setVisibility(View.VISIBLE);
            getTarifarios();
        } else {
            boxreload.setVisibility(View.VISIBLE);
        }
        acao();
    }

    private void acao() {
        //action reload data
        boxreload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry hides the reload box only when a request is actually sent; while offline
                // the box stays visible.
                if (Util.isOnline(getBaseContext())) {
                    findViewById(R.id.loading).setVisibility(View.VISIBLE);
                    boxreload.setVisibility(View.GONE);
                    getTarifarios();
                } else {
                    boxreload.setVisibility(View.VISIBLE);
                }
            }
        });

        //action select prePago
        View prepago = findViewById(R.id.pre_pago);
        prepago.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pre_pago view selects the "Particular" group. showList must run before the
                // adapter is built because it replaces tarifariosToShow.
                selectedOption = "Particular";
                showList();
                LinearLayoutManager llm = new LinearLayoutManager(recyclerView.getContext());
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(llm);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setAdapter(new AdapterTarifarios(getBaseContext(), tarifariosToShow));

                line1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                line2.setBackgroundColor(Color.parseColor("#FFFFFF"));

                Util.setFont(getBaseContext(), (TextView) findViewById(R.id.pre_pago), "robotobold.ttf");
                Util.setFont(getBaseContext(), (TextView) findViewById(R.id.pos_pago), "robotoregular.ttf");

            }
        });

        //action select posPago
        View pospago = findViewById(R.id.pos_pago);
        pospago.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pos_pago view selects every plan whose tipo is not "Particular".
                selectedOption = "Empresarial";
                showList();
                LinearLayoutManager llm = new LinearLayoutManager(recyclerView.getContext());
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(llm);
                recyclerView.setNestedScrollingEnabled(false);

                line2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                line1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                recyclerView.setAdapter(new AdapterTarifarios(getBaseContext(), tarifariosToShow));

                Util.setFont(getBaseContext(), (TextView) findViewById(R.id.pos_pago), "robotobold.ttf");
                Util.setFont(getBaseContext(), (TextView) findViewById(R.id.pre_pago), "robotoregular.ttf");

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }


    /**
     * Fetches all tariffs, splits them into tarifariosPar and tarifariosEm, then redraws with the
     * styling of the selected tab.
     */
    private void getTarifarios() {
        String url = "https://mobile-api.example/app/api/grupo/gettarifarios";
        StringRequest jsonObjReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                findViewById(R.id.loading).setVisibility(View.GONE);
                boxreload.setVisibility(View.GONE);
                try {
                    // Treats each character of the response as an ISO-8859-1 byte and decodes
                    // those bytes as UTF-8, which restores UTF-8 text such as "Pré-Pago" that was
                    // read as Latin-1. If this fails, the original string is kept.
                    response = new String(response.toString().getBytes("ISO-8859-1"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


                // All three lists are replaced, so a retry starts from empty rather than appending
                // duplicates.
                tarifariosPar = new ArrayList<>();
                tarifariosEm = new ArrayList<>();
                tarifariosToShow = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    try {
                        // The "data" field holds an object whose keys "Pré-Pago" and "Pós-Pago"
                        // each hold an array of plan objects.
                        JSONObject mData = new JSONObject(jsonObject.getString("data"));
                        try {
                            // A failure while reading the "Pré-Pago" array is swallowed here; the
                            // plans read so far are kept and parsing still moves on to "Pós-Pago".
                            JSONArray mPre = new JSONArray(mData.getString("Pré-Pago"));
                            for (int i = 0; i < mPre.length(); i++) {
                                Tarifario mTarifario = new Gson().fromJson(mPre.getString(i), Tarifario.class);
                                // The grouping ignores case, so a tipo of "PARTICULAR" still goes
                                // to tarifariosPar; every other value goes to tarifariosEm.
                                if (mTarifario.getTipo().equalsIgnoreCase("Particular")) {
                                    tarifariosPar.add(mTarifario);
                                } else {
                                    tarifariosEm.add(mTarifario);
                                }
                            }
                        } catch (Exception e) {

                        }
                        // A failure here, or a missing "data" field, falls to the empty catch
                        // below and leaves whatever was already added. Only a response that is not
                        // a JSON object reaches the outer catch, which shows the reload box.
                        JSONArray mPos = new JSONArray(mData.getString("Pós-Pago"));
                        for (int i = 0; i < mPos.length(); i++) {
                            Tarifario mTarifario = new Gson().fromJson(mPos.getString(i), Tarifario.class);
                            if (mTarifario.getTipo().equalsIgnoreCase("Particular")) {
                                tarifariosPar.add(mTarifario);
                            } else {
                                tarifariosEm.add(mTarifario);
                            }
                        }
                    } catch (Exception e) {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    boxreload.setVisibility(View.VISIBLE);
                }

                // Redraws using the current selectedOption, and the styling below highlights
                // the matching tab.
                showList();
                recyclerView.setAdapter(new AdapterTarifarios(getBaseContext(), tarifariosToShow));
                // When par is true, pre_pago is bold and line1 takes the primary color; when
                // false, both are swapped.
                boolean par = selectedOption.equalsIgnoreCase("Particular");
                Util.setFont(getBaseContext(), (TextView) findViewById(R.id.pre_pago), par ? "robotobold.ttf" : "robotoregular.ttf");
                Util.setFont(getBaseContext(), (TextView) findViewById(R.id.pos_pago), par ? "robotoregular.ttf" : "robotobold.ttf");
                line1.setBackgroundColor(par ? getResources().getColor(R.color.colorPrimary) : Color.parseColor("#FFFFFF"));
                line2.setBackgroundColor(par ? Color.parseColor("#FFFFFF") : getResources().getColor(R.color.colorPrimary));
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure the spinner is hidden and the reload box is
                // offered; the list already on screen is left as it is.
                error.printStackTrace();
                findViewById(R.id.loading).setVisibility(View.GONE);
                boxreload.setVisibility(View.VISIBLE);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // No parameters are supplied, so the URL alone defines the request.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // Adding request to request queue
        jsonObjReq.setShouldCache(false);
        postRequest = jsonObjReq;
        App.getInstance().addToRequestQueue(jsonObjReq);
    }


    /**
     * Rebuilds tarifariosToShow from the group chosen by selectedOption, ordered by payment type,
     * "Pré-Pago" then "Pós-Pago", with a header Tarifario(true, label) before the first plan of
     * each type. A type with no plans gets no header, and plans whose tipo_pagamento matches
     * neither label are left out. For example, the group [A Pós, B Pré, C Pós] becomes [Pré
     * header, B, Pós header, A, C], and an empty group gives an empty list.
     */
    private void showList() {
        tarifariosToShow = new ArrayList<>();
        String[] PPS = new String[]{"Pré-Pago", "Pós-Pago"};
        if (selectedOption.equalsIgnoreCase("Particular")) {
            for (int i = 0; i < PPS.length; i++) {
                boolean isFirst = true;
                for (int j = 0; j < tarifariosPar.size(); j++) {
                    if (tarifariosPar.get(j).getTipo_pagamento().equalsIgnoreCase(PPS[i])) {
                        if (isFirst) {
                            tarifariosToShow.add(new Tarifario(true, PPS[i]));
                            isFirst = false;
                        }
                        tarifariosToShow.add(tarifariosPar.get(j));
                    }
                }
            }
        } else {
            for (int i = 0; i < PPS.length; i++) {
                boolean isFirst = true;
                for (int j = 0; j < tarifariosEm.size(); j++) {
                    if (tarifariosEm.get(j).getTipo_pagamento().equalsIgnoreCase(PPS[i])) {
                        if (isFirst) {
                            tarifariosToShow.add(new Tarifario(true, PPS[i]));
                            isFirst = false;
                        }
                        tarifariosToShow.add(tarifariosEm.get(j));
                    }
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Cancelling the stored request keeps its callbacks from touching the views after the
        // screen is left.
        if (postRequest != null) {
            postRequest.cancel();
        }
        super.onBackPressed();
    }
}
