/*
 * Lists a number's invoices, one block per entry returned by the operation list service, each with
 * a header and a list of detail lines. newInstance stores the number in the arguments.
 * onCreateView reads it straight from there to build the URL and start a background GET.
 * onPostExecute parses the JSON on the main thread and fills inflateList. Code "0" shows a
 * no-invoice message. An empty body or any exception clears the list and shows a reload box that
 * repeats the same request.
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
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentFacturaAll extends Fragment {


    /**
     * Replaced by a new list for each entry, so every adapter keeps its own. After the loop the
     * field holds only the last entry's lines.
     */
    private ArrayList<Recibo> reciboArrayList;

    private View view;
    private LinearLayout inflateList;

    public FragmentFacturaAll() {
        // Required empty public constructor
    }

    /**
     * Saves the number under "numero". No field copies it, so every request and the no-invoice
     * message read it from the arguments again, and the fragment must be created here.
     */
    public static FragmentFacturaAll newInstance(String param1) {
        FragmentFacturaAll fragment = new FragmentFacturaAll();
        Bundle args = new Bundle();
        args.putString("numero", param1);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Uses its own fragment_factura_all layout, which must still provide the loading,
        // semRecibo, boxreload and inflateList ids used below.
        view = inflater.inflate(R.layout.fragment_factura_all, container, false);
        inflateList = view.findViewById(R.id.inflateList);

        // The trailing "/0" is sent as-is as the last URL segment. The retry listener builds the
        // identical URL.
        new getRecibos().execute("https://ucc.operator.example/MDW_UCC/OperationList/OperationListInfo/" + getArguments().getString("numero") + "/" + "0");


        return view;
    }


    private class getRecibos extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // An IOException leaves this empty, and onPostExecute shows the reload box for it.
            String s = "";
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(params[0])
                    .get()
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();
            try {
                Response response = client.newCall(request).execute();
                // OkHttp does not throw on error statuses, so such a body is passed on and
                // rejected only if it fails to parse as the expected JSON.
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
                    // A Code of "0", ignoring case, shows "Sem fatura" for the number and returns
                    // before touching inflateList.
                    if (mainObject.getString("Code").equalsIgnoreCase("0")) {
                        TextView semRecibo = view.findViewById(R.id.semRecibo);
                        semRecibo.setText(Html.fromHtml("Sem fatura no número <strong> " + getArguments().getString("numero") + "</strong>"));
                        semRecibo.setVisibility(View.VISIBLE);
                        return;
                    }
                    String mainString = mainObject.getString("ListOperationInfo");
                    // ListOperationInfo holds the array as text. Each element becomes one block.
                    JSONArray mainArray = new JSONArray(mainString);


                    for (int i = 0; i < mainArray.length(); i++) {
                        JSONObject object = new JSONObject(mainArray.getString(i));
                        View aview = getLayoutInflater().inflate(R.layout.inflate_recibo, null);
                        TextView titulo = aview.findViewById(R.id.title);
                        reciboArrayList = new ArrayList<>();

                        RecyclerView rVfacturas = aview.findViewById(R.id.rvFacturas);
                        rVfacturas.setLayoutManager(new LinearLayoutManager(getActivity()));
                        rVfacturas.setNestedScrollingEnabled(false);


                        // Doc_Date must start with yyyy-MM-dd. The title joins the day (8-9), the
                        // month name from Util.getMes (5-6) and the year (0-3) with spaces rather
                        // than " de ". A shorter value throws into the catch block.
                        titulo.setText(object.getString("Doc_Date").substring(8, 10) + " " + Util.getMes(Integer.parseInt(object.getString("Doc_Date").substring(5, 7))) + " " + object.getString("Doc_Date").substring(0, 4));

                        JSONObject line = new JSONObject(object.getString("InfoDetailOperation"));

                        // A single-object ItemDetailOperation (starting with "{") is read as a
                        // one-item array.
                        String items = line.getString("ItemDetailOperation");
                        if (items.startsWith("{")) {
                            // Wrapping the text in brackets turns a single object into a
                            // one-element array, so one line still produces a list.
                            items = "[" + items + "]";
                        }
                        {


                            JSONArray lineArray = new JSONArray(items);


                            for (int j = 0; j < lineArray.length(); j++) {
                                // Each element's JSON text is mapped onto Recibo by a new Gson
                                // instance.
                                reciboArrayList.add(new Gson().fromJson(lineArray.getString(j), Recibo.class));
                            }

                            AdapterFacturas adapter = new AdapterFacturas(getActivity(), reciboArrayList);
                            rVfacturas.setAdapter(adapter);


                            // The block is attached only after its adapter is set, so an entry
                            // that fails part-way is never shown.
                            inflateList.addView(aview);
                        }
                    }


                } else {
                    // Reached for an empty body, and through the catch block's call with "".
                    view.findViewById(R.id.boxreload).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.boxreload).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            view.findViewById(R.id.boxreload).setVisibility(View.GONE);
                            view.findViewById(R.id.loading).setVisibility(View.VISIBLE);
                            // Needs a new task object, because an AsyncTask instance can run only
                            // once.
                            new getRecibos().execute("https://ucc.operator.example/MDW_UCC/OperationList/OperationListInfo/" + getArguments().getString("numero") + "/" + "0");

                        }
                    });
                }


            } catch (Exception e) {
                e.printStackTrace();
                // Clears blocks added before the failure, then reuses the empty-body path to show
                // the reload box.
                inflateList.removeAllViews();
                onPostExecute("");
            }

        }
    }


}
