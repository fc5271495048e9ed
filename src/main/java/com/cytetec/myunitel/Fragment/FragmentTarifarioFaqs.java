package com.cytetec.myunitel.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cytetec.myunitel.Adapter.ExpandableListFaqsAdapter;
import com.cytetec.myunitel.CustonView.App;
import com.cytetec.myunitel.Object.Faqs;
import com.cytetec.myunitel.R;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** The "FAQ'S" page of a tariff: questions and answers fetched by the tariff's id. */
public class FragmentTarifarioFaqs extends Fragment {

    private String idtarifario;

    public FragmentTarifarioFaqs() {
    }

    public FragmentTarifarioFaqs(String idtarifario) {
        this.idtarifario = idtarifario;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null)
            idtarifario = savedInstanceState.getString("idtarifario");
        final View v = inflater.inflate(R.layout.fragment_tarifario_faqs, container, false);
        StringRequest request = new StringRequest(Request.Method.GET, "https://portal.example/app/api/grupo/getfaqs/" + idtarifario,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        v.findViewById(R.id.loading).setVisibility(View.GONE);
                        ArrayList<Faqs> faqs = new ArrayList<>();
                        try {
                            JSONArray data = new JSONArray(new JSONObject(response).getString("data"));
                            for (int i = 0; i < data.length(); i++) {
                                faqs.add(new Gson().fromJson(data.getString(i), Faqs.class));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ((ExpandableListView) v.findViewById(R.id.expandableList)).setAdapter(new ExpandableListFaqsAdapter(getContext(), faqs));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        v.findViewById(R.id.loading).setVisibility(View.GONE);
                    }
                });
        request.setShouldCache(false);
        App.getInstance().addToRequestQueue(request);
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("idtarifario", idtarifario);
    }
}
