/*
 * Shows the signed-in user's channel list in a vertical RecyclerView. onCreate reads the stored
 * user from the local database, sets up the list with spacing at both ends, and starts MyTask with
 * a URL ending in that user's id. MyTask downloads the JSON off the main thread, and onPostExecute
 * hides the loading view, parses the "data" array into Canal objects and installs a new
 * AdapterListLive. onResume repeats the load only when the static isDataChange flag is raised, and
 * it lowers the flag first so each raise causes exactly one reload.
 */
package com.cytetec.myunitel;

import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Adapter.AdapterListLive;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Object.Canal;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyUnitelTV extends AppCompatActivity {
    /**
     * Rebuilt from scratch on every load; a reload swaps in a new list and a new adapter rather
     * than changing the old ones.
     */
    private ArrayList<Canal> canalArray;
    private RecyclerView recyclerView;
    private UtilizadorApp utilizadorApp;
    /**
     * Public and static so it can be set without a reference to this activity; onResume reads it
     * and clears it.
     */
    public static boolean isDataChange=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_unitel_tv);
        Toolbar toolbar= (Toolbar) findViewById(R.id.mToolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("");
        // The extra top bar is shown only on API level 19; on every other level it keeps the
        // visibility given by the layout.
        if(Build.VERSION.SDK_INT==19){
            LinearLayout topBar= (LinearLayout) findViewById(R.id.topBar);
            topBar.setVisibility(View.VISIBLE);
        }
        // Spacing of 30 pixels, placed above the first row and below the last row; see
        // BottomOffsetDecoration.
        BottomOffsetDecoration bottomOffsetDecoration = new BottomOffsetDecoration(30);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager l = new LinearLayoutManager(recyclerView.getContext());
        l.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(l);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(bottomOffsetDecoration);
        DatabaseHandler db=new DatabaseHandler(getBaseContext());
        // The stored user supplies the id appended to the request URL; onResume reuses this field,
        // so it must be set before any reload on resume.
        utilizadorApp=db.getUser();
        new MyTask().execute("https://portal.example/app/api/listaCanal/"+utilizadorApp.getIduser());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_definicoes, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.settings:
                startActivity(new Intent(MyUnitelTV.this,Definicoes.class));
                break;
            default:
                break;
        }
        return true;
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(isDataChange){
            isDataChange=false;
            canalArray = new ArrayList<Canal>();
            // An empty adapter is installed at once so the old rows disappear while the new
            // request runs.
            recyclerView.setAdapter(new AdapterListLive(getBaseContext(),canalArray));
            findViewById(R.id.loading).setVisibility(View.VISIBLE);
            new MyTask().execute("https://portal.example/app/api/listaCanal/"+utilizadorApp.getIduser());
        }

    }

    private class MyTask extends AsyncTask<String, Integer, String> {
        private boolean failed=false;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            OkHttpClient client=new OkHttpClient();
            // A new client is made for each call, and the no-cache directive asks for a fresh list
            // each time instead of a stored response.
            Request request=new Request.Builder().url(params[0]).cacheControl(new CacheControl.Builder().noCache().build()).build();
            try {
                Response response=client.newCall(request).execute();
                // On an IOException the failure is recorded and onPostExecute shows a message
                // instead of parsing the fixed text below.
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                failed=true;
            }
            return "this string is passed to onPostExecute";
        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Hidden before parsing, so the loading view goes away whether or not the result
            // parses.
            findViewById(R.id.loading).setVisibility(View.GONE);
            if(failed){
                Toast.makeText(MyUnitelTV.this,"Não foi possível carregar os canais. Tente novamente.",Toast.LENGTH_LONG).show();
                isDataChange=true;
                return;
            }
            try {
                // Re-encodes each character as one Latin-1 byte and decodes those bytes as UTF-8,
                // which repairs UTF-8 text that was read as Latin-1: "Ã©" becomes bytes C3 A9 and
                // then "é".
                result=new String(result.toString().getBytes("ISO-8859-1"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            canalArray = new ArrayList<Canal>();
            try{
                JSONObject jsonRootObject = new JSONObject(result);
                // The inner catch ignores a missing "data" key or a bad element and keeps the
                // channels already added: with five elements where the third fails, the list holds
                // two. The outer catch covers a body that is not a JSON object, which leaves the
                // list empty.
                try{
                    JSONArray jsonArray = new JSONArray(jsonRootObject.getString("data"));
                    for(int i=0; i<jsonArray.length(); i++){
                        Gson gson=new Gson();
                        Canal objecto=gson.fromJson(jsonArray.getString(i), Canal.class);
                        canalArray.add(objecto);
                    }
                }catch (Exception e){}
            }catch (Exception e){
                e.printStackTrace();
            }
            recyclerView.setAdapter(new AdapterListLive(getBaseContext(),canalArray));
        }
    }

    /**
     * Adds spacing only at the ends of the list: mBottomOffset goes above the first item and below
     * the last item, and the others get none.
     */
    private class BottomOffsetDecoration extends RecyclerView.ItemDecoration {
        private int mBottomOffset;
        public BottomOffsetDecoration(int bottomOffset) {
            mBottomOffset = bottomOffset;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int dataSize = state.getItemCount();
            int position = parent.getChildPosition(view);
            // Position 0 is checked first, so with a single item (dataSize 1, position 0) only the
            // top offset applies. With three items, position 0 gets 30 on top and position 2 gets
            // 30 below.
            if (dataSize > 0 && position == 0) {
                outRect.set(0, mBottomOffset, 0, 0);
            } else {
                if (dataSize > 0 && position==(dataSize - 1)) {
                    outRect.set(0, 0, 0, mBottomOffset);
                }
            }
        }
    }

}
