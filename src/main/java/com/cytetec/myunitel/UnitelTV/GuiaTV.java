package com.cytetec.myunitel.UnitelTV;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Adapter.AdpterTv.AdapterSpinnerCanal;
import com.cytetec.myunitel.Adapter.AdpterTv.AdapterTimeLineTV;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Object.Canal;
import com.cytetec.myunitel.Object.Guide;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuiaTV extends AppCompatActivity {

    /**
     * Programme list for the current channel and date; each handler gives it a fresh adapter
     * instead of changing the old one.
     */
    private RecyclerView eventos;
    private ArrayList<Guide> guides;
    private Spinner spinnerCanal;
    private TextView data;
    /**
     * Dates offered by the server, in response order; dataPosition steps through them, and if the
     * server sends none it holds a single entry for today.
     */
    private ArrayList<String> dataEventos;

    /**
     * Date being shown, in year-month-day form split on "-"; it stays empty until the first
     * response sets it.
     */
    private String dataPesquisa = "";
    /**
     * Index into dataEventos; it starts at 0, matching the first date, which is copied into
     * dataPesquisa.
     */
    private int dataPosition = 0;
    private UtilizadorApp utilizadorApp;
    /**
     * Holds the last guide request started by the date buttons or the spinner, so that one can be
     * cancelled before a new one starts.
     */
    private getFiltroGUide getFiltroGUide = null;
    private String idCanal = "";
    /**
     * Spinner items; the index matches the spinner position, so onItemSelected can read the chosen
     * channel directly.
     */
    private ArrayList<Canal> nomeCanal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guia_tv);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT == 19) {
            LinearLayout topBar = findViewById(R.id.topBar);
            topBar.setVisibility(View.VISIBLE);
        }

        // The stored user's id goes into the channelDataGuide URL, so a user must exist in the
        // local database before this request.
        utilizadorApp = new DatabaseHandler(getBaseContext()).getUser();
        spinnerCanal = findViewById(R.id.spinnerCanal);
        data = findViewById(R.id.data);
        eventos = findViewById(R.id.eventos);
        eventos.setLayoutManager(new LinearLayoutManager(getBaseContext()));

        Util.setFont(getBaseContext(), findViewById(R.id.data), "daxbold.ttf");

        acao();


        // First load; the spinner and the date buttons stay inert until this fills nomeCanal and
        // dataEventos.
        new getInfoGUide().execute("https://portal.example/app/api/channelDataGuide/" + utilizadorApp.getIduser());
    }

    private void setTextviewDataLabel() {
        // A result of 0 shows "Hoje", 1 shows "Amanhã", and any other value shows the day and
        // month name built from dataPesquisa.
        long look = Util.diferençaEntreData(dataPesquisa);

        if (look == 0) {
            data.setText("Hoje");
        } else if (look == 1) {
            data.setText("Amanhã");
        } else {
            // The split gives three parts: index 1, the month number, goes to Util.getMes, and
            // index 2, the day, is shown before it. For example, day part "07" with month part "3"
            // shows "07" followed by Util.getMes(3).
            String mes = Util.getMes(Integer.parseInt(dataPesquisa.split("-")[1]));
            data.setText(dataPesquisa.split("-")[2] + " " + mes);
        }
    }

    /**
     * Wires every listener; it needs spinnerCanal and eventos already assigned in onCreate,
     * because the listeners use them.
     */
    private void acao() {

        // Both date buttons do nothing until dataEventos exists and has entries. Tapping one
        // before the first response arrives does nothing.
        findViewById(R.id.prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataEventos != null && dataEventos.size() > 0) {

                    // At position 0 the check fails, so the first date shows the toast instead of
                    // starting a request.
                    if (dataPosition - 1 >= 0) {
                        dataPosition--;

                        // The list is emptied before the request so that programmes from the
                        // previous date are not shown while loading.
                        guides = new ArrayList<>();
                        eventos.setAdapter(new AdapterTimeLineTV(getBaseContext(), guides));
                        dataPesquisa = dataEventos.get(dataPosition);
                        findViewById(R.id.loading).setVisibility(View.VISIBLE);
                        findViewById(R.id.boxreload).setVisibility(View.GONE);
                        findViewById(R.id.boxMensagemProgramacao).setVisibility(View.GONE);

                        setTextviewDataLabel();
                        // The last request started by a date button or the spinner is cancelled,
                        // so it cannot finish later and replace the list.
                        if (getFiltroGUide != null) getFiltroGUide.cancel(true);
                        getFiltroGUide = new getFiltroGUide();
                        getFiltroGUide.execute("https://portal.example/app/api/guideList/" + idCanal + "/" + dataPesquisa);
                    } else {
                        Toast.makeText(getBaseContext(), "Sem mais programação", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataEventos != null && dataEventos.size() > 0) {

                    // With three dates and dataPosition 2, 3 <= 2 fails, so the toast appears and
                    // no request is made.
                    if (dataPosition + 1 <= dataEventos.size() - 1) {
                        dataPosition++;

                        guides = new ArrayList<>();
                        eventos.setAdapter(new AdapterTimeLineTV(getBaseContext(), guides));

                        dataPesquisa = dataEventos.get(dataPosition);
                        findViewById(R.id.loading).setVisibility(View.VISIBLE);
                        findViewById(R.id.boxreload).setVisibility(View.GONE);
                        findViewById(R.id.boxMensagemProgramacao).setVisibility(View.GONE);

                        setTextviewDataLabel();
                        if (getFiltroGUide != null) getFiltroGUide.cancel(true);
                        getFiltroGUide = new getFiltroGUide();
                        getFiltroGUide.execute("https://portal.example/app/api/guideList/" + idCanal + "/" + dataPesquisa);


                    } else {

                        Toast.makeText(getBaseContext(), "Sem mais programação", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });


        // Setting an adapter makes the spinner report position 0 once it is laid out, so this runs
        // after every channel list load as well as on each user choice.
        spinnerCanal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // view is the selected row; it is shown in white with its top and bt parts hidden.
                TextView textView = view.findViewById(R.id.nome);
                textView.setTextColor(Color.WHITE);
                view.findViewById(R.id.top).setVisibility(View.GONE);
                view.findViewById(R.id.bt).setVisibility(View.GONE);

                guides = new ArrayList<>();
                eventos.setAdapter(new AdapterTimeLineTV(getBaseContext(), guides));


                // Channel id "0" is the "Todos" entry, which queries all channels
                idCanal = nomeCanal.get(position).getIdcanal();
                if (nomeCanal.get(position).getIdcanal().equalsIgnoreCase("0")) idCanal = "todos";

                findViewById(R.id.loading).setVisibility(View.VISIBLE);
                findViewById(R.id.boxreload).setVisibility(View.GONE);
                findViewById(R.id.boxMensagemProgramacao).setVisibility(View.GONE);

                // This request is stored in getFiltroGUide, so a later date or channel change
                // cancels it.
                if (getFiltroGUide != null) getFiltroGUide.cancel(true);
                getFiltroGUide = new getFiltroGUide();
                getFiltroGUide.execute("https://portal.example/app/api/guideList/" + idCanal + "/" + dataPesquisa);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        findViewById(R.id.boxreload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.loading).setVisibility(View.VISIBLE);
                findViewById(R.id.boxreload).setVisibility(View.GONE);
                findViewById(R.id.boxMensagemProgramacao).setVisibility(View.GONE);
                new getInfoGUide().execute("https://portal.example/app/api/channelDataGuide/" + utilizadorApp.getIduser());
            }
        });

    }

    /**
     * Loads the channel list and the available dates in one request, and runs again from the
     * reload box.
     */
    private class getInfoGUide extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            OkHttpClient client = new OkHttpClient();
            // noCache stops OkHttp from using a stored response without checking with the server.
            Request request = new Request.Builder().url(strings[0]).cacheControl(new CacheControl.Builder().noCache().build()).build();
            try {
                Response response = client.newCall(request).execute();
                // On IOException the task returns "", which onPostExecute treats as a failed load.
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

            findViewById(R.id.loading).setVisibility(View.GONE);

            // Both lists are rebuilt on every run, including reloads, so the spinner and the dates
            // reflect only the latest response.
            nomeCanal = new ArrayList<>();
            dataEventos = new ArrayList<>();

            try {
                JSONObject jsonObject = new JSONObject(s);
                // The expected body is an object whose "data" value holds a "listaCanal" array and
                // a "data" array.
                JSONObject jsonObjectDta = new JSONObject(jsonObject.getString("data"));

                try {
                    JSONArray mainArray = new JSONArray(jsonObjectDta.getString("listaCanal"));

                    for (int i = 0; i < mainArray.length(); i++) {
                        Canal canal;
                        if (i == 0) {
                            Canal canalT = new Canal("0", "Todos");
                            nomeCanal.add(canalT);
                        }
                        canal = new Gson().fromJson(mainArray.getString(i), Canal.class);
                        nomeCanal.add(canal);
                    }
                    AdapterSpinnerCanal adapterSpinnerCanal = new AdapterSpinnerCanal(getBaseContext(), nomeCanal);
                    spinnerCanal.setAdapter(adapterSpinnerCanal);

                } catch (Exception e) {
                    // A channel parse failure shows the reload box, but the dates are still parsed
                    // afterwards.
                    findViewById(R.id.boxreload).setVisibility(View.VISIBLE);
                }
                try {
                    // A date parse failure is silent; dates added before the failing element are
                    // kept, and if none were added the fallback below applies.
                    JSONArray mainArray = new JSONArray(jsonObjectDta.getString("data"));
                    for (int i = 0; i < mainArray.length(); i++) {
                        JSONObject jsonObject1 = new JSONObject(mainArray.getString(i));
                        dataEventos.add(jsonObject1.getString("data"));
                        if (i == 0) {
                            // The first date becomes dataPesquisa, matching dataPosition 0.
                            dataPesquisa = dataEventos.get(i);
                            setTextviewDataLabel();
                        }
                    }


                } catch (Exception e) {

                }

                if (nomeCanal.size() > 0) {
                    findViewById(R.id.boxGuide).setVisibility(View.VISIBLE);
                }

                // Calendar.MONTH is zero-based, hence the +1; parts are not zero-padded, so month
                // 3 day 7 ends in "-3-7".
                if (dataEventos.size() == 0) {
                    Calendar calendar = Calendar.getInstance();
                    dataPesquisa = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
                    dataEventos.add(dataPesquisa);
                    data.setText("Hoje");
                }
            } catch (Exception w) {
                findViewById(R.id.boxreload).setVisibility(View.VISIBLE);
            }


            // The reload box appears for an empty body and for a body that cannot be parsed.
            if (s.length() == 0) {
                findViewById(R.id.boxreload).setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Loads the programmes for one channel and one date; it is the only task tracked in the
     * getFiltroGUide field.
     */
    private class getFiltroGUide extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(strings[0]).cacheControl(new CacheControl.Builder().noCache().build()).build();
            try {
                Response response = client.newCall(request).execute();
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
            // guides is reset first, so an empty body, a parse failure or an empty array leaves
            // the size at 0.
            guides = new ArrayList<>();
            findViewById(R.id.loading).setVisibility(View.GONE);
            try {
                JSONObject jsonObject = new JSONObject(s);
                JSONArray mainArray = new JSONArray(jsonObject.getString("data"));
                for (int i = 0; i < mainArray.length(); i++) {
                    Guide guide;
                    guide = new Gson().fromJson(mainArray.getString(i), Guide.class);
                    guides.add(guide);
                }


                // The adapter is replaced only when the whole array has parsed.
                eventos.setAdapter(new AdapterTimeLineTV(getBaseContext(), guides));
            } catch (Exception w) {

            }


            // The message box appears for an empty array, an empty body or a body that cannot be
            // parsed.
            if (guides.size() == 0) {
                findViewById(R.id.boxMensagemProgramacao).setVisibility(View.VISIBLE);

            }


        }
    }


    /**
     * Returns true for every item; only the home arrow acts, by going back.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {


            onBackPressed();
        }
        return true;
    }


}
