/*
 * Shows one service category passed as "objecto": it records an "se" access for the stored user,
 * renders the HTML title, description and banner, then fetches the category's sub-services and
 * lists them vertically. getTarifarios reads BODY and then CONTENT from the reply. It keeps only
 * entries of type "Activacao SubServico" that have components, turning each into a SubServico with
 * its Param list for AdapterServicosPlainView. ServicoGrupo returns here with CLEAR_TOP and
 * SINGLE_TOP from its closing dialogs.
 */
package com.cytetec.myunitel;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cytetec.myunitel.Adapter.AdapterServicosPlainView;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.CustonView.App;
import com.cytetec.myunitel.Object.ArrayContent;
import com.cytetec.myunitel.Object.Param;
import com.cytetec.myunitel.Object.SubServico;
import com.cytetec.myunitel.Util.Util;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServicoItenPlainView extends AppCompatActivity {

    private ArrayContent arrayContent;
    private RecyclerView recyclerView;
    private ArrayList<SubServico> subServicos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servico_iten_plain_view);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.mToolbar);
        setSupportActionBar(mToolbar);


        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            LinearLayout topBar =(LinearLayout)findViewById(R.id.topBar);
            topBar.setVisibility(View.VISIBLE);
        }

        arrayContent =(ArrayContent) getIntent().getSerializableExtra("objecto");
        DatabaseHandler db = new DatabaseHandler(getBaseContext());
        Util.gestaoAcesso(db.getUser().getIduser(),"se",arrayContent.getId(), getBaseContext());

        TextView titulo =(TextView)findViewById(R.id.title);
        titulo.setText(Html.fromHtml(arrayContent.getTitulo()));
        Util.setFont(getBaseContext(),titulo,"daxbold.ttf");

        TextView descrisao =(TextView)findViewById(R.id.descrisao);
        descrisao.setText(Html.fromHtml(arrayContent.getDescricao()));
        Util.setFont(getBaseContext(),descrisao,"dax.ttf");


        // The loader is initialised before displayImage uses it. The banner path is appended to
        // the fixed backend prefix.
        Util.initImagesLoader(getBaseContext());
        Util.imageLoader.displayImage("https://portal.example/backend/"+arrayContent.getBanner(), (ImageView)findViewById(R.id.image), Util.options);

        recyclerView =(RecyclerView)findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The list does not handle nested scrolling itself and moves with any scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        getTarifarios();

    }

    private void getTarifarios(){
        final ProgressDialog dialog= ProgressDialog.show(ServicoItenPlainView.this,"","A carregar ...", true);
        // The category id is appended to the screen path; %20 is an encoded space.
        String link = "https://ucc.example/MDW_UCC/Api/GetEcra/Sub%20Servicos/9990000/"+arrayContent.getId();
        Log.e("getTarifarios",link);



        StringRequest request = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
            @Override
            public void onResponse(String strings) {

                // A new list for each response, so a repeated load does not keep earlier items.
                subServicos = new ArrayList<>();
                try {
                    // Volley decodes the body as ISO-8859-1 when no charset is given. Re-encoding
                    // to those bytes and decoding them as UTF-8 restores accented text.
                    byte[] bytes = strings.toString().getBytes("ISO-8859-1");
                    strings = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                }

                try {
                    JSONObject body = new JSONObject(strings);
                    // BODY and CONTENT hold JSON as string values, so each is parsed again from
                    // its string.
                    JSONObject object = new JSONObject(body.getString("BODY"));

                    JSONArray array = new JSONArray(object.getString("CONTENT"));
                    for (int i = 0; i < array.length(); i++) {
                        SubServico servicosContentPlainView = new SubServico();
                        ArrayList<Param> params = new ArrayList<>();
                        JSONObject subobject  = new JSONObject(array.getString(i));
                        // Other content types are skipped, and an empty ARRAYOFCOMPONET object
                        // also adds nothing.
                        if(subobject.getString("TIPOCONTENT").equalsIgnoreCase("Activacao SubServico")){
                            JSONObject number =new JSONObject(subobject.getString("ARRAYOFCOMPONET"));
                            if(number.length()>0){
                                JSONArray component = new JSONArray(number.getString("COMPONENT"));
                                // o primeiro componente descreve o sub servico, os restantes sao parametros
                                for (int j = 0; j < component.length(); j++) {
                                    // For example, a COMPONENT array of three elements yields one
                                    // SubServico from element 0, carrying two Params from elements
                                    // 1 and 2.
                                    if(j == 0){
                                        servicosContentPlainView = new Gson().fromJson(component.getString(j),SubServico.class);
                                    }else {
                                        params.add(new Gson().fromJson(component.getString(j), Param.class));
                                    }
                                }
                                servicosContentPlainView.setParams(params);
                                subServicos.add(servicosContentPlainView);
                            }
                        }
                    }

                } catch (Exception ex) {
                    // A parse error keeps any entries already added; the adapter below is still
                    // set with them, possibly with none.
                    Log.e("getTarifarios", "Erro ao ler a resposta", ex);
                    Toast.makeText(ServicoItenPlainView.this, "Não foi possível carregar os serviços. Tente novamente.", Toast.LENGTH_LONG).show();
                }
                // Runs whether parsing succeeded or not, so the list always shows what was parsed.
                recyclerView.setAdapter(new AdapterServicosPlainView(ServicoItenPlainView.this , subServicos));
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // On a network failure no adapter is set, so the list stays empty.
                Toast.makeText(ServicoItenPlainView.this, "Não foi possível carregar os serviços. Tente novamente.", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                return params;
            }
        };
        // Not cached, so each visit fetches fresh content through the app-wide queue.
        request.setShouldCache(false);
        App.getInstance().addToRequestQueue(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up acts as back. Every item returns true, so no selection reaches the default handling.
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }
}
