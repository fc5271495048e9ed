/*
 * Shows a number's mobile data history as one block per day, fetched from the "/megas" URL and
 * built in the same way as the call history. newInstance stores the number in the arguments, and
 * onCreateView reads it and starts a background GET. onPostExecute parses the JSON on the main
 * thread and adds one header and item list per day to inflateList. An empty body shows a reload
 * box that repeats the request. An exception shows that box only when the body was non-empty.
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

import com.cytetec.myunitel.Adapter.AdapterHistoryConsumoMegas;
import com.cytetec.myunitel.Object.Megas;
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

public class FragmentConsumoMegas extends Fragment {


    private View view;
    private LinearLayout inflateList;

    /**
     * Overwritten from the arguments in onCreateView. The retry listener reads it again to rebuild
     * the "/megas" URL.
     */
    String numero = "";
    /**
     * Replaced by a new list for each day, so each adapter owns the list it was given.
     */
    private ArrayList<Megas> megasArrayList ;
    public FragmentConsumoMegas() {
        // Required empty public constructor
    }

    /**
     * The number is kept under "numero". onCreateView and the no-history message read it back
     * without a null check on getArguments(), so this factory is the required way to create the
     * fragment.
     */
    public static FragmentConsumoMegas newInstance(String param1) {
        FragmentConsumoMegas fragment = new FragmentConsumoMegas();
        Bundle args = new Bundle();
        args.putString("numero", param1);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflates the same layout as the call history, so the loading, semRecibo, boxreload and
        // inflateList ids it looks up are the same ones.
        view = inflater.inflate(R.layout.fragment_consumo_all, container, false);
        inflateList = view.findViewById(R.id.inflateList);
        numero = getArguments().getString("numero");

        new getHistoricoMegas().execute("https://ucc.operator.example/MDW_UCC/HistoricoConsumo/HistoricoConsumoInfo/" + numero + "/megas");



        return view;
    }


    private class getHistoricoMegas extends AsyncTask<String , Integer, String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // An IOException leaves this empty, which onPostExecute treats as a failed load.
            String s = "";
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(params[0])
                    .get()
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();
            try {
                Response response = client.newCall(request).execute();
                // Error statuses do not throw in OkHttp, so their body arrives here too and is
                // only rejected if JSON parsing fails later.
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


                view.findViewById(R.id.loading).setVisibility(View.GONE);
                if (s.length() > 0) {
                    JSONObject mainObject = new JSONObject(s);
                    // A Code of "0" shows the no-history message and returns without touching
                    // inflateList.
                    if (mainObject.getString("Code").equalsIgnoreCase("0")) {
                        TextView semRecibo = view.findViewById(R.id.semRecibo);
                        semRecibo.setText(Html.fromHtml("Sem histórico no número <strong> " + getArguments().getString("numero") + "</strong>"));
                        semRecibo.setVisibility(View.VISIBLE);
                        return;
                    }
                    String mainString = mainObject.getString("HistoricoConsumoInfo");
                    // HistoricoConsumoInfo holds the array as text, and each element is one day.
                    JSONArray mainArray = new JSONArray(mainString);


                    for (int i = 0; i < mainArray.length(); i++) {
                        JSONObject object = new JSONObject(mainArray.getString(i));
                        // Uses inflate_recibo for each day, unlike the call history's
                        // inflate_consumo_content.
                        View aview = getLayoutInflater().inflate(R.layout.inflate_recibo, null);
                        TextView titulo = aview.findViewById(R.id.title);
                        megasArrayList = new ArrayList<>();

                        RecyclerView rVfacturas = aview.findViewById(R.id.rvFacturas);
                        rVfacturas.setLayoutManager(new LinearLayoutManager(getActivity()));
                        rVfacturas.setNestedScrollingEnabled(false);


                        // DATA must begin with yyyy-MM-dd: substring(8,10) is the day, (5,7) the
                        // month number for Util.getMes, and (0,4) the year. A shorter value throws
                        // and goes to the catch block.
                        titulo.setText(object.getString("DATA").substring(8, 10) + " de " + Util.getMes(Integer.parseInt(object.getString("DATA").substring(5, 7))) + " de " + object.getString("DATA").substring(0, 4));

                        JSONObject line = new JSONObject(object.getString("DadosInfoCollection"));
                        // When DadosInfoItem is a single object (it starts with "{"), it is
                        // wrapped in a one-element array so that day's block is still shown.
                        if (line.getString("DadosInfoItem").startsWith("{")) {
                            // The one-element array is written back into line as a string, so the
                            // parse below reads the rewritten value and one item still yields a
                            // one-row list.
                            line.put("DadosInfoItem", new JSONArray().put(new JSONObject(line.getString("DadosInfoItem"))).toString());
                        }
                        if(!line.getString("DadosInfoItem").startsWith("{")) {
                            // After the rewrite above the value starts with "[" and parses as an
                            // array.
                            JSONArray lineArray = new JSONArray(line.getString("DadosInfoItem"));


                            for (int j = 0; j < lineArray.length(); j++) {
                                // Each element's JSON text is mapped onto Megas by a new Gson
                                // instance.
                                megasArrayList.add(new Gson().fromJson(lineArray.getString(j), Megas.class));
                            }

                            AdapterHistoryConsumoMegas adapter = new AdapterHistoryConsumoMegas(getActivity(), megasArrayList);
                            rVfacturas.setAdapter(adapter);


                            // Added only after its adapter is set, so a failing day is never
                            // attached.
                            inflateList.addView(aview);
                        }
                    }



                } else {
                    // Shown for an empty body, whether from a failed call or from the catch
                    // block's call with "".
                    view.findViewById(R.id.boxreload).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.boxreload).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            view.findViewById(R.id.boxreload).setVisibility(View.GONE);
                            view.findViewById(R.id.loading).setVisibility(View.VISIBLE);
                            // Restores the loading indicator and starts a fresh task, since an
                            // AsyncTask instance can only be executed once.
                            new getHistoricoMegas().execute("https://ucc.operator.example/MDW_UCC/HistoricoConsumo/HistoricoConsumoInfo/" + numero + "/megas");

                        }
                    });
                }


            }catch ( Exception e){
                // Redraws only when the body was non-empty. If onPostExecute("") itself throws, s
                // is empty here and the exception is dropped, so the handler never calls itself a
                // second time. Nothing is printed on this path.
                if (s.length() > 0) {
                    inflateList.removeAllViews();
                    onPostExecute("");
                }
            }

        }
    }
}
