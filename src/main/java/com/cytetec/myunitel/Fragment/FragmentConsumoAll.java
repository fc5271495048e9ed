/*
 * Shows a phone number's call history as one block per day. The number goes from newInstance
 * through the fragment arguments into onCreateView, which builds the "/voz" URL and starts a
 * background GET. onPostExecute runs on the main thread and turns the JSON body into day headers,
 * each with its own list of calls. An empty body or any exception while building the blocks
 * replaces the content with a reload box, and tapping it starts the same request again.
 */
package com.cytetec.myunitel.Fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Adapter.AdapterHistoryConsumo;
import com.cytetec.myunitel.Object.Chamada;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentConsumoAll extends Fragment {


    /**
     * Root of the inflated layout. The task callbacks find the loading, message and reload views
     * through it, so it must be set before the task starts.
     */
    private View view;
    private LinearLayout inflateList;

    /**
     * Overwritten from the arguments in onCreateView before any request is built. The retry
     * listener reads this field again to rebuild the URL.
     */
    String numero = "2389990000";
    /**
     * Gets a fresh list for each day block, so every adapter keeps its own list. After the loop
     * the field holds only the last day's calls.
     */
    private ArrayList<Chamada> chamadaArrayList;

    public FragmentConsumoAll() {
        // Required empty public constructor
    }

    /**
     * Stores the number under "numero", which onCreateView and the no-history message both read
     * back. onCreateView calls getArguments() without a null check, so the fragment must be
     * created through this factory.
     */
    public static FragmentConsumoAll newInstance(String param1) {
        FragmentConsumoAll fragment = new FragmentConsumoAll();
        Bundle args = new Bundle();
        args.putString("numero", param1);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_consumo_all, container, false);
        inflateList = view.findViewById(R.id.inflateList);
        numero = getArguments().getString("numero");

        // The fragment returns its view while the request is still running. doInBackground runs
        // off the main thread and onPostExecute back on it.
        new getHistoricoChamada().execute("https://ucc.operator.example/MDW_UCC/HistoricoConsumo/HistoricoConsumoInfo/" + numero + "/voz");



        return view;
    }


    private class getHistoricoChamada extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays empty when the call throws an IOException. onPostExecute treats an empty
            // string as failure and shows the reload box.
            String s = "";
            OkHttpClient client = new OkHttpClient();
            // noCache makes OkHttp check with the server instead of answering from a stored
            // response.
            Request request = new Request.Builder()
                    .url(params[0])
                    .get()
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();
            try {
                Response response = client.newCall(request).execute();
                // OkHttp does not throw on HTTP error statuses, so an error page body also reaches
                // onPostExecute. It is rejected there if it does not parse as the expected JSON.
                s = response.body().string();

            } catch (IOException e) {
                e.printStackTrace();
            }
            return s;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {


                // Hidden in every outcome, since a list, the no-history message or the reload box
                // takes its place.
                view.findViewById(R.id.loading).setVisibility(View.GONE);
                if (s.length() > 0) {
                    JSONObject mainObject = new JSONObject(s);
                    // A Code of "0", in any letter case, ends processing with the no-history
                    // message. Any other Code goes on to read HistoricoConsumoInfo.
                    if (mainObject.getString("Code").equalsIgnoreCase("0")) {
                        TextView semRecibo = view.findViewById(R.id.semRecibo);
                        semRecibo.setText(Html.fromHtml("Sem histórico no número <strong> " + getArguments().getString("numero") + "</strong>"));
                        semRecibo.setVisibility(View.VISIBLE);
                        return;
                    }
                    String mainString = mainObject.getString("HistoricoConsumoInfo");
                    // The array arrives as a string value and is parsed a second time. Each
                    // element describes one day.
                    JSONArray mainArray = new JSONArray(mainString);


                    for (int i = 0; i < mainArray.length(); i++) {
                        JSONObject object = new JSONObject(mainArray.getString(i));
                        // Inflated without a parent. It is attached to inflateList only after its
                        // list is filled, so an exception partway through leaves this block out.
                        View aview = getLayoutInflater().inflate(R.layout.inflate_consumo_content, null);
                        TextView titulo = aview.findViewById(R.id.title);
                        chamadaArrayList = new ArrayList<>();

                        RecyclerView rVfacturas = aview.findViewById(R.id.rvFacturas);
                        rVfacturas.setLayoutManager(new LinearLayoutManager(getActivity()));
                        rVfacturas.setNestedScrollingEnabled(false);


                        // DataChamada must begin with yyyy-MM-dd. Characters 8-9 give the day, 5-6
                        // the month number passed to Util.getMes, and 0-3 the year. A shorter
                        // value throws and sends the whole result to the catch block.
                        titulo.setText(object.getString("DataChamada").substring(8, 10) + " de " + Util.getMes(Integer.parseInt(object.getString("DataChamada").substring(5, 7))) + " de " + object.getString("DataChamada").substring(0, 4));

                        JSONObject line = new JSONObject(object.getString("chamadasCollectionDigital"));
                        // A value starting with "{" is a single object rather than an array. That
                        // single call is wrapped in an array so the day is listed like the others.
                        String itens = line.getString("chamadasItemDigital");
                        {
                            JSONArray lineArray = itens.startsWith("{") ? new JSONArray().put(new JSONObject(itens)) : new JSONArray(itens);


                            for (int j = 0; j < lineArray.length(); j++) {
                                // getString turns each element back into JSON text, which Gson
                                // maps onto Chamada, creating a new Gson for every item.
                                chamadaArrayList.add(new Gson().fromJson(lineArray.getString(j), Chamada.class));
                            }

                            AdapterHistoryConsumo adapter = new AdapterHistoryConsumo(getActivity(), chamadaArrayList);
                            rVfacturas.setAdapter(adapter);


                            inflateList.addView(aview);
                        }
                    }


                } else {
                    // Reached when the request failed or returned an empty body, and also through
                    // the catch block below.
                    view.findViewById(R.id.boxreload).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.boxreload).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Swaps the reload box back to the loading indicator and starts a new
                            // task with the same URL built from numero.
                            view.findViewById(R.id.boxreload).setVisibility(View.GONE);
                            view.findViewById(R.id.loading).setVisibility(View.VISIBLE);
                            new getHistoricoChamada().execute("https://ucc.operator.example/MDW_UCC/HistoricoConsumo/HistoricoConsumoInfo/" + numero + "/voz");

                        }
                    });
                }


            } catch (Exception e) {
                e.printStackTrace();
                // Removes day blocks already added, so the reload box does not appear beside a
                // partial list. It then reuses the empty-body path to show that box.
                inflateList.removeAllViews();
                onPostExecute("");
            }

        }
    }
}
