/*
 * Shows a number's SMS history as one block per day, fetched from the "/sms" URL. The number
 * passes from newInstance through the arguments to onCreateView, which starts a background GET.
 * onPostExecute parses the body on the main thread, showing the no-history message for Code "0" or
 * adding a header and message list per day to inflateList. An empty body, or any exception while
 * parsing or building, clears inflateList and shows a reload box that repeats the request.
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

import com.cytetec.myunitel.Adapter.AdapterHistoryConsumoSMS;
import com.cytetec.myunitel.Object.SMS;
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

public class FragmentConsumoSMS extends Fragment {


    private View view;
    private LinearLayout inflateList;

    /**
     * Filled from the arguments in onCreateView and read again by the retry listener to rebuild
     * the URL.
     */
    String numero = "";
    /**
     * A new list is created per day and handed to that day's adapter. The field ends up pointing
     * at the last day's list.
     */
    private ArrayList<SMS> smsArrayList ;
    public FragmentConsumoSMS() {
        // Required empty public constructor
    }

    /**
     * Puts the number under "numero". onCreateView calls getArguments() without a null check, so
     * the fragment has to be created here.
     */
    public static FragmentConsumoSMS newInstance(String param1) {
        FragmentConsumoSMS fragment = new FragmentConsumoSMS();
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

        // Returns the view immediately while the request runs on a background thread.
        new getHistoricoSMS().execute("https://ucc.operator.example/MDW_UCC/HistoricoConsumo/HistoricoConsumoInfo/" + numero + "/sms");



        return view;
    }


    private class getHistoricoSMS extends AsyncTask<String , Integer, String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Left empty if the call throws an IOException. onPostExecute takes that as a failed
            // load.
            String s = "";
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(params[0])
                    .get()
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();
            try {
                Response response = client.newCall(request).execute();
                // OkHttp returns error-status bodies without throwing, so such a body reaches
                // onPostExecute and fails there only if it is not the expected JSON.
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


                // Hidden before every outcome, since the list, the message or the reload box
                // replaces it.
                view.findViewById(R.id.loading).setVisibility(View.GONE);
                if (s.length() > 0) {
                    JSONObject mainObject = new JSONObject(s);
                    // "0", compared ignoring case, means the no-history message is shown and
                    // nothing is added to inflateList.
                    if (mainObject.getString("Code").equalsIgnoreCase("0")) {
                        TextView semRecibo = view.findViewById(R.id.semRecibo);
                        semRecibo.setText(Html.fromHtml("Sem histórico no número <strong> " + getArguments().getString("numero") + "</strong>"));
                        semRecibo.setVisibility(View.VISIBLE);
                        return;
                    }
                    String mainString = mainObject.getString("HistoricoConsumoInfo");
                    // HistoricoConsumoInfo carries the array as a string, which needs a second
                    // parse. Each element is one day.
                    JSONArray mainArray = new JSONArray(mainString);


                    for (int i = 0; i < mainArray.length(); i++) {
                        JSONObject object = new JSONObject(mainArray.getString(i));
                        // Inflated without a parent and attached only after its list is set up.
                        View aview = getLayoutInflater().inflate(R.layout.inflate_recibo, null);
                        TextView titulo = aview.findViewById(R.id.title);
                        smsArrayList = new ArrayList<>();

                        RecyclerView rVfacturas = aview.findViewById(R.id.rvFacturas);
                        rVfacturas.setLayoutManager(new LinearLayoutManager(getActivity()));
                        rVfacturas.setNestedScrollingEnabled(false);


                        // DATA must begin with yyyy-MM-dd. Characters 8-9 are the day, 5-6 the
                        // month number for Util.getMes, and 0-3 the year. A shorter value throws
                        // into the catch block.
                        titulo.setText(object.getString("DATA").substring(8, 10) + " de " + Util.getMes(Integer.parseInt(object.getString("DATA").substring(5, 7))) + " de " + object.getString("DATA").substring(0, 4));

                        // Unlike the other histories, the SMS items sit in an object named
                        // SMSInfoDigital.
                        JSONObject line = new JSONObject(object.getString("SMSInfoDigital"));
                        // An SMSInfoItem that starts with "{" is one object rather than an array,
                        // so it is read as an array of one.
                        {

                            JSONArray lineArray = line.getString("SMSInfoItem").startsWith("{") ? new JSONArray().put(new JSONObject(line.getString("SMSInfoItem"))) : new JSONArray(line.getString("SMSInfoItem"));


                            for (int j = 0; j < lineArray.length(); j++) {
                                // Gson maps each element's JSON text onto SMS, creating a new Gson
                                // per item.
                                smsArrayList.add(new Gson().fromJson(lineArray.getString(j), SMS.class));
                            }

                            AdapterHistoryConsumoSMS adapter = new AdapterHistoryConsumoSMS(getActivity(), smsArrayList);
                            rVfacturas.setAdapter(adapter);


                            inflateList.addView(aview);
                        }
                    }



                } else {
                    // Shown for an empty body, including the catch block's call with "".
                    view.findViewById(R.id.boxreload).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.boxreload).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            view.findViewById(R.id.boxreload).setVisibility(View.GONE);
                            view.findViewById(R.id.loading).setVisibility(View.VISIBLE);
                            // Starts a new task, since an AsyncTask instance can run only once.
                            // Each retry therefore needs a fresh object.
                            new getHistoricoSMS().execute("https://ucc.operator.example/MDW_UCC/HistoricoConsumo/HistoricoConsumoInfo/" + numero + "/sms");

                        }
                    });
                }


            }catch ( Exception e){
                e.printStackTrace();
                // Drops blocks already added for earlier days, so a partial list does not stay
                // beside the reload box. The empty-body path then shows that box.
                inflateList.removeAllViews();
                onPostExecute("");
            }

        }
    }
}
