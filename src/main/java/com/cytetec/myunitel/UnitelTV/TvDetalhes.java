/*
 * Shows the details of one TV channel: a GET keyed by the channel id and user id fills the
 * description, images, name, category, subscribe label and a horizontal list of screens. An empty
 * or unparsable reply shows a reload box that runs the same request again. Tapping the card opens
 * NovoPlanoSubscricao for a result. On RESULT_OK the channel is marked as subscribed here, in
 * ChannelPlainVIew and in MyUntelTv's static lists, and the screen closes.
 */
package com.cytetec.myunitel.UnitelTV;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Adapter.AdpterTv.New_AdapterTvDisplayImage;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.CustonView.ExpandableTextViewTeste;
import com.cytetec.myunitel.Object.Screem;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;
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

public class TvDetalhes extends AppCompatActivity {
    private ExpandableTextViewTeste expandableTextView;
    private ArrayList<Screem> screems;
    private RecyclerView recyclerViewPayper;
    private UtilizadorApp utilizadorApp;
    /**
     * Set from the response and from a successful subscription result.
     */
    private boolean isSubScribed = false;
    /**
     * Taken from the intent; used both in the request URL and to find matching entries after
     * subscribing.
     */
    private String idcanal = "";
    private String nomeCanal = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 21 the layout extends behind the status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            // Lay the content out behind the status bar.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
        setContentView(R.layout.activity_tv_detalhes);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        expandableTextView = findViewById(R.id.descricao);
        recyclerViewPayper = (RecyclerView) findViewById(R.id.recyclerViewPayper);
        // 17 is a pixel inset applied only to the first item by the decoration below.
        BottomOffsetDecoration bottomOffsetDecoration = new BottomOffsetDecoration(17);
        LinearLayoutManager llm = new LinearLayoutManager(recyclerViewPayper.getContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewPayper.setLayoutManager(llm);
        // Nested scrolling is turned off for the list.
        recyclerViewPayper.setNestedScrollingEnabled(false);
        recyclerViewPayper.addItemDecoration(bottomOffsetDecoration);

        utilizadorApp = new DatabaseHandler(getBaseContext()).getUser();

        idcanal = getIntent().getStringExtra("idcanal");
        nomeCanal = getIntent().getStringExtra("nomeCanal");
        getCanalInfo getCanalINfo = new getCanalInfo();
        // The URL path is channel id then user id; a missing extra is concatenated as the text
        // "null".
        getCanalINfo.execute(new String[]{"https://portal.example/app/api/tvDetails/" + idcanal+"/"+utilizadorApp.getIduser()});

        acao();
    }

    /**
     * Wires the reload box to hide itself, show the spinner and repeat the same request.
     */
    private void acao() {
        findViewById(R.id.boxreload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.boxreload).setVisibility(View.GONE);
                findViewById(R.id.loading).setVisibility(View.VISIBLE);
                getCanalInfo getCanalInfo = new getCanalInfo();
                getCanalInfo.execute(new String[]{"https://portal.example/app/api/tvDetails/" + idcanal+"/"+utilizadorApp.getIduser()});
            }
        });
    }

    /**
     * Fetches the channel JSON with a no-cache GET and fills the screen; any failure ends with the
     * reload box visible.
     */
    private class getCanalInfo extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... parmans) {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(parmans[0])
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();
            // An IOException leaves this empty, which onPostExecute treats as a failed load.
            String result = "";
            try {
                Response response = client.newCall(request).execute();
                result = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The spinner is hidden whether the load succeeded or not.
            findViewById(R.id.loading).setVisibility(View.GONE);
            if (s.length() > 0) {
                try {
                    s = new String(s.toString().getBytes("ISO-8859-1"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // "data" holds a JSON object as a string, so it is parsed a second time.
                    JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                    expandableTextView.setText(Html.fromHtml(jsonObject1.getString("descricao")));
                    // The loader is initialised before the first displayImage call; icon and cover
                    // paths are relative and get the backend prefix.
                    Util.initImagesLoader(getBaseContext());
                    Util.imageLoader.displayImage("https://portal.example/backend/" + jsonObject1.getString("icon"), (ImageView) findViewById(R.id.ic), Util.options);
                    Util.imageLoader.displayImage("https://portal.example/backend/" + jsonObject1.getString("cover"), (ImageView) findViewById(R.id.couver), Util.options);
                    ((TextView) findViewById(R.id.nomeCanal)).setText(jsonObject1.getString("nome"));
                    ((TextView) findViewById(R.id.nomeCategoria)).setText(jsonObject1.getString("nomeCategoria"));
                    findViewById(R.id.boxsubscrive).setVisibility(View.VISIBLE);
                    TextView textView = ((TextView) findViewById(R.id.subs));

                    if (jsonObject1.getBoolean("isSubscribe"))
                        textView.setText("Subscrito");
                    else
                        textView.setText("Subscrever");

                    // The flag is read from the same key that chose the label above.
                    isSubScribed = jsonObject1.getBoolean("isSubscribe");

                    // The card becomes clickable only after a successful load.
                    findViewById(R.id.card_view).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(TvDetalhes.this, NovoPlanoSubscricao.class);
                            intent.putExtra("idcanal", idcanal);
                            intent.putExtra("nomeCanal", nomeCanal);
                            // Request code 1 is the one onActivityResult checks.
                            startActivityForResult(intent, 1);
                        }


                    });

                    screems = new ArrayList<>();
                    // "screen" is also a string holding a JSON array; each element is mapped to a
                    // Screem with Gson.
                    JSONArray jsonArray = new JSONArray(jsonObject1.getString("screen"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Screem newsItem = new Gson().fromJson(jsonArray.getString(i), Screem.class);
                        screems.add(newsItem);
                    }
                    // The list box appears only when there is at least one screen.
                    if (screems.size() > 0) {
                        recyclerViewPayper.setAdapter(new New_AdapterTvDisplayImage(getBaseContext(), screems));
                        findViewById(R.id.boxList).setVisibility(View.VISIBLE);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    findViewById(R.id.boxreload).setVisibility(View.VISIBLE);
                }
            } else
                findViewById(R.id.boxreload).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Despite the name, it insets only the first item from the left by the given amount.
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
            // The last-item check runs first, so a single item (position 0 equals size minus 1)
            // gets no inset; with 3 items, position 0 gets 17 and positions 1 and 2 get 0.
            if (dataSize > 0 && position == dataSize - 1) {
                outRect.set(0, 0, 0, 0);
            } else if (dataSize > 0 && position == 0) {
                outRect.set(mBottomOffset, 0, 0, 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from request 1 changes anything.
        if (requestCode == 1) {

            if (resultCode == Activity.RESULT_OK) {
                ((TextView) findViewById(R.id.subs)).setText("Subscrito");
                isSubScribed = true;
                // The card is disabled so the plan screen cannot be opened again.
                findViewById(R.id.card_view).setEnabled(false);
                // The subscribed state is written into shared static data so other screens show it
                // without reloading.
                ChannelPlainVIew.isSubscribe = true;

                // Every event for this channel id (ignoring case) is marked as subscribed; an
                // exception stops only that loop and is ignored.
                try {
                    if (MyUntelTv.eventoTvArrayList != null) {
                        for (int i = 0; i < MyUntelTv.eventoTvArrayList.size(); i++) {
                            if (MyUntelTv.eventoTvArrayList.get(i).getCanal_idcanal().equalsIgnoreCase(idcanal)) {
                                MyUntelTv.eventoTvArrayList.get(i).setSubscribe(true);
                            }
                        }
                    }
                } catch (Exception ex) {
                }

                // Trending entries are updated the same way, matched on their own id getter.
                try {
                    if (MyUntelTv.tendenciaArrayList != null) {
                        for (int i = 0; i < MyUntelTv.tendenciaArrayList.size(); i++) {
                            if (MyUntelTv.tendenciaArrayList.get(i).getIdcanal().equalsIgnoreCase(idcanal)) {
                                MyUntelTv.tendenciaArrayList.get(i).setSubscribe(true);
                            }
                        }
                    }
                } catch (Exception ex) {
                }

                // Closes the screen once the shared state has been updated.
                finish();


            }
        }


    }

}
