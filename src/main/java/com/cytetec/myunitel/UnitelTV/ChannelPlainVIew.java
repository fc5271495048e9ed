/*
 * Shows one TV channel's page and loads its content from the network. onCreate picks one of two
 * layouts from the "isOnline" extra, sets up four lists and starts getChannelsinfo with a URL
 * built from the stored user id and the "idcanal" extra. onPostExecute reads the response's "data"
 * object, keeps the subscription flag, live URL and channel name, fills the four static lists with
 * Gson and attaches their adapters, hiding any section that comes back empty. The TV icon and play
 * button do nothing until isRequestComming is set by a parsed response; play opens the player only
 * for subscribers and otherwise offers a subscription dialog.
 */
package com.cytetec.myunitel.UnitelTV;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Adapter.AdpterTv.AdapterOdemandCanal;
import com.cytetec.myunitel.Adapter.AdpterTv.AdapterProximosEventos;
import com.cytetec.myunitel.Adapter.AdpterTv.AdapterTendenciaCanal;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Object.EventoTv;
import com.cytetec.myunitel.Object.Payper_ondemand_tv;
import com.cytetec.myunitel.Object.Tendencia;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Splass;
import com.cytetec.myunitel.Util.Util;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Holds the parsed response in fields that the click listeners from acao() read later, so those
 * listeners see whatever the latest finished request stored.
 */
public class ChannelPlainVIew extends AppCompatActivity {

    private RecyclerView proximosEventos;
    private RecyclerView tendencias;
    private RecyclerView maisVisto;
    private RecyclerView ondenmand;
    private AppBarLayout appBarLayout;
    private UtilizadorApp utilizadorApp;
    private String liveUrl = "";
    /**
     * Static, reset to false in every onCreate and then set from the response's "isSubscribe"
     * value; it decides whether play starts the live stream.
     */
    public static boolean isSubscribe;
    private boolean isGratis = false;
    /**
     * These static lists are replaced with new instances at the start of each onPostExecute, so
     * earlier adapters keep the old lists while new adapters get the new ones.
     */
    public static ArrayList<Tendencia> tendenciaArrayList;
    public static ArrayList<Tendencia> maisVistoArrayList;
    public static ArrayList<EventoTv> eventoTvArrayList;
    /**
     * Unlike the other three lists, this one is created only in onPostExecute, not in onCreate.
     */
    public static ArrayList<Payper_ondemand_tv> payper_ondemandArrayList;

    /**
     * Stays false until a response has parsed far enough to set the name; the TV icon and play
     * button are ignored until then.
     */
    private boolean isRequestComming = false;

    private String descricao = "";
    private String nomeCanal = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tendenciaArrayList = new ArrayList<>();
        maisVistoArrayList = new ArrayList<>();
        eventoTvArrayList = new ArrayList<>();
        // These flags let the content draw behind the status bar, which is made transparent just
        // below on API 21 and later.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // The user read from the local database supplies the id that goes into the request URL.
        utilizadorApp = new DatabaseHandler(getBaseContext()).getUser();
        // "1" selects the full channel layout; any other value shows the offline layout, and the
        // same test decides on the up arrow and the cover image later.
        String online = getIntent().getStringExtra("isOnline");
        if (online.equalsIgnoreCase("1"))
            setContentView(R.layout.activity_channel_plain_view);
        else
            setContentView(R.layout.layout_is_not_online);
        Toast.makeText(getBaseContext(), "Canal Plan View", Toast.LENGTH_LONG).show();

        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The up arrow is shown only in the offline layout.
        if (!getIntent().getStringExtra("isOnline").equalsIgnoreCase("1")) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        actionBar.setTitle("");
        isSubscribe = false;
        appBarLayout = findViewById(R.id.main_appbar);
        proximosEventos = findViewById(R.id.proximosEventos);
        // Each list gets its own layout manager, because a RecyclerView cannot share one; three
        // scroll horizontally and the on-demand list scrolls vertically.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ChannelPlainVIew.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        proximosEventos.setLayoutManager(linearLayoutManager);
        proximosEventos.setNestedScrollingEnabled(false);
        // The on-demand list is the only one without this decoration, so its rows get no extra
        // side offsets.
        proximosEventos.addItemDecoration(new LeftOffsetDecoration());

        tendencias = findViewById(R.id.tendencias);
        LinearLayoutManager linearLayoutManagerTendencia = new LinearLayoutManager(ChannelPlainVIew.this);
        linearLayoutManagerTendencia.setOrientation(LinearLayoutManager.HORIZONTAL);
        tendencias.setLayoutManager(linearLayoutManagerTendencia);
        tendencias.setNestedScrollingEnabled(false);
        tendencias.addItemDecoration(new LeftOffsetDecoration());

        maisVisto = findViewById(R.id.maisVisto);
        LinearLayoutManager linearLayoutManagerMaisVisto = new LinearLayoutManager(ChannelPlainVIew.this);
        linearLayoutManagerMaisVisto.setOrientation(LinearLayoutManager.HORIZONTAL);
        maisVisto.setLayoutManager(linearLayoutManagerMaisVisto);
        maisVisto.setNestedScrollingEnabled(false);
        maisVisto.addItemDecoration(new LeftOffsetDecoration());

        ondenmand = findViewById(R.id.ondenmand);
        LinearLayoutManager linearLayoutManagerOndemand = new LinearLayoutManager(ChannelPlainVIew.this);
        linearLayoutManagerOndemand.setOrientation(LinearLayoutManager.VERTICAL);
        ondenmand.setLayoutManager(linearLayoutManagerOndemand);
        ondenmand.setNestedScrollingEnabled(false);

        // The request URL ends with the user id, then the channel id from the intent.
        new getChannelsinfo().execute("https://tv-portal.example/app/api/infochannels/" + utilizadorApp.getIduser() + "/" + getIntent().getStringExtra("idcanal"));


        // Listeners are wired right away, but the guarded ones stay inactive until the request
        // sets isRequestComming.
        acao();
    }


    /**
     * Adds pixel offsets around each item of a horizontal list so the first and last items sit
     * farther from the edges than the inner gaps.
     */
    private class LeftOffsetDecoration extends RecyclerView.ItemDecoration {

        public LeftOffsetDecoration() {
            super();
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Counts items from the adapter state, not only the children on screen, so the
            // last-item test matches the true end of the list.
            int count = state.getItemCount();
            int childPos = parent.getChildPosition(view);
            // First element
            if (childPos == 0) {
                outRect.set(26, 0, 0, 0);
            }
            // Last element
            else if (--count == childPos) {
                outRect.set(8, 0, 30, 0);
            }
            // All inner elements
            else {
                outRect.set(8, 0, 0, 0);
            }
        }
    }

    /**
     * Points a tap-target prompt at the TV icon; onPostExecute calls it only when the response
     * says the user is not subscribed.
     */
    private void showRequestForSubscription(String nome) {
        new MaterialTapTargetPrompt.Builder(this)
                .setTarget(findViewById(R.id.IcTv))
                .setPrimaryText("Subscrição")
                .setSecondaryText("Faça a subscrição, diária / semanal / mensal, e acompanhe todos os conteúdos disponíveis no canal.")
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        // Only state 3 forwards the tap to the TV icon's click area, which opens
                        // the subscription screen once a response has arrived.
                        if (state == 3) {
                            // User has pressed the prompt target
                            findViewById(R.id.IcTvClique).performClick();
                        }
                    }
                })
                .show();
    }

    /**
     * Lets onResume skip the refresh on the first resume, which follows onCreate before any
     * adapter is attached.
     */
    boolean isFirst = true;

    @Override
    protected void onResume() {
        super.onResume();
        // On later resumes, every attached adapter is redrawn so rows show the current contents of
        // its list; lists without an adapter yet are skipped.
        if (!isFirst) {
            if (proximosEventos.getAdapter() != null)
                proximosEventos.getAdapter().notifyDataSetChanged();
            if (tendencias.getAdapter() != null)
                tendencias.getAdapter().notifyDataSetChanged();
            if (maisVisto.getAdapter() != null)
                maisVisto.getAdapter().notifyDataSetChanged();
            if (ondenmand.getAdapter() != null)
                ondenmand.getAdapter().notifyDataSetChanged();
        }
        isFirst = false;
    }

    /**
     * Wires the click listeners; it runs once from onCreate, and the handlers read the fields that
     * the response fills in.
     */
    private void acao() {
        findViewById(R.id.IcTvClique).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the channel details screen with the channel id and the name taken from the
                // response; before that response the tap is ignored.
                if (isRequestComming) {
                    Intent intent = new Intent(ChannelPlainVIew.this, TvDetalhes.class);
                    intent.putExtra("idcanal", getIntent().getStringExtra("idcanal"));
                    intent.putExtra("nomeCanal", nomeCanal);
                    startActivity(intent);
                }
            }
        });

        findViewById(R.id.boxreload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the reload box and shows the spinner before the request starts.
                // onPostExecute hides the spinner again and shows the box once more only if the
                // response is empty or fails to parse.
                findViewById(R.id.boxreload).setVisibility(View.GONE);
                findViewById(R.id.loading).setVisibility(View.VISIBLE);
                // Sends the same request as onCreate, so a success rebuilds the lists and adapters
                // from scratch.
                new getChannelsinfo().execute("https://tv-portal.example/app/api/infochannels/" + utilizadorApp.getIduser() + "/" + getIntent().getStringExtra("idcanal"));
            }
        });

        // The back icon and play button are wired only when the current layout contains them.
        if (findViewById(R.id.icBack) != null)
            findViewById(R.id.icBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

        if (findViewById(R.id.play) != null)
            findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isRequestComming) {
                        // Subscribers get the player with the live URL and the channel name under
                        // the "desciption" key; everyone else gets the dialog offering a
                        // subscription.
                        if (isSubscribe) {
                            Intent intent = new Intent(ChannelPlainVIew.this.getBaseContext(), PlayerComment2.class);
                            intent.putExtra("id", "" + getIntent().getStringExtra("idcanal"));
                            intent.putExtra("tipo", "live");
                            intent.putExtra("link", liveUrl);
                            intent.putExtra("desciption", descricao);
                            intent.putExtra("isTvSubs", isSubscribe);
                            startActivity(intent);
                        } else {
                            DialogeMensage("Não tem acesso ao conteúdo LIVE. Para poder aceder subscreva um dos nossos planos.");
                        }
                    }

                }
            });

    }

    /**
     * Shows a message with "OK", which only closes it, and "Subscrever", which opens the channel
     * details screen with the same extras as the TV icon.
     */
    private void DialogeMensage(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ChannelPlainVIew.this);
        builder.setMessage(msg);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton("Subscrever", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Intent intent = new Intent(ChannelPlainVIew.this, TvDetalhes.class);
                intent.putExtra("idcanal", getIntent().getStringExtra("idcanal"));
                intent.putExtra("nomeCanal", nomeCanal);
                startActivity(intent);
            }
        });
        Dialog alertDialog = builder.show();
        // The message view is looked up after show(), once the dialog has created its views, so
        // the custom font can be applied to it.
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(), textView, "dax.ttf");
    }

    /**
     * Fetches the channel info on a background thread and builds the page on the main thread in
     * onPostExecute.
     */
    private class getChannelsinfo extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            OkHttpClient client = new OkHttpClient();
            Request request = null;
            try {
                request = new Request.Builder()
                        .url(strings[0]).cacheControl(new CacheControl.Builder().noCache().build())
                        .build();
                Response response = client.newCall(request).execute();
                // The whole body is read as a string whatever the HTTP status, so an error page
                // also goes on to the JSON parse in onPostExecute.
                return response.body().string();

            } catch (IOException e) {
                e.printStackTrace();
            }
            // An IOException gives an empty string, which onPostExecute treats as a failure and
            // answers by showing the reload box.
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Starts each response with fresh lists, so a reload never appends to the items of an
            // earlier one.
            maisVistoArrayList = new ArrayList<>();
            tendenciaArrayList = new ArrayList<>();
            eventoTvArrayList = new ArrayList<>();
            payper_ondemandArrayList = new ArrayList<>();
            // The spinner is hidden before parsing, so it disappears whether the response succeeds
            // or fails.
            findViewById(R.id.loading).setVisibility(View.GONE);
            try {
                JSONObject jsonObject = new JSONObject(s);
                // "data" is read as text and parsed again, so it works whether the server sends an
                // object or a JSON string holding one.
                JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                // Only the full channel layout has the cover image, so it is loaded and the app
                // bar expanded only there.
                if (getIntent().getStringExtra("isOnline").equalsIgnoreCase("1")) {
                    appBarLayout.setExpanded(true, true);
                    Util.initImagesLoader(getBaseContext());
                    Util.imageLoader.displayImage("https://tv-portal.example/media/backend/" + jsonObject1.getString("cover"), (ImageView) findViewById(R.id.icon), Util.options);
                }
                // Missing "isSubscribe", "liveUrl" or "nome" jumps to the outer catch, which shows
                // the reload box and leaves isRequestComming unchanged.
                isSubscribe = jsonObject1.getBoolean("isSubscribe");
                liveUrl = "" + jsonObject1.getString("liveUrl");
                // Both the description and the channel name come from the same "nome" value.
                descricao = "" + jsonObject1.getString("nome");
                nomeCanal = "" + jsonObject1.getString("nome");
                if (isSubscribe == false) {
                    showRequestForSubscription(jsonObject1.getString("nome"));
                }
                ((TextView) findViewById(R.id.nomeTV)).setText(jsonObject1.getString("nome"));

                // Set only after the required values are stored, so the TV icon and play button
                // never act on a half-read response.
                isRequestComming = true;
                // Each section has its own try, so a missing or malformed section leaves only that
                // section without items and the others still fill.
                try {
                    JSONArray jsonArray = new JSONArray(jsonObject1.getString("proximosEventos"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Gson gson = new Gson();
                        EventoTv eventoTv = gson.fromJson(jsonArray.getString(i), EventoTv.class);
                        eventoTvArrayList.add(eventoTv);
                    }
                    // An empty section hides its box; this one also hides line1, and its adapter
                    // is still attached even when empty.
                    if (eventoTvArrayList.size() == 0) {
                        findViewById(R.id.boxProximosEventos).setVisibility(View.GONE);
                        findViewById(R.id.line1).setVisibility(View.GONE);
                    }
                    proximosEventos.setAdapter(new AdapterProximosEventos(getBaseContext(), eventoTvArrayList));
                } catch (Exception ex) {
                }

                // "maisVisto" and "tendencias" both parse into Tendencia and share an adapter
                // class, told apart by the tag string passed in.
                try {
                    JSONArray jsonArray = new JSONArray(jsonObject1.getString("maisVisto"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Gson gson = new Gson();
                        Tendencia eventoTv = gson.fromJson(jsonArray.getString(i), Tendencia.class);
                        maisVistoArrayList.add(eventoTv);
                    }
                    if (maisVistoArrayList.size() == 0) {
                        findViewById(R.id.boxMaisVisto).setVisibility(View.GONE);
                    }
                    maisVisto.setAdapter(new AdapterTendenciaCanal(getBaseContext(), maisVistoArrayList, "maisVisto"));
                } catch (Exception ex) {
                }

                try {
                    JSONArray jsonArray = new JSONArray(jsonObject1.getString("tendencias"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Gson gson = new Gson();
                        Tendencia eventoTv = gson.fromJson(jsonArray.getString(i), Tendencia.class);
                        tendenciaArrayList.add(eventoTv);
                    }
                    if (tendenciaArrayList.size() == 0) {
                        findViewById(R.id.boxTendendia).setVisibility(View.GONE);
                    }
                    tendencias.setAdapter(new AdapterTendenciaCanal(getBaseContext(), tendenciaArrayList, "tendencias"));
                } catch (Exception ex) {
                }

                try {
                    JSONArray jsonArray = new JSONArray(jsonObject1.getString("ondemand"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Gson gson = new Gson();
                        Payper_ondemand_tv payper_ondemand_tv = gson.fromJson(jsonArray.getString(i), Payper_ondemand_tv.class);
                        payper_ondemandArrayList.add(payper_ondemand_tv);
                    }
                    if (payper_ondemandArrayList.size() == 0) {
                        findViewById(R.id.boxOndemand).setVisibility(View.GONE);
                    }
                    ondenmand.setAdapter(new AdapterOdemandCanal(getBaseContext(), payper_ondemandArrayList));
                } catch (Exception ex) {
                }
                // The main box is revealed once the required values have parsed, whatever happened
                // in the sections above.
                findViewById(R.id.box_one).setVisibility(View.VISIBLE);

            } catch (Exception ex) {
                findViewById(R.id.boxreload).setVisibility(View.VISIBLE);
            }
            // An empty body, or a body that fails to parse, brings back the reload box.
            if (s.length() == 0) {
                findViewById(R.id.boxreload).setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // When this activity is the only one in the task, back opens Splass instead; this activity
        // is not finished in that branch.
        if (isTaskRoot()) {
            startActivity(new Intent(this, Splass.class));
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow follows the same back rule as the back icon and the system back
        // button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

        }
        // Returns true for every item, so each menu selection counts as handled here.
        return true;
    }
}
