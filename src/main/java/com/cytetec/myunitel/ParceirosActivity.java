/*
 * Shows a list of partners grouped by region, and lets the user narrow it by category and by
 * region. onCreate sets up the two selection lists and starts three background requests. One fills
 * the category list, one fills the region list, and one loads the full partner list into
 * containerPR. The labels wired in acao open the selection panels. The save button turns the items
 * in categoriaAdd and regioesAdd into a filtered request, close only refreshes the strip of
 * selected names, and the "all" label clears the selections and reloads everything. Each request
 * is an AsyncTask that fetches the body with OkHttp off the main thread, then parses the JSON back
 * on the main thread, where it updates the activity's views and fields.
 */
package com.cytetec.myunitel;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Adapter.AdapterCategoriaParceiro;
import com.cytetec.myunitel.Adapter.AdapterParceiros;
import com.cytetec.myunitel.Adapter.AdapterParceirosAdicionado;
import com.cytetec.myunitel.Adapter.AdapterRegioes;
import com.cytetec.myunitel.Object.Categoria;
import com.cytetec.myunitel.Object.Parceiro;
import com.cytetec.myunitel.Object.Regiao;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The filter state lives in fields shared by the click handlers and the tasks. categoriaAdd and
 * regioesAdd hold the chosen items. The three string lists hold their names for the strip of
 * chosen filters. idCategoria and idRegiao hold the comma-joined ids of the last saved filter.
 */
public class ParceirosActivity extends AppCompatActivity {

    private RecyclerView rv_categoria;
    private RecyclerView rv_regioes;
    /**
     * Stays null until the category request succeeds, which is why the "all" handler checks it
     * before rebuilding the adapter.
     */
    private ArrayList<Categoria> categorias;
    /**
     * Selected categories. Nothing in this class adds to this list; its handlers only read, count
     * and clear it.
     */
    public ArrayList<Categoria> categoriaAdd;
    /**
     * Stays null until the region request succeeds, like categorias.
     */
    public ArrayList<Regiao> regiaoArrayList;

    public ArrayList<Regiao> regioesAdd;
    /**
     * Region names go in stringArrayList and category names in categoriaArrayList. allArrayList is
     * their concatenation, categories first, and the same instance is handed to every new chip
     * adapter.
     */
    private ArrayList<String> stringArrayList ;
    private ArrayList<String> categoriaArrayList ;
    private ArrayList<String> allArrayList ;

    /**
     * Null until the first response with status 200; after that it is the view group that gets one
     * inflated row per region group.
     */
    private LinearLayout containerPR;
    /**
     * After a load, these two refer only to the last group added, because each group in the loop
     * overwrites them.
     */
    private RecyclerView recyclerView2;
    private ArrayList<Parceiro> parceirosR;
    /**
     * An empty string means no ids of that kind. Both are reset at the start of each save.
     */
    private String idCategoria = "";
    private String idRegiao = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parceiros_activity);

        Toolbar myToolbar = findViewById(R.id.mToolbar);
        setSupportActionBar(myToolbar);

        // The top bar is made visible only when the API level is exactly 19; on other versions the
        // layout's own visibility stays.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            LinearLayout linearLayout = findViewById(R.id.topBar);
            linearLayout.setVisibility(View.VISIBLE);
        }
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle("");

        rv_regioes = findViewById(R.id.rv_regioes);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext());
        rv_regioes.setLayoutManager(linearLayoutManager);
        rv_regioes.setNestedScrollingEnabled(false);
        // The decoration adds 90 pixels above the first row and 300 below the last.
        rv_regioes.addItemDecoration(new ParceirosActivity.BottomOffsetDecoration(300));



        rv_categoria = findViewById(R.id.rv_categoria);
        LinearLayoutManager linearLayoutManagerL = new LinearLayoutManager(getBaseContext());
        rv_categoria.setLayoutManager(linearLayoutManagerL);
        rv_categoria.setNestedScrollingEnabled(false);
        rv_categoria.addItemDecoration(new ParceirosActivity.BottomOffsetDecoration(300));

        // These lists are created before acao runs, so the save handler can call size() on them
        // directly.
        categoriaAdd = new ArrayList<>();
        regioesAdd = new ArrayList<>();

        // With AsyncTask's default serial executor, these three requests run one after another on
        // one background thread. Each task shows and hides its own loading view.
        new ParceirosActivity.getCategorias().execute("https://portal.example/yiiapi/web/api/parceiros-dev/get-categoria");
        new ParceirosActivity.getRegiao().execute("https://portal.example/yiiapi/web/api/parceiros-dev/get-regiao");
        new ParceirosActivity.getListParceiro().execute("https://portal.example/yiiapi/web/api/parceiros-dev/index");
        // The listeners are registered before any request finishes, so the handlers must cope with
        // categorias and regiaoArrayList still being null.
        acao();
    }

    private void acao() {
        final TextView tv_todos = findViewById(R.id.tv_todos);
        final TextView tv_categoria = findViewById(R.id.tv_categoria);
        final TextView tv_regioes = findViewById(R.id.tv_regioes);

        // Opens the region panel and the save bar, and highlights this label. It does not hide
        // rlCategoria, so both panels can be open at once until close or save hides them.
        findViewById(R.id.tv_regioes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.rlRegioes).setVisibility(View.VISIBLE);
                findViewById(R.id.rlGuardar).setVisibility(View.VISIBLE);
                tv_todos.setTextColor(Color.parseColor("#434241"));
                tv_categoria.setTextColor(Color.parseColor("#434241"));
                tv_regioes.setTextColor(Color.parseColor("#ffffff"));
                tv_regioes.setBackgroundResource(R.drawable.categoriashape);
                tv_todos.setBackgroundResource(R.drawable.categoriashape_unselect);
                tv_categoria.setBackgroundResource(R.drawable.categoriashape_unselect);
            }
        });
        findViewById(R.id.tv_categoria).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.rlCategoria).setVisibility(View.VISIBLE);
                findViewById(R.id.rlGuardar).setVisibility(View.VISIBLE);
                tv_todos.setTextColor(Color.parseColor("#434241"));
                tv_categoria.setTextColor(Color.parseColor("#ffffff"));
                tv_regioes.setTextColor(Color.parseColor("#434241"));
                tv_categoria.setBackgroundResource(R.drawable.categoriashape);
                tv_todos.setBackgroundResource(R.drawable.categoriashape_unselect);
                tv_regioes.setBackgroundResource(R.drawable.categoriashape_unselect);
            }
        });
        // Resets the filter. It clears both selection lists, hides the chip strip, redraws both
        // selection lists and reloads the unfiltered partner list. allArrayList and the chip
        // adapter are left as they are, and any exception is ignored.
        findViewById(R.id.tv_todos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    tv_todos.setTextColor(Color.parseColor("#ffffff"));
                    tv_categoria.setTextColor(Color.parseColor("#434241"));
                    tv_regioes.setTextColor(Color.parseColor("#434241"));
                    tv_todos.setBackgroundResource(R.drawable.categoriashape);
                    tv_categoria.setBackgroundResource(R.drawable.categoriashape_unselect);
                    tv_regioes.setBackgroundResource(R.drawable.categoriashape_unselect);
                    findViewById(R.id.cat_add).setVisibility(View.GONE);
                    if (categoriaAdd != null && categoriaAdd.size() > 0 ){
                        categoriaAdd.clear();
                    }
                    if (regioesAdd != null && regioesAdd.size() > 0 ){
                        regioesAdd.clear();
                    }

                    // New adapters are built over the same source lists, so the selection rows are
                    // drawn again after the clear above.
                    if (categorias != null){
                        rv_categoria.setAdapter(new AdapterCategoriaParceiro(ParceirosActivity.this,categorias));
                    }
                    if (regiaoArrayList != null){
                        rv_regioes.setAdapter(new AdapterRegioes(ParceirosActivity.this,regiaoArrayList));
                    }

                    new ParceirosActivity.getListParceiro().execute("https://portal.example/yiiapi/web/api/parceiros-dev/index");

                } catch (Exception e) {}
            }
        });
        // Consume clicks on the filter panels so they don't reach the views below
        findViewById(R.id.rlRegioes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.rlCategoria).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The string lists and the horizontal chip RecyclerView are set up here, before the close
        // and save listeners below that use them.
        stringArrayList = new ArrayList<>();
        categoriaArrayList = new ArrayList<>();
        allArrayList = new ArrayList<>();
        final RecyclerView recyclerView = findViewById(R.id.rv_categoria_add);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager1);
        recyclerView.setNestedScrollingEnabled(false);

        // Hides every panel and rebuilds the chip strip from the current selections without
        // sending a request. The partner list therefore still reflects the last saved filter or
        // the full list.
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    findViewById(R.id.rlRegioes).setVisibility(View.GONE);
                    findViewById(R.id.rlCategoria).setVisibility(View.GONE);
                    findViewById(R.id.rlGuardar).setVisibility(View.GONE);
                    stringArrayList.clear();
                    categoriaArrayList.clear();

                    // Regions are collected here and categories below, but allArrayList later puts
                    // category names first and region names after.
                    if(regioesAdd != null && regioesAdd.size() > 0){
                        findViewById(R.id.cat_add).setVisibility(View.VISIBLE);
                        for(int i = 0; i < regioesAdd.size(); i++){
                            stringArrayList.add(regioesAdd.get(i).getNome());
                        }


                    }

                    if(categoriaAdd != null && categoriaAdd.size() > 0){
                        findViewById(R.id.cat_add).setVisibility(View.VISIBLE);
                        for(int i = 0; i < categoriaAdd.size(); i++){
                            categoriaArrayList.add(categoriaAdd.get(i).getNome());

                        }
                    }
                    // Clearing and then refilling the same list instance keeps repeated closes
                    // from adding the same names twice.
                    if (allArrayList.size() > 0){
                        allArrayList.clear();
                    }

                    allArrayList.addAll(categoriaArrayList);
                    allArrayList.addAll(stringArrayList);
                    // This runs after the branches above, so cat_add is hidden after close only
                    // when nothing is selected.
                    if (allArrayList.isEmpty()){
                        findViewById(R.id.cat_add).setVisibility(View.GONE);
                    }
                    recyclerView.setAdapter(new AdapterParceirosAdicionado(getBaseContext(), allArrayList));

                }catch(Exception e){}

            }
        });

        // Applies the filter. With nothing selected it shows a toast, returns and leaves the
        // panels open. Otherwise it rebuilds the chip strip as close does, joins the selected ids
        // and requests the filtered list.
        findViewById(R.id.tv_guardar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // This size check runs before the null checks below. It relies on onCreate
                    // having created both lists.
                    if(categoriaAdd.size() == 0 && regioesAdd.size() == 0){
                        Toast.makeText(getBaseContext(),"Por Favor selecione uma categoria ou região antes de fazer a sua filtragem",Toast.LENGTH_LONG).show();
                        return;
                    }

                    findViewById(R.id.rlRegioes).setVisibility(View.GONE);
                    findViewById(R.id.rlCategoria).setVisibility(View.GONE);
                    findViewById(R.id.rlGuardar).setVisibility(View.GONE);
                    categoriaArrayList.clear();
                    stringArrayList.clear();
                    // Resetting the ids stops the ids of an earlier save from piling up in the
                    // strings.
                    idCategoria = "";
                    idRegiao ="";

                    if(categoriaAdd != null && categoriaAdd.size() > 0){
                        findViewById(R.id.cat_add).setVisibility(View.VISIBLE);
                        // A comma follows every id except the last. For example, ids 3, 7 and 9
                        // give "3,7,9", and a single id 5 gives "5".
                        for(int i = 0; i < categoriaAdd.size(); i++){
                            categoriaArrayList.add(categoriaAdd.get(i).getNome());
                                if(i == categoriaAdd.size()-1){
                                    idCategoria += categoriaAdd.get(i).getId();
                                }else{
                                    idCategoria += categoriaAdd.get(i).getId()+",";
                                }




                        }
                    }


                    if(regioesAdd != null && regioesAdd.size() > 0){
                        findViewById(R.id.cat_add).setVisibility(View.VISIBLE);
                        // Region ids are joined the same way, using getIdregiao, so regions 2 and
                        // 4 give "2,4".
                        for(int i = 0; i < regioesAdd.size(); i++){
                            stringArrayList.add(regioesAdd.get(i).getNome());
                                if(i == regioesAdd.size()-1){
                                    idRegiao += regioesAdd.get(i).getIdregiao();
                                }else{
                                    idRegiao += regioesAdd.get(i).getIdregiao()+",";
                                }

                        }
                    }


                    if (allArrayList.size() > 0){
                        allArrayList.clear();
                    }
                    allArrayList.addAll(categoriaArrayList);
                    allArrayList.addAll(stringArrayList);

                    recyclerView.setAdapter(new AdapterParceirosAdicionado(getBaseContext(), allArrayList));
                    // The endpoint depends on which lists are non-empty. The case where both are
                    // empty never gets here, because of the early return above.
                    if(categoriaAdd.size()>0 && regioesAdd.size() > 0){
                        // The joined ids go into a single "categoria[]" and "regiao[]" parameter
                        // each, for example categoria[]=3,7&regiao[]=2. Only the kinds of filter
                        // that were chosen are sent.
                        new ParceirosActivity.getListParceiro().execute("https://portal.example/yiiapi/web/api/parceiros-dev/more-parceiros?categoria[]="+idCategoria+"&regiao[]="+idRegiao);
                    }else if(categoriaAdd.size()>0){
                        new ParceirosActivity.getListParceiro().execute("https://portal.example/yiiapi/web/api/parceiros-dev/more-parceiros?categoria[]="+idCategoria);

                    }else if(regioesAdd.size() > 0){
                        new ParceirosActivity.getListParceiro().execute("https://portal.example/yiiapi/web/api/parceiros-dev/more-parceiros?regiao[]="+idRegiao);

                    }


                }catch(Exception e){}

            }
        });
    }

    /**
     * Loads the categories, shows the loadingCategoria spinner while it runs, and fills
     * rv_categoria with the result.
     */
    private class getCategorias extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            findViewById(R.id.loadingCategoria).setVisibility(View.VISIBLE);
        }


        @Override
        protected String doInBackground(String... url) {
            // Each task builds its own client. noCache makes the server validate the response
            // instead of serving it from a cache. Only an IOException yields an empty string, so
            // an HTTP error body is still returned and then fails JSON parsing.
            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(url[0])
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();
            String teste = "";
            try {
                Response response = client.newCall(request).execute();
                teste =  response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                teste =  "";
            }

            return teste;

        }



        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // With an empty body, the spinner stays visible, no toast is shown and the list is not
            // replaced.
            if (s.length() > 0){

                findViewById(R.id.loadingCategoria).setVisibility(View.GONE);
                try{

                    // categorias is replaced before parsing. If parsing fails partway, it keeps
                    // the items parsed so far and the adapter is not set.
                    ParceirosActivity.this.categorias = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(s);
                    // The "data" value is read as text and parsed again as an array. Each element
                    // is likewise turned to text and mapped to a Categoria by Gson.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));

                    for (int i = 0; i< jsonArray.length(); i++){
                        ParceirosActivity.this.categorias.add(new Gson().fromJson(jsonArray.getString(i), Categoria.class));
                    }
                    rv_categoria.setAdapter(new AdapterCategoriaParceiro(ParceirosActivity.this,categorias));

                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(getBaseContext(),"Não foi possível carregar as categorias",Toast.LENGTH_LONG).show();
                }

            }

        }
    }

    /**
     * Mirrors getCategorias for regions, using loadingRegioes, regiaoArrayList and rv_regioes.
     */
    private class getRegiao extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This shows the regions spinner, which onPostExecute hides.
            findViewById(R.id.loadingRegioes).setVisibility(View.VISIBLE);
        }


        @Override
        protected String doInBackground(String... url) {
            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(url[0])
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();
            String teste = "";
            try {
                Response response = client.newCall(request).execute();
                teste =  response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                teste =  "";
            }

            return teste;

        }



        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // As with categories, an empty body leaves the spinner visible and shows no message.
            if (s.length() > 0){

                findViewById(R.id.loadingRegioes).setVisibility(View.GONE);
                try{

                    // The region list is replaced before parsing. The "data" array is read as
                    // text, and Gson maps each element to a Regiao.
                    ParceirosActivity.this.regiaoArrayList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));

                    for (int i = 0; i< jsonArray.length(); i++){
                        ParceirosActivity.this.regiaoArrayList.add(new Gson().fromJson(jsonArray.getString(i), Regiao.class));
                    }
                    rv_regioes.setAdapter(new AdapterRegioes(ParceirosActivity.this, regiaoArrayList));

                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(getBaseContext(),"Não foi possível carregar as regiões",Toast.LENGTH_LONG).show();
                }

            }

        }
    }

    /**
     * Inflates the search menu, which holds the search and the "troca" actions handled below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.search_menu, menu);
        return true;
    }

    /**
     * Returns true for every item, including any not matched here. Search opens SearchParceiro,
     * actiontroca opens SimularPreco with isTroca set to true, and home goes back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_search:
                Intent intent = new Intent(this, SearchParceiro.class);
                startActivity(intent);
                break ;
            case R.id.actiontroca:
                Intent intent1 = new Intent(this, SimularPreco.class);
                intent1.putExtra("isTroca", true);
                startActivity(intent1);
                break ;
            case android.R.id.home:
                onBackPressed();
                break ;




        }

        return true;
    }

    /**
     * Adds space only around the first and last rows of a list.
     */
    private class BottomOffsetDecoration extends RecyclerView.ItemDecoration {
        private int mBottomOffset;

        public BottomOffsetDecoration(int bottomOffset) {
            mBottomOffset = bottomOffset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // The item count comes from the RecyclerView state, and the position of this child
            // comes from the parent.
            int dataSize = state.getItemCount();
            int position = parent.getChildPosition(view);

            // With three rows, row 2 gets 300 pixels below it, row 0 gets 90 pixels above it, and
            // row 1 keeps the offsets set by super.
            if (dataSize > 0 && position == dataSize - 1) {
                outRect.set(0, 0, 0, mBottomOffset);
            }

            // With a single row, both conditions hold and this call overwrites the one above, so
            // the result is 90 pixels on top and none below.
            if (dataSize > 0 && position == 0) {
                outRect.set(0, 90, 0, 0);
            }
        }
    }

    /**
     * Loads partner groups from the given URL into containerPR. It is used for the first load, by
     * the "all" label and by save.
     */
    private class getListParceiro extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The old results, the "no results" message and the no-connection message are hidden
            // while the request is in flight.
            findViewById(R.id.loading).setVisibility(View.VISIBLE);
            findViewById(R.id.containerPR).setVisibility(View.GONE);
            findViewById(R.id.semResultado).setVisibility(View.GONE);
            findViewById(R.id.semConexao).setVisibility(View.GONE);
        }


        @Override
        protected String doInBackground(String... url) {
            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(url[0])
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();
            String teste = "";
            try {
                Response response = client.newCall(request).execute();
                teste =  response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                teste =  "";
            }

            return teste;

        }



        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // An empty body is treated as having no connection. semConexao is shown until the
            // next request starts.
            if (s.length() > 0){

                // The loading view is hidden before parsing, so it is also hidden when parsing
                // fails.
                findViewById(R.id.loading).setVisibility(View.GONE);

                try{
                    JSONObject jsonObject = new JSONObject(s);

                    // This checks the "status" field inside the JSON body, not the HTTP status
                    // code.
                    if (jsonObject.getInt("status") == 200){

                        // Clearing parceirosR and notifying recyclerView2 touches only the last
                        // group's list from the previous load. removeAllViews drops all the old
                        // rows.
                        if(parceirosR != null){
                            parceirosR.clear();
                        }
                        if(containerPR != null){
                            containerPR.removeAllViews();
                        }

                        if(recyclerView2 != null && recyclerView2.getAdapter() != null){
                            recyclerView2.getAdapter().notifyDataSetChanged();
                        }
                        // containerPR is looked up here the first time, and it is made visible
                        // again after onPreExecute hid it.
                        containerPR = findViewById(R.id.containerPR);
                        containerPR.setVisibility(View.VISIBLE);

                        JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                        // Each element is a group with a "regiao" title and a "parceiros" array.
                        // Each group gets its own inflated row, list and adapter. With two groups,
                        // two rows are added, and parceirosR and recyclerView2 end up pointing at
                        // the second.
                        for( int j = 0; j < jsonArray.length(); j++){
                            JSONObject jsonObject2 = new JSONObject(jsonArray.getString(j));
                            View view = View.inflate(getBaseContext(), R.layout.row_parceiro_child, null);
                            TextView title = view.findViewById(R.id.title);
                            title.setText(jsonObject2.getString("regiao"));

                            // A fresh list for each group keeps each adapter's data apart.
                            parceirosR =  new ArrayList<>();
                            JSONArray parceiros = new JSONArray(jsonObject2.getString("parceiros"));
                            for ( int k = 0; k < parceiros.length(); k++){
                                parceirosR.add(new Gson().fromJson(parceiros.getString(k), Parceiro.class));
                            }

                            recyclerView2 = view.findViewById(R.id.recyclerViewParceiros);
                            // Nested scrolling is turned off so each inner list does not scroll on
                            // its own inside the container.
                            recyclerView2.setNestedScrollingEnabled(false);
                            recyclerView2.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                            recyclerView2.setAdapter(new AdapterParceiros(getBaseContext(), parceirosR, false));
                            containerPR.addView(view);
                        }





                    }else{
                        // A status other than 200 drops the old rows and shows semResultado.
                        // containerPR stays hidden, because onPreExecute hid it.
                        if(containerPR != null){
                            containerPR.removeAllViews();
                        }
                        if(recyclerView2 != null && recyclerView2.getAdapter() != null){
                            recyclerView2.getAdapter().notifyDataSetChanged();
                        }
                        findViewById(R.id.semResultado).setVisibility(View.VISIBLE);
                    }


                }catch (Exception e){
                    e.printStackTrace();
                    // On a parsing error, semResultado is shown. Rows already added stay in
                    // containerPR, which is visible only if the failure came after it was shown.
                    findViewById(R.id.semResultado).setVisibility(View.VISIBLE);
                }

            }else{
                // An empty body means an IOException or an empty reply, and either is shown as no
                // connection.
                findViewById(R.id.loading).setVisibility(View.GONE);
                findViewById(R.id.semConexao).setVisibility(View.VISIBLE);
            }

        }
    }
}
