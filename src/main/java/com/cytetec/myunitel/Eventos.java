/*
 * Lists events. It reads the stored user, passes the user id with the "ev" code to
 * Util.gestaoAcesso, and fetches the event list over GET on the shared App request queue when
 * online. The JSON "data" array is turned into Evento objects with Gson and shown in a vertical
 * RecyclerView. When the device is offline or the request fails, a reload box is shown, and
 * tapping it retries the request. onBackPressed cancels a request that is still in flight.
 */
package com.cytetec.myunitel;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cytetec.myunitel.Adapter.AdapterListEventos;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.CustonView.App;
import com.cytetec.myunitel.Object.Evento;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.Util.Util;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Eventos extends AppCompatActivity {
    private RecyclerView recyclerView;
    private UtilizadorApp utilizadorApp;
    private ArrayList<Evento> eventos;
    private LinearLayout boxreload;
    /**
     * Kept so that onBackPressed can cancel a request whose reply has not arrived yet.
     */
    private StringRequest postRequest=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventos);
        Toolbar toolbar = (Toolbar) findViewById(R.id.mToolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        if(Build.VERSION.SDK_INT==19){
            LinearLayout topBar = (LinearLayout) findViewById(R.id.topBar);
            topBar.setVisibility(View.VISIBLE);
        }
        boxreload=(LinearLayout)findViewById(R.id.boxreload);
        // db.getUser must return a stored user, because its id is read immediately to call
        // Util.gestaoAcesso.
        DatabaseHandler db = new DatabaseHandler(getBaseContext());
        utilizadorApp=db.getUser();
        Util.gestaoAcesso(utilizadorApp.getIduser(),"ev","",getBaseContext());
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);  // RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // When offline at start, only the reload box is shown; acao then lets a tap on that box
        // retry.
        if(Util.isOnline(getBaseContext())){
            findViewById(R.id.loading).setVisibility(View.VISIBLE);
            getRequest();
        }else{
            boxreload.setVisibility(View.VISIBLE);
        }
        acao();
    }

    private void acao() {
        boxreload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Util.isOnline(getBaseContext())){//esta online
                    // The box is hidden while the spinner shows, so it cannot be tapped again
                    // until a failure brings it back.
                    findViewById(R.id.loading).setVisibility(View.VISIBLE);
                    boxreload.setVisibility(View.GONE);
                    getRequest();
                }else{
                    boxreload.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void getRequest() {
        postRequest =new StringRequest(Request.Method.GET, "https://portal.example/MyUnitel/api/getlisteventos",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Spinner and reload box are hidden first; the outer catch below shows the
                        // box again if the body is not JSON.
                        findViewById(R.id.loading).setVisibility(View.GONE);
                        boxreload.setVisibility(View.GONE);
                        eventos = new ArrayList<>();
                        try
                        {
                            // Takes the string's ISO-8859-1 bytes and decodes them as UTF-8, so
                            // text whose bytes were UTF-8 but were read as Latin-1 becomes the
                            // intended characters, for example accented letters. Both charsets are
                            // standard, so the catch is not expected to run.
                            response = new String (response.toString().getBytes("ISO-8859-1"),"UTF-8");
                        }
                        catch (UnsupportedEncodingException e)
                        {
                            e.printStackTrace();
                        }
                        JSONObject json;
                        try {
                            json = new JSONObject(response);
                            // A missing "data" field or a bad element ends parsing without a
                            // message and keeps the events parsed so far; the list is then shown
                            // as it is, possibly empty, with no reload box.
                            try {
                                JSONArray jsonarra = new JSONArray(json.getString("data"));
                                for (int i = 0; i < jsonarra.length(); i++) {
                                    Evento event = new Gson().fromJson(jsonarra.getString(i),Evento.class);
                                    eventos.add(event);
                                }
                            }catch(Exception e2){}

                        }catch (Exception e){
                            e.printStackTrace();
                            boxreload.setVisibility(View.VISIBLE);
                        }
                        // The adapter is set on every reply, including one that failed to parse,
                        // so each reply replaces the earlier list.
                        recyclerView.setAdapter(new AdapterListEventos(getBaseContext(), eventos));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        findViewById(R.id.loading).setVisibility(View.GONE);
                        boxreload.setVisibility(View.VISIBLE);
                    }
                }) {
            @Override
            protected Map<String,String> getParams() {
                Map<String,String> params = new HashMap<>();
                return params;
            }
        };
        // Caching is off, so each load, retries included, goes to the network.
        postRequest.setShouldCache(false);
        App.getInstance().addToRequestQueue(postRequest);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home){
            onBackPressed();
        }
        // Returns true for every item, marking it handled even when it is not the home button.
        return true;
    }

    @Override
    public void onBackPressed() {
        if(postRequest!=null){
            postRequest.cancel();//cancelar o pedido caso anterior seja presente
        }
        super.onBackPressed();
    }
}
