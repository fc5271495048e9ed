package com.cytetec.myunitel;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.CustonView.App;
import com.cytetec.myunitel.Fragment.FragmentPlanoSubscricao;
import com.cytetec.myunitel.Object.Canal;
import com.cytetec.myunitel.Object.Plano;
import com.cytetec.myunitel.Object.PlanoSubs;
import com.cytetec.myunitel.Object.UtilizadorApp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Subscription plans of a channel (daily, weekly, monthly), shown by FragmentPlanoSubscricao, whose
 * AdapterPlanoSubscricao posts the chosen Plano and then calls Dostuff(), which subscribes; success
 * returns RESULT_OK.
 */
public class PlanoSubscricao extends AppCompatActivity {

    private static PlanoSubscricao context;
    private Plano plano;
    private Canal canal;
    private UtilizadorApp utilizadorApp;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plano_subscricao);
        setSupportActionBar((Toolbar) findViewById(R.id.mToolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;
        canal = (Canal) getIntent().getSerializableExtra("objecto");
        utilizadorApp = new DatabaseHandler(getBaseContext()).getUser();
        ((TextView) findViewById(R.id.titulo)).setText(canal.getNome());
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        getPlanos();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEvent(Plano plano) {
        this.plano = plano;
    }

    public static void Dostuff() {
        context.subscrever();
    }

    private void getPlanos() {
        StringRequest request = new StringRequest(Request.Method.GET, "https://tv.example/App/api/myTvSubscriptionPlan/" + canal.getIdcanal(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        findViewById(R.id.loading).setVisibility(View.GONE);
                        ArrayList<Plano> planos = new ArrayList<>();
                        String descricao = "";
                        try {
                            JSONObject data = new JSONObject(new JSONObject(response).getString("data"));
                            descricao = data.getString("description");
                            String[][] tipos = {{"Diario", "Diário", "1"}, {"Semanal", "Semanal", "7"}, {"Mensal", "Mensal", "30"}};
                            for (String[] tipo : tipos) {
                                Plano plano = new Plano(data.getString("id_subs_has_plano" + tipo[0]), tipo[1], data.getString("preco" + tipo[0]), "");
                                plano.setNum_dia(tipo[2]);
                                planos.add(plano);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // the fragment shows the channel's plans; its adapter posts the chosen one and calls Dostuff()
                        getSupportFragmentManager().beginTransaction().replace(R.id.container, new FragmentPlanoSubscricao(
                                new PlanoSubs(canal.getIdcanal(), canal.getNome(), descricao, planos), canal.getCover())).commitAllowingStateLoss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        findViewById(R.id.loading).setVisibility(View.GONE);
                        Toast.makeText(getBaseContext(), "Erro. Verifique a sua conexão a Internet", Toast.LENGTH_LONG).show();
                    }
                });
        request.setShouldCache(false);
        App.getInstance().addToRequestQueue(request);
    }

    private void subscrever() {
        final boolean gratis = plano.getPrice().equalsIgnoreCase("0");
        progressDialog = ProgressDialog.show(this, "", "A subscrever ...", true);
        StringRequest request = new StringRequest(Request.Method.POST, gratis ? "https://tv.example/App/api/freeSubscribe" : "https://tv.example/App/api/makeSubscribe",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        String data = "Subscrição feita sem sucesso";
                        try {
                            data = new JSONObject(response).getString("data");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (data.equalsIgnoreCase("Sucesso")) {
                            Toast.makeText(getBaseContext(), "Acabou de subscrever ao canal " + canal.getNome(), Toast.LENGTH_LONG).show();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(getBaseContext(), data, Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(getBaseContext(), "Erro. Verifique a sua conexão a Internet", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("iduser", utilizadorApp.getIduser());
                params.put("id_SubHasPlano", plano.getIdplano());
                params.put("preco", plano.getPrice());
                params.put("num_dia", plano.getNum_dia());
                if (!gratis)
                    params.put("num_sub", utilizadorApp.getNumero_gestao_tv());
                return params;
            }
        };
        request.setShouldCache(false);
        App.getInstance().addToRequestQueue(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
