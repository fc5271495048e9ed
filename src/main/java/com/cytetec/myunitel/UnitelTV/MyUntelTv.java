/*
 * Shows a user's TV channel lists, fetched from a web service, in four recycler views: two
 * two-column channel grids and horizontal rows of trends and upcoming events. Creation reads the
 * stored user and sets up the lists. It then starts a getChannels task keyed by the user's id. The
 * reload box and the search view start either that task again or a searchChannels task. Both tasks
 * fetch JSON off the main thread with OkHttp. On the main thread they replace the four shared list
 * fields, parse each section with Gson, show or hide each section box by emptiness and set fresh
 * adapters, which onResume refreshes on later returns.
 */
package com.cytetec.myunitel.UnitelTV;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.multidex.MultiDex;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Adapter.AdpterTv.AdapterMeusCanais;
import com.cytetec.myunitel.Adapter.AdpterTv.AdapterMeusOutrosCanais;
import com.cytetec.myunitel.Adapter.AdpterTv.AdapterProximosEventosT1;
import com.cytetec.myunitel.Adapter.AdpterTv.AdapterTendencia;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Object.Canal;
import com.cytetec.myunitel.Object.EventoTv;
import com.cytetec.myunitel.Object.Tendencia;
import com.cytetec.myunitel.Object.UtilizadorApp;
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

public class MyUntelTv extends AppCompatActivity {

    private RecyclerView meusCanais, tendencias,proximosEventos,outroscanais;
    /**
     * Public static and replaced with a new list on every load rather than cleared, so anyone
     * holding an earlier reference keeps the old contents.
     */
    public static ArrayList<Tendencia> tendenciaArrayList;
    /**
     * Backing lists for the two channel grids; each load swaps in new instances before parsing.
     */
    private ArrayList<Canal> meusCanaisArrayList,outros_canais;
    /**
     * Public static like the trend list and replaced in the same way on every load.
     */
    public static ArrayList<EventoTv> eventoTvArrayList;
    private UtilizadorApp utilizadorApp;
    private TextView textViewTendencia;
    /**
     * Holds the most recent search task so the next query can cancel it before starting another;
     * reload tasks are never stored here.
     */
    private  searchChannels searchChannels=null;
    MenuItem menuItem;
    /**
     * True only until the first onResume, which lets onResume skip the adapter refresh on the
     * initial show.
     */
    private  boolean isfrist=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_untel_tv);

        Toolbar mtoolbar = (Toolbar) findViewById(R.id.mToolbar);
        mtoolbar.setTitle("Example TV");
        setSupportActionBar(mtoolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Example TV");
        // A stored user must exist, because its id forms the path of every request built in this
        // activity.
        utilizadorApp = new DatabaseHandler(getBaseContext()).getUser();
        // The top bar is made visible only when the device runs exactly API level 19, not on later
        // levels.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
        {
            LinearLayout topBar=(LinearLayout)findViewById(R.id.topBar);
            topBar.setVisibility(View.VISIBLE);
        }
        // Lists start empty so the static fields are never null before the first response arrives.
        tendenciaArrayList=new ArrayList<Tendencia>();
        meusCanaisArrayList=new ArrayList<Canal>();
        outros_canais=new ArrayList<Canal>();
        eventoTvArrayList=new ArrayList<EventoTv>();

        meusCanais=(RecyclerView)findViewById(R.id.meusCanais);
        // Two columns, so channels are laid out in rows of two.
        GridLayoutManager gaGridLayoutManager=new GridLayoutManager(this,2);
        meusCanais.setLayoutManager(gaGridLayoutManager);
        // Nested scrolling is turned off on every list here, so none of them passes drag gestures
        // to a nested scrolling parent.
        meusCanais.setNestedScrollingEnabled(false);

        tendencias=(RecyclerView)findViewById(R.id.tendencias);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tendencias.setLayoutManager(linearLayoutManager);
        tendencias.setNestedScrollingEnabled(false);

        proximosEventos=(RecyclerView)findViewById(R.id.proximosEventos);
        LinearLayoutManager scheduledLayoutManager=new LinearLayoutManager(this);
        scheduledLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        proximosEventos.setLayoutManager(scheduledLayoutManager);
        proximosEventos.setNestedScrollingEnabled(false);
        // Only the upcoming-events row gets the edge spacing defined by LeftOffsetDecoration.
        proximosEventos.addItemDecoration(new LeftOffsetDecoration());


        outroscanais=(RecyclerView)findViewById(R.id.outroscanais);
        GridLayoutManager g2 =new GridLayoutManager(this,2);
        outroscanais.setLayoutManager(g2);
        outroscanais.setNestedScrollingEnabled(false);

        textViewTendencia=(TextView)findViewById(R.id.textViewTendencia);
        // First load; the task's onPreExecute shows the loading view and its onPostExecute fills
        // every section.
        getChannels getChannels = new getChannels();
        getChannels
                .execute("https://tv-service.example/app/api/channels/"+utilizadorApp.getIduser());
        // Called once per creation with the user id and the fixed arguments "tv" and "0".
        Util.gestaoAcesso(utilizadorApp.getIduser(),"tv","0",getBaseContext());
        acao();
    }


    /**
     * Wires the reload box, which the tasks show after an empty or unreadable response.
     */
    private void acao() {
        findViewById(R.id.boxreload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is shown and the box hidden before the request starts, so a tap
                // cannot be repeated while the box is gone.
                findViewById(R.id.loading).setVisibility(View.VISIBLE);
                findViewById(R.id.boxreload).setVisibility(View.GONE);
                getChannels getChannels = new getChannels();
                getChannels
                        .execute("https://tv-service.example/app/api/channels/"+utilizadorApp.getIduser());
            }
        });
    }


    @Override
    protected void attachBaseContext(android.content.Context newBase) {
        super.attachBaseContext(newBase);
        // Installs multidex support as soon as the base context is attached, before onCreate runs.
        MultiDex.install(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Submit and every text change behave the same way. A non-empty query cancels the previous
     * search and starts a new one, and an empty query reloads the full channel set. Typing "abc"
     * starts three searches, and each cancels the one before it. Because AsyncTask does not run
     * onPostExecute for a cancelled task, only the last result is applied.
     */
    private void SeatchViewAction(SearchView searchView)
    {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Any query activity hides the reload box, even if the last load had failed.
                findViewById(R.id.boxreload).setVisibility(View.GONE);

                // The query is passed through Uri.encode so characters such as spaces or slashes
                // stay inside one path segment; "a b" is sent as "a%20b".
                if (query.length() > 0) {
                    if (searchChannels != null)
                        searchChannels.cancel(true);
                    searchChannels = new searchChannels();
                    searchChannels
                            .execute("https://tv-service.example/app/api/searchChannels/"
                                    +utilizadorApp.getIduser()+"/"+Uri.encode(query));
                } else
                {
                    if (searchChannels != null)
                        searchChannels.cancel(true);
                    getChannels getChannels = new getChannels();
                    getChannels
                            .execute("https://tv-service.example/app/api/channels/"+utilizadorApp.getIduser());
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                findViewById(R.id.boxreload).setVisibility(View.GONE);

                if (query.length() > 0) {
                    // Logs the address with the raw query text, while the request itself uses the
                    // encoded form.
                    Log.e("dataLink","https://tv-service.example/app/api/searchChannels/"
                            +utilizadorApp.getIduser()+"/"+query);

                    if (searchChannels != null)
                        searchChannels.cancel(true);
                    searchChannels = new searchChannels();
                    searchChannels
                            .execute("https://tv-service.example/app/api/searchChannels/"
                                    +utilizadorApp.getIduser()+"/"+Uri.encode(query));
                } else {
                    // Clearing the field restores the full layout through a new, untracked reload
                    // task.
                    if (searchChannels != null)
                        searchChannels.cancel(true);
                    getChannels getChannels = new getChannels();
                    getChannels
                            .execute("https://tv-service.example/app/api/channels/"+utilizadorApp.getIduser());
                }
                return true;
            }
        });
    }

    /**
     * The search view comes from the action_search item and takes its searchable configuration
     * from this activity's component; listeners are attached last, after the view exists.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.myunital_tv, menu);
        SearchManager searchManager = (SearchManager) this.getSystemService(Context.SEARCH_SERVICE);
        menuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(this.getComponentName()));
        searchView.setQueryHint("Pesquisar");
        SeatchViewAction(searchView);
        return true;
    }

    /**
     * Opens the guide or settings screens, or treats the toolbar home arrow as back. True is
     * returned for every item, including ids not matched here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.guia:
                Intent i = new Intent(this, GuiaTV.class);
                startActivity(i);
                break;
            case R.id.definicoes:
                i = new Intent(this, Settings.class);
                startActivity(i);
                break;
            case android.R.id.home:
                this.onBackPressed();
                break;

            default:
        }

        return true;
    }

    /**
     * Loads the full channel screen. The response is expected to hold an object under "data" with
     * the arrays meus_canais, proximosEventos, tendencias and outrosCanais.
     */
    private class getChannels extends AsyncTask<String,Integer,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            findViewById(R.id.loading).setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... aurl) {
            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(aurl[0])
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();

            String json = "";
            try {
                Response response = client.newCall(request).execute();
                json = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);

            // New lists replace the old ones, including the static ones, so adapters set by an
            // earlier load keep their own lists.
            meusCanaisArrayList = new ArrayList<Canal>();
            tendenciaArrayList = new ArrayList<Tendencia>();
            outros_canais= new ArrayList<Canal>();
            eventoTvArrayList = new ArrayList<EventoTv>();


            // The events box is hidden up front and shown again below only if events parse and at
            // least one is present.
            findViewById(R.id.loading).setVisibility(View.GONE);
            findViewById(R.id.boxProximosEventos).setVisibility(View.GONE);


                    try {
                        // An empty or non-JSON body throws here; the outer catch then skips
                        // box_one and shows the reload box.
                        JSONObject jsonObject = new JSONObject(json);
                        try {
                            // getString returns the text of the nested value, which is parsed
                            // again as an object; a missing "data" key skips every section.
                            String data = jsonObject.getString("data");
                            JSONObject jsonObjectData = new JSONObject(data);

                            // Each of the first three sections has its own try, so a missing or
                            // malformed key leaves that section untouched and the others still
                            // load.
                            try
                            {
                                String retormeusCanais=jsonObjectData.getString("meus_canais");
                                JSONArray jsonObjectretormeusCanais=new JSONArray(retormeusCanais);
                                for (int i=0;i< jsonObjectretormeusCanais.length();++i)
                                {
                                    // Each array element is read back as text and mapped by Gson
                                    // onto Canal.
                                    Canal canal =new Gson().fromJson(jsonObjectretormeusCanais.getString(i),Canal.class);
                                    meusCanaisArrayList.add(canal);
                                }

                                // The box is hidden for an empty array, but the adapter is still
                                // set so the grid shows no stale items.
                                if (meusCanaisArrayList.size()==0)
                                    findViewById(R.id.boxMeusCanais).setVisibility(View.GONE);
                                else
                                    findViewById(R.id.boxMeusCanais).setVisibility(View.VISIBLE);


                                meusCanais.setAdapter(new AdapterMeusCanais(getBaseContext(),meusCanaisArrayList));
                            }catch (Exception e){}

                            try
                            {
                                String retPoxtrimosEventos=jsonObjectData.getString("proximosEventos");
                                JSONArray jsonArrayProximosEventos=new JSONArray(retPoxtrimosEventos);
                                for (int i=0;i< jsonArrayProximosEventos.length();++i)
                                {
                                    EventoTv canal =new Gson().fromJson(jsonArrayProximosEventos.getString(i),EventoTv.class);
                                    eventoTvArrayList.add(canal);
                                }

                                if (eventoTvArrayList.size()==0)
                                    findViewById(R.id.boxProximosEventos).setVisibility(View.GONE);
                                else
                                    findViewById(R.id.boxProximosEventos).setVisibility(View.VISIBLE);


                                proximosEventos.setAdapter(new AdapterProximosEventosT1(getBaseContext(),eventoTvArrayList));
                            }catch (Exception e){}


                            try
                            {
                                String rettendencias=jsonObjectData.getString("tendencias");
                                JSONArray jsonObjectrettendencias=new JSONArray(rettendencias);
                                for (int i=0;i< jsonObjectrettendencias.length();++i)
                                {
                                    Tendencia canal =new Gson().fromJson(jsonObjectrettendencias.getString(i),Tendencia.class);
                                    tendenciaArrayList.add(canal);
                                }

                                if (tendenciaArrayList.size()==0)
                                    findViewById(R.id.boxTendendia).setVisibility(View.GONE);
                                else
                                {
                                    findViewById(R.id.boxTendendia).setVisibility(View.VISIBLE);
                                    // Full loads label this section "Tendências"; search results
                                    // relabel it "Videos".
                                    textViewTendencia.setText("Tendências");
                                }

                                tendencias.setAdapter(new AdapterTendencia(MyUntelTv.this,tendenciaArrayList));
                            }catch (Exception e){}

                            // Other channels have no try of their own: a failure here ends the
                            // block, but the sections already applied above stay on screen.
                            String retoutrosCanais=jsonObjectData.getString("outrosCanais");
                            JSONArray jsonObjectretoutrosCanais=new JSONArray(retoutrosCanais);
                            for (int i=0;i< jsonObjectretoutrosCanais.length();++i)
                            {
                                Canal canal =new Gson().fromJson(jsonObjectretoutrosCanais.getString(i),Canal.class);
                                outros_canais.add(canal);
                            }

                            if (outros_canais.size()==0)
                                findViewById(R.id.boxOutrosCanais).setVisibility(View.GONE);
                            else
                                findViewById(R.id.boxOutrosCanais).setVisibility(View.VISIBLE);

                            outroscanais.setAdapter(new AdapterMeusOutrosCanais(MyUntelTv.this,outros_canais));
                        }catch (Exception e){}


                        // Shown whenever the top level parsed as an object, even when "data" or
                        // every section was missing.
                        findViewById(R.id.box_one).setVisibility(View.VISIBLE);

                    }catch (Exception e){
                        findViewById(R.id.boxreload).setVisibility(View.VISIBLE);
                    }

                // An empty body also brings back the reload box.
                if (json.length()==0)
                    findViewById(R.id.boxreload).setVisibility(View.VISIBLE);
        }
    }
    /**
     * Applies search results. No loading view is shown before the request. Afterwards every list
     * is first cleared with empty adapters, so earlier content disappears even if this response
     * fails to parse.
     */
    private class searchChannels extends AsyncTask<String,Integer,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... aurl) {
            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(aurl[0])
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();

            String json = "";
            try {
                Response response = client.newCall(request).execute();
                json = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);

            meusCanaisArrayList = new ArrayList<Canal>();
            tendenciaArrayList = new ArrayList<Tendencia>();
            outros_canais= new ArrayList<Canal>();
            // Fresh empty lists are attached at once, so the screen goes blank before parsing
            // starts.
            eventoTvArrayList = new ArrayList<EventoTv>();

            meusCanais.setAdapter(new AdapterMeusCanais(getBaseContext(),meusCanaisArrayList));
            tendencias.setAdapter(new AdapterTendencia(MyUntelTv.this,tendenciaArrayList));
            outroscanais.setAdapter(new AdapterMeusOutrosCanais(MyUntelTv.this,outros_canais));
            proximosEventos.setAdapter(new AdapterProximosEventosT1(getBaseContext(),eventoTvArrayList));


            // Hides a loading view that a reload may have left visible.
            findViewById(R.id.loading).setVisibility(View.GONE);


            try {
                JSONObject jsonObject = new JSONObject(json);
                try {
                    String data = jsonObject.getString("data");
                    JSONObject jsonObjectData = new JSONObject(data);

                    try
                    {
                        // Matching channels come back under "canais" and are shown in the
                        // my-channels grid.
                        String retormeusCanais=jsonObjectData.getString("canais");
                        JSONArray jsonObjectretormeusCanais=new JSONArray(retormeusCanais);
                        for (int i=0;i< jsonObjectretormeusCanais.length();++i)
                        {
                            Canal canal =new Gson().fromJson(jsonObjectretormeusCanais.getString(i),Canal.class);
                            meusCanaisArrayList.add(canal);
                        }

                        if (meusCanaisArrayList.size()==0)
                            findViewById(R.id.boxMeusCanais).setVisibility(View.GONE);
                        else
                            findViewById(R.id.boxMeusCanais).setVisibility(View.VISIBLE);


                        meusCanais.setAdapter(new AdapterMeusCanais(getBaseContext(),meusCanaisArrayList));
                    }catch (Exception e){}

                    try
                    {
                        String rettendencias=jsonObjectData.getString("tendencias");
                        JSONArray jsonObjectrettendencias=new JSONArray(rettendencias);
                        for (int i=0;i< jsonObjectrettendencias.length();++i)
                        {
                            // Trend entries from a search are mapped onto the same Tendencia type
                            // as in a full load.
                            com.cytetec.myunitel.Object.Tendencia canal =new Gson().fromJson(jsonObjectrettendencias.getString(i), com.cytetec.myunitel.Object.Tendencia.class);
                            tendenciaArrayList.add(canal);
                        }

                        if (tendenciaArrayList.size()==0)
                            findViewById(R.id.boxTendendia).setVisibility(View.GONE);
                        else
                        {
                            // Search results reuse the trends row under a different heading.
                            textViewTendencia.setText("Videos");
                            findViewById(R.id.boxTendendia).setVisibility(View.VISIBLE);
                        }

                        tendencias.setAdapter(new AdapterTendencia(MyUntelTv.this,tendenciaArrayList));
                    }catch (Exception e){}

                    try {
                        // Upcoming events in a search response are handled as in a full load, with
                        // the box toggled by emptiness.
                        String retPoxtrimosEventos=jsonObjectData.getString("proximosEventos");
                        JSONArray jsonArrayProximosEventos = new JSONArray(retPoxtrimosEventos);
                        for (int i=0;i< jsonArrayProximosEventos.length();++i)
                        {
                            EventoTv canal =new Gson().fromJson(jsonArrayProximosEventos.getString(i),EventoTv.class);
                            eventoTvArrayList.add(canal);
                        }

                        if (eventoTvArrayList.size()==0)
                            findViewById(R.id.boxProximosEventos).setVisibility(View.GONE);
                        else
                            findViewById(R.id.boxProximosEventos).setVisibility(View.VISIBLE);


                        proximosEventos.setAdapter(new AdapterProximosEventosT1(getBaseContext(),eventoTvArrayList));
                    }catch (Exception e){}

                    // Search responses carry no other-channels section, so that grid is always
                    // emptied and its box hidden.
                    outros_canais= new ArrayList<Canal>();
                    outroscanais.setAdapter(new AdapterMeusOutrosCanais(MyUntelTv.this,outros_canais));

                    findViewById(R.id.boxOutrosCanais).setVisibility(View.GONE);
                }catch (Exception e){}
                // Shown whenever the top level parses, even if "data" was missing.
                findViewById(R.id.box_one).setVisibility(View.VISIBLE);
            }catch (Exception e){
                findViewById(R.id.boxreload).setVisibility(View.VISIBLE);
            }

        }
    }
    /**
     * On every return after the first, the trends and events adapters are told their data changed,
     * so edits made to the static lists while away appear. Each refresh has its own try, so a
     * failure in one does not stop the other.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isfrist)
        {
            try {
                if (tendencias.getAdapter()!=null)
                tendencias.getAdapter().notifyDataSetChanged();
            }catch (Exception e){}

            try {
                if (proximosEventos.getAdapter()!=null)
                proximosEventos.getAdapter().notifyDataSetChanged();
            }catch (Exception e){}
        }
        isfrist=false;
    }



    /**
     * Adds horizontal spacing in raw pixels to the events row. In a row of three, the items get
     * left, top, right and bottom offsets of (26,0,0,0), (8,0,0,0) and (8,0,30,0).
     */
    private class LeftOffsetDecoration extends RecyclerView.ItemDecoration {
        public LeftOffsetDecoration() {}
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // The count comes from the adapter state, so the last-item test follows the data
            // rather than the views on screen.
            int itemCount = state.getItemCount();
            int currentPosition = parent.getChildPosition(view);

            int leftOffset;
            int topOffset;
            int rightOffset;
            int bottomOffset;

            // The first-item test runs before the last-item test, so a single-item row gets only
            // the 26 pixel left offset and no 30 pixel right offset.
            if(currentPosition == 0) {
                leftOffset = 26;
                topOffset = 0;
                rightOffset = 0;
                bottomOffset = 0;

                outRect.set(leftOffset, topOffset, rightOffset, bottomOffset);
            }else if (itemCount-1 == currentPosition){
                // The last item keeps the normal 8 pixel gap before it and adds 30 pixels after it
                // to end the row.
                leftOffset = 8;
                topOffset = 0;
                rightOffset = 30;
                bottomOffset = 0;

                outRect.set(leftOffset, topOffset, rightOffset, bottomOffset);
            }
            else{
                // Middle items are separated only by an 8 pixel left gap, with no right spacing.
                leftOffset = 8;
                topOffset = 0;
                rightOffset = 0;
                bottomOffset = 0;

                outRect.set(leftOffset, topOffset, rightOffset, bottomOffset);
            }
        }
    }

}
