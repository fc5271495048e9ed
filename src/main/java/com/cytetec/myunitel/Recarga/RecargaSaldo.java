/*
 * Activity that loads a recharge screen description for one phone number from a remote endpoint
 * and builds its sections at run time. onCreate reads the numero extra, picks the request URL and
 * starts LoadRecargaInfo. doInBackground fetches the JSON on a worker thread. onPostExecute, back
 * on the UI thread, parses it and appends one inflated section to container per recognised CONTENT
 * entry. Each entry's TIPOCONTENT chooses between a horizontal promotion list and a three-column
 * grid, numero is handed to both adapters, and the two ItemDecoration classes space those lists.
 */
package com.cytetec.myunitel.Recarga;

import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cytetec.myunitel.Adapter.AdapterRecarga.AdapterPromocaoServico;
import com.cytetec.myunitel.Adapter.AdapterRecarga.AdapterRecargaSaldo;
import com.cytetec.myunitel.Object.InfoSaldoServico;
import com.cytetec.myunitel.R;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecargaSaldo extends AppCompatActivity {
    /**
     * Replaced in onCreate by the numero extra, which is null when absent, and that value is what
     * the adapters receive, null or empty included.
     */
    private String numero="";
    /**
     * Sections are appended in CONTENT order and never cleared here.
     */
    private LinearLayout container;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recarga_saldo);
        // The topBar view is shown only on API level 19 exactly, not on later levels.
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.KITKAT){
            findViewById(R.id.topBar).setVisibility(View.VISIBLE);
        }
        setSupportActionBar((Toolbar)findViewById(R.id.mToolbar));
        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        numero=getIntent().getStringExtra("numero");
        NestedScrollView scrollView=(NestedScrollView)findViewById(R.id.scroll_view);
        scrollView.setNestedScrollingEnabled(false);
        container=(LinearLayout)findViewById(R.id.container);
        // Otherwise the number goes into the path unencoded: numero 923000000 gives a path ending
        // in /Recarga/923000000/1.
        if(numero==null || numero.length()==0){
            //LOADAMOS COM NUMERO DE DUMMY
            new LoadRecargaInfo().execute("https://ucc.example/MDW_UCC/App/GetEcra/Recarga/9000000/1");
        }else{
            new LoadRecargaInfo().execute("https://ucc.example/MDW_UCC/App/GetEcra/Recarga/"+numero+"/1");
        }
    }

    /**
     * Only doInBackground runs off the UI thread, so all view work waits for onPostExecute; no
     * progress is ever published.
     */
    private class LoadRecargaInfo extends AsyncTask<String,Integer,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            OkHttpClient client=new OkHttpClient();
            // noCache makes the request skip any cached copy and go to the server, so each load
            // shows current data.
            Request request = new Request.Builder()
                    .url(strings[0])
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();
            try {
                Response response = null;
                // execute blocks until the reply arrives and throws only on I/O failure. An HTTP
                // error status still returns its body, which then fails parsing unless it carries
                // a BODY field.
                response = client.newCall(request).execute();
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // On a network failure the empty string goes to onPostExecute, where new
            // JSONObject("") throws. The outer catch then hides the loader and shows a message.
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The loader is hidden before parsing, so any failure below leaves an empty screen.
            // A response that cannot be read at all also shows a message.
            findViewById(R.id.loading).setVisibility(View.GONE);
            try{
                JSONObject jsonObject=new JSONObject(s);
                // BODY holds JSON as text and is parsed a second time. If it is missing, the
                // JSONException lands in the outer catch and the Toast appears.
                JSONObject body=new JSONObject(jsonObject.getString("BODY"));
                // Errors from here on are caught with no message: sections already added stay on
                // screen and the rest of the list is skipped.
                try{
                    JSONArray content=new JSONArray(body.getString("CONTENT"));
                    View view;
                    TextView t;
                    LayoutInflater inflater=LayoutInflater.from(getBaseContext());
                    InfoSaldoServico infoSaldoServico;
                    for(int i=0;i<content.length();i++){
                        // Each element is mapped by a fresh Gson. If it has no TIPOCONTENT,
                        // equalsIgnoreCase throws and the inner catch ends the loop.
                        infoSaldoServico=new Gson().fromJson(content.getString(i),InfoSaldoServico.class);
                        // Matching ignores case, and an entry of any other type adds nothing while
                        // the loop moves on.
                        if(infoSaldoServico.getTIPOCONTENT().equalsIgnoreCase("Activacao e Recarga")){
                            // With a null parent the root's own layout_ attributes are not
                            // applied, and addView then gives it the container's default layout
                            // params.
                            view=inflater.inflate(R.layout.promocao_servico,null,false);
                            t=(TextView)view.findViewById(R.id.t1);
                            t.setText(infoSaldoServico.getTITULO());
                            RecyclerView listPromocao=(RecyclerView)view.findViewById(R.id.listPromocao);
                            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(RecargaSaldo.this);
                            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            listPromocao.setLayoutManager(linearLayoutManager);
                            listPromocao.addItemDecoration(new offsetDecoration());
                            AdapterPromocaoServico adapterPromocaoServico=new AdapterPromocaoServico(RecargaSaldo.this,infoSaldoServico.getCOMPONENT(),numero);
                            listPromocao.setAdapter(adapterPromocaoServico);
                            container.addView(view);
                        }else if(infoSaldoServico.getTIPOCONTENT().equalsIgnoreCase("Recarga e Promocao")){
                            view=inflater.inflate(R.layout.compar_saldo,null,false);
                            t=(TextView)view.findViewById(R.id.t1);
                            t.setText(infoSaldoServico.getTITULO());
                            RecyclerView listSaldos=(RecyclerView)view.findViewById(R.id.listSaldos);
                            // Three columns laid out top to bottom, and offsetDecoration2 relies
                            // on this count of three.
                            StaggeredGridLayoutManager staggeredGridLayoutManager=new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
                            listSaldos.setLayoutManager(staggeredGridLayoutManager);
                            AdapterRecargaSaldo adapterRecargaSaldo=new AdapterRecargaSaldo(RecargaSaldo.this,infoSaldoServico.getCOMPONENT(),numero);
                            listSaldos.setAdapter(adapterRecargaSaldo);
                            listSaldos.addItemDecoration(new offsetDecoration2());
                            container.addView(view);
                        }
                    }
                }catch (Exception e){
                    findViewById(R.id.loading).setVisibility(View.GONE);
                }
            }catch (Exception e){
                findViewById(R.id.loading).setVisibility(View.GONE);
                Toast.makeText(RecargaSaldo.this,"Não foi possível carregar os dados. Verifique a sua ligação e tente novamente.",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Spacing for the horizontal promotion list, read from dimension resources and truncated to
     * whole pixels. Position 0 gets recarga_iten_left on its left and recarga_iten_rigth on its
     * right, so the row starts indented. Positions 1, 2 and on get only the right gap.
     */
    private class offsetDecoration extends RecyclerView.ItemDecoration {
        public offsetDecoration() {
            super();
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int totalItemCount = state.getItemCount();
            final int child_pos = parent.getChildPosition(view);
            if (totalItemCount > 0) {
                if (child_pos == 0) {
                    outRect.set(
                            (int) getResources().getDimension(R.dimen.recarga_iten_left),
                            0,
                            (int) getResources().getDimension(R.dimen.recarga_iten_rigth),
                            0);
                } else {
                    outRect.set(0, 0, (int) getResources().getDimension(R.dimen.recarga_iten_rigth), 0);
                }
            }
        }
    }

    /**
     * Spacing for the three-column grid, using recarga_iten_recarga_promocao_rigth as the only
     * gap.
     */
    private class offsetDecoration2 extends RecyclerView.ItemDecoration {
        public offsetDecoration2() {
            super();
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int totalItemCount = state.getItemCount();
            // Worked positions: 0 and 1 give 1 and 2, so both get the gap; 2 gives 3 % 3 = 0 and
            // gets none; 4 gives 5 % 3 = 2 and gets it again.
            final int child_pos = parent.getChildPosition(view);
            if (totalItemCount > 0) {
                // no right spacing after the last item of each row of three
                if ((child_pos+1) % 3 != 0) {
                    outRect.set(0, 0, (int) getResources().getDimension(R.dimen.recarga_iten_recarga_promocao_rigth), 0);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            onBackPressed();
        }
        // Returns true for every item, so all menu selections count as handled even though only
        // home does anything.
        return true;
    }
}
