/*
 * Shows the recharge operations for the phone number passed in the fragment arguments. newInstance
 * stores the number under "numero", and onCreateView inflates the layout and starts a getRecibos
 * task that fetches that number's operation list with caching turned off. The task hands back the
 * response body, or an empty string on an I/O failure. onPostExecute then shows a "no invoice"
 * message, builds one dated card of Recibo rows per operation, or offers a reload box that re-runs
 * the same request.
 */
package com.cytetec.myunitel.Fragment;

import android.annotation.SuppressLint;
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

import com.cytetec.myunitel.Adapter.AdapterFacturas;
import com.cytetec.myunitel.Object.Recibo;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentFacturaRecarga extends Fragment{
    private LinearLayout inflateList;
    private View view;
    /**
     * Reassigned for every operation in the result loop, so each card's adapter gets its own list,
     * and the field ends up holding only the last card's items.
     */
    private ArrayList<Recibo>  reciboArrayList;

    /**
     * The number stored here is read back through getArguments in onCreateView, in the no-invoice
     * message and in the retry, so an instance built without this argument has nothing to read.
     */
    public static FragmentFacturaRecarga newInstance(String num){
        FragmentFacturaRecarga fragmentFactura  =   new FragmentFacturaRecarga();
        Bundle bundle   =   new Bundle();
        bundle.putString("numero",num);
        fragmentFactura.setArguments(bundle);
        return  fragmentFactura;
    }

    /**
     * Android recreates fragments through this public no-argument constructor and restores the
     * arguments bundle afterwards.
     */
    public FragmentFacturaRecarga() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view    =  inflater.inflate(R.layout.fragment_factura_all,container,false);
        inflateList     =       view.findViewById(R.id.inflateList);
        // AsyncTask runs doInBackground off the main thread and delivers its return value to
        // onPostExecute on the main thread, where the views are touched.
        new getRecibos().execute("https://ucc.operator.example/MDW_UCC/Operator/OperationList/OperationListInfo/"+getArguments().getString("numero")+"/1");
        return view;
    }

    private class getRecibos extends AsyncTask<String,Integer,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... endText){
            // A new OkHttpClient is built for every task, including each retry.
            OkHttpClient client = new OkHttpClient();

            // noCache makes OkHttp refuse an unvalidated cached response, so every run goes to the
            // server.
            Request request = new Request.Builder()
                    .url(endText[0])
                    .get()
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();

            try {
                // execute blocks this background thread until the response arrives; OkHttp does
                // not throw on an HTTP error status, so an error body is returned like any other.
                okhttp3.Response response = client.newCall(request).execute();
                return response.body().string();

            } catch (IOException e) {
                e.printStackTrace();
            }
            // The empty string is the failure signal that onPostExecute checks with o.length().
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String o) {
            super.onPostExecute(o);
            try {
                view.findViewById(R.id.loading).setVisibility(View.GONE);
                // Any non-empty body is parsed, including an error page; a parse failure lands in
                // the catch below, which offers the reload box.
                if(o.length() > 0) {
                    JSONObject json = new JSONObject(o);
                    // A Code of "0" shows the message with the number in bold via Html.fromHtml,
                    // and the early return leaves the card list empty.
                    if (json.getString("Code").equalsIgnoreCase("0")) {
                        TextView error = view.findViewById(R.id.semRecibo);
                        error.setText(Html.fromHtml("Sem fatura no número <strong> "+getArguments().getString("numero")+"</strong>"));
                        error.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Each element of ListOperationInfo becomes one card, built from an inflated
                    // inflate_recibo view that holds a title and a RecyclerView.
                    JSONArray obj=new JSONArray(json.getString("ListOperationInfo"));
                    for (int i = 0; i < obj.length(); i++) {
                        JSONObject jsonObject = new JSONObject(obj.getString(i));
                        View v  =   getLayoutInflater().inflate(R.layout.inflate_recibo,null,false);
                        TextView tt =   v.findViewById(R.id.title);
                        reciboArrayList = new ArrayList<>();
                        RecyclerView rv = v.findViewById(R.id.rvFacturas);
                        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                        rv.setLayoutManager(llm);
                        // The outer layout does the scrolling, so the inner list's own nested
                        // scrolling is switched off.
                        rv.setNestedScrollingEnabled(false);
                        // Assumes Doc_Date starts as YYYY-MM-DD: characters 8–10 give the day, 5–7
                        // the month (parsed to int for Util.getMes), 0–4 the year, giving "day
                        // month year". A shorter string throws and ends in the catch.
                        tt.setText(jsonObject.getString("Doc_Date").substring(8,10) +" "+Util.getMes(Integer.parseInt(jsonObject.getString("Doc_Date").substring(5,7)))+" "+jsonObject.getString("Doc_Date").substring(0,4));
                        JSONObject nelson   =   new JSONObject(jsonObject.getString("InfoDetailOperationRecarga"));
                        // ItemDetailOperationRecarga arrives either as one object or as an array,
                        // and the leading "{" tells the two apart; both paths map entries to
                        // Recibo with Gson.
                        if (nelson.getString("ItemDetailOperationRecarga").startsWith("{")) {
                            JSONObject recibo = new JSONObject(nelson.getString("ItemDetailOperationRecarga"));
                            Gson gson = new Gson();
                            // Concatenating with "" turns the JSONObject back into JSON text for
                            // Gson.
                            Recibo item = gson.fromJson("" + recibo, Recibo.class);
                            reciboArrayList.add(item);
                        } else {
                            JSONArray faturas = new JSONArray(nelson.getString("ItemDetailOperationRecarga"));
                            for (int ii = 0; ii < faturas.length(); ii++) {
                                Gson gson = new Gson();
                                Recibo item = gson.fromJson(faturas.getString(ii), Recibo.class);
                                reciboArrayList.add(item);
                            }
                        }
                        rv.setAdapter( new AdapterFacturas(getActivity(),reciboArrayList));
                        inflateList.addView(v);

                    }
                }else{
                    // An empty body (a network error) offers a retry. Tapping the box hides
                    // it, shows the spinner and runs a new task on the same URL.
                    view.findViewById(R.id.boxreload).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.boxreload).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View clicked) {
                            view.findViewById(R.id.boxreload).setVisibility(View.GONE);
                            view.findViewById(R.id.loading).setVisibility(View.VISIBLE);
                            new getRecibos().execute("https://ucc.operator.example/MDW_UCC/Operator/OperationList/OperationListInfo/"+getArguments().getString("numero")+"/1");
                        }
                    });
                }
            }catch (Exception ee){
                ee.printStackTrace();
                // A body that cannot be parsed also offers a retry, with any partial cards removed.
                inflateList.removeAllViews();
                // Reuses the empty-body branch, which hides the spinner again and wires the reload
                // box.
                onPostExecute("");
            }

        }
    }
}
