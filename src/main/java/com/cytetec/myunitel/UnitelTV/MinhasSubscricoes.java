/*
 * Lists the channels the user subscribes to. onCreate reads the stored user, sets up the list and
 * starts getSubscriveChannels with the user's id in the URL. The task fetches the body in the
 * background, re-decodes it, parses the "data" array into canalArray and only then gives the list
 * an AdapterMinhasSubscricoes. BottomOffsetDecorationfim reads canalArray to add space under the
 * last row, so it relies on that field being filled before the list has items.
 */
package com.cytetec.myunitel.UnitelTV;

import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Adapter.AdpterTv.AdapterMinhasSubscricoes;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Object.Canal;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.R;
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

public class MinhasSubscricoes extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Null until the response is handled; the decoration and the adapter both read it.
     */
    private ArrayList<Canal> canalArray;
    private UtilizadorApp utilizadorApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minha_subscricoes);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        if (Build.VERSION.SDK_INT == 19) {
            LinearLayout topBar = findViewById(R.id.topBar);
            topBar.setVisibility(View.VISIBLE);
        }

        utilizadorApp = new DatabaseHandler(getBaseContext()).getUser();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));

        // The value is in pixels, since ItemDecoration offsets are pixel values.
        recyclerView.addItemDecoration(new BottomOffsetDecorationfim(40));
        recyclerView.setNestedScrollingEnabled(false);

        new getSubscriveChannels().execute("https://portal.example/app/api/canalSubscribed/" + utilizadorApp.getIduser());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds a bottom gap only under the row whose position is the last index of canalArray.
     */
    private class BottomOffsetDecorationfim extends RecyclerView.ItemDecoration {
        private int mBottomOffset;

        public BottomOffsetDecorationfim(int bottomOffset) {
            mBottomOffset = bottomOffset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int dataSize = state.getItemCount();
            int position = parent.getChildPosition(view);
            // With five channels, row 4 gets the offset; every other row keeps the zero offsets
            // left by super.
            if (dataSize > 0 && position == canalArray.size() - 1) {
                outRect.set(0, 0, 0, mBottomOffset);
            }
        }
    }

    /**
     * Fetches the subscribed channels, then fills canalArray and the list.
     */
    private class getSubscriveChannels extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(urls[0]).cacheControl(new CacheControl.Builder().noCache().build()).build();
            try {
                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                // An empty body makes JSONObject throw; that is caught, canalArray stays empty, no
                // adapter is set, and the list stays blank with loading hidden.
                return "";
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            findViewById(R.id.loading).setVisibility(View.GONE);

            // Re-decode the response text as UTF-8
            try {
                // The string's chars are turned back into bytes one-to-one and then read as UTF-8,
                // so "é" received as the two characters "Ã©" becomes "é" again.
                s = new String(s.toString().getBytes("ISO-8859-1"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            canalArray = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(s);
                try {
                    // If an element fails to parse, the channels parsed before it stay in
                    // canalArray and are still shown.
                    JSONArray mainArray = new JSONArray(jsonObject.getString("data"));
                    for (int i = 0; i < mainArray.length(); i++) {
                        Canal canal;
                        canal = new Gson().fromJson(mainArray.getString(i), Canal.class);
                        canalArray.add(canal);
                    }
                } catch (Exception e) {

                }



            } catch (Exception w) {
                w.printStackTrace();
            }


            // The adapter is set only when at least one channel was parsed; otherwise the list
            // keeps no adapter.
            if (canalArray.size() > 0) {
                recyclerView.setAdapter(new AdapterMinhasSubscricoes(getBaseContext(), canalArray));
            }

        }
    }


    /**
     * Returns true for every item; the home arrow goes back.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
