/*
 * Lists promotions fetched from the server. onCreate passes the stored user's id to
 * Util.gestaoAcesso and configures the RecyclerView. It then calls getTarifarios when online, or
 * shows the boxreload retry panel, whose tap repeats the same request. getTarifarios queues a
 * Volley StringRequest through App. Its success listener decodes the body and parses the "data"
 * array into ItenPromocao objects for an AdapterListPromocao; its error listener swaps the spinner
 * for the retry panel. The pending request is kept in postRequest so that leaving with back
 * cancels it.
 */
package com.cytetec.myunitel;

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
import com.cytetec.myunitel.Adapter.AdapterListPromocao;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.CustonView.App;
import com.cytetec.myunitel.Object.ItenPromocao;
import com.cytetec.myunitel.Util.Util;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Promocao extends AppCompatActivity {

    /**
     * Rebuilt from scratch on every successful response, so a retry never appends to earlier
     * results.
     */
    private ArrayList<ItenPromocao>itenPromocaos;
    private LinearLayout boxreload;
    /**
     * Last queued request, null until getTarifarios runs. Only onBackPressed reads it.
     */
    private StringRequest postRequest=null;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promocao);
        setSupportActionBar((Toolbar)findViewById(R.id.mToolbar));
        Util.setFont(getBaseContext(),(TextView) findViewById(R.id.title),"robotoregular.ttf");
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");

        if (Build.VERSION.SDK_INT==19){
            ((LinearLayout)findViewById(R.id.topBar)).setVisibility(View.VISIBLE);
        }

        DatabaseHandler dba = new DatabaseHandler(getBaseContext());
        // Sends the stored user's id with the "pr" code and an empty id; PromocaoPlainView sends
        // the same code with a promotion's id.
        Util.gestaoAcesso(dba.getUser().getIduser(), "pr", "", getBaseContext());

        boxreload=(LinearLayout)findViewById(R.id.boxreload);
        recyclerView= findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        // When offline at start, no request is made and the user must tap boxreload to try again.
        if (Util.isOnline(getBaseContext())) {
            findViewById(R.id.loading).setVisibility(View.VISIBLE);
            getTarifarios();
        }else {
            boxreload.setVisibility(View.VISIBLE);
        }
        acao();
    }



    private void acao (){

        boxreload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry checks connectivity first; if still offline, the panel stays visible.
                if (Util.isOnline(getBaseContext())){

                    findViewById(R.id.loading).setVisibility(View.VISIBLE);
                    boxreload.setVisibility(View.GONE);
                    getTarifarios();
                }else {
                    boxreload.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Once a request is cancelled, Volley does not deliver its response, so neither listener
        // runs against this finishing activity.
        if (postRequest!=null)
            postRequest.cancel();
        super.onBackPressed();
    }

    private void getTarifarios() {

         postRequest = new StringRequest(
                Request.Method.GET, "https://portal.example/App/api/promocao",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        itenPromocaos=new ArrayList<>();
                        findViewById(R.id.loading).setVisibility(View.GONE);

                        try {
                            // When a response names no charset, Volley decodes the body as
                            // ISO-8859-1. Recovering those bytes and decoding them as UTF-8
                            // restores multi-byte characters such as accented letters.
                            byte[] b = response.toString().getBytes("ISO-8859-1");
                            response = new String(b, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        // Stays null when the body is not JSON. In that case the loop is skipped
                        // and the reload box is shown.
                        JSONObject object=null;
                        try {
                            object=new JSONObject(response);
                        }catch (Exception e){
                            e.printStackTrace();
                            boxreload.setVisibility(View.VISIBLE);
                        }

                        if (object!=null) {
                            try {
                                // An error while reading "data" or any item stops the loop,
                                // keeping the items added so far.
                                JSONArray date=new JSONArray(object.getString("data"));

                                for (int i=0;i<date.length();i++){

                                    ItenPromocao itenPromocao=new Gson().fromJson(date.getString(i), ItenPromocao.class);
                                    itenPromocaos.add(itenPromocao);
                                }
                            }catch (Exception e){
                            }
                        }

                        // Always runs, so even a failed parse replaces any earlier adapter with
                        // one over the new, possibly empty, list.
                        recyclerView.setAdapter(new AdapterListPromocao(getBaseContext(),itenPromocaos));

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // On a network or HTTP error, the spinner is replaced by the retry panel
                        // so the user can tap to try again.
                        findViewById(R.id.loading).setVisibility(View.GONE);
                        boxreload.setVisibility(View.VISIBLE);
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }



        };

        // Bypasses Volley's cache so each load goes to the server.
        postRequest.setShouldCache(false);
        App.getInstance().addToRequestQueue(postRequest);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

}
