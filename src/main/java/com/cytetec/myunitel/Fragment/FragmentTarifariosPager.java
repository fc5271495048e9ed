package com.cytetec.myunitel.Fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cytetec.myunitel.CustonView.App;
import com.cytetec.myunitel.R;

import org.json.JSONObject;

/** The "TARIFAS" page of a tariff: its rates, fetched by the tariff's id as HTML. */
public class FragmentTarifariosPager extends Fragment {

    private String idtarifario;

    public FragmentTarifariosPager() {
    }

    public FragmentTarifariosPager(String idtarifario) {
        this.idtarifario = idtarifario;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null)
            idtarifario = savedInstanceState.getString("idtarifario");
        final View v = inflater.inflate(R.layout.fragment_tarifarios_pager, container, false);
        StringRequest request = new StringRequest(Request.Method.GET, "https://portal.example/app/api/grupo/gettarifas/" + idtarifario,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        v.findViewById(R.id.loading).setVisibility(View.GONE);
                        try {
                            ((TextView) v.findViewById(R.id.tarifas)).setText(Html.fromHtml(new JSONObject(response).getString("data")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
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
