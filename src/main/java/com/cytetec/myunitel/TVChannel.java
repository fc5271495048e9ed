/*
 * Shows one TV channel. The Canal from the starting intent titles the screen, then MyTask fetches
 * channel info for that channel and the stored user. The response fills the live-stream thumbnail,
 * the subscription code, and the pay-per-view and on-demand lists. The live tile opens the player
 * only when that code matches one of three Util constants; otherwise a dialog asks the user to
 * subscribe. Public static fields carry state between screens: TVDetails sets statusChange after a
 * subscription, which makes onResume hide every section and rerun MyTask, while position,
 * isPayperView and dataChangeState choose which list onResume refreshes.
 */
package com.cytetec.myunitel;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cytetec.myunitel.Adapter.AdapterPayPer;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Fragment.FragmentPublicidade;
import com.cytetec.myunitel.Object.Canal;
import com.cytetec.myunitel.Object.Payper_Ondemand;
import com.cytetec.myunitel.Object.Publicidade;
import com.cytetec.myunitel.Object.UtilizadorApp;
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

public class TVChannel extends AppCompatActivity {


    /**
     * Channel passed in the "objecto" extra; its id and name feed the title, both request URLs and
     * the details screen.
     */
    private Canal canal;
    /**
     * liveUrl and tumble are filled from the "liveUrl" and "cover" fields of the latest response
     * and handed to the player on a tile tap.
     */
    private String liveUrl,subscribe,tumble;
    /**
     * Subscription code from the response's "subscribe" field; the live tile and both list
     * adapters receive it to decide access.
     */
    private String codigoSubsCricao = "";
    private UtilizadorApp utilizadorApp;
    private ViewPager viewPublicidade;
    private SlidePagerAdapter mPagerAdapter;
    private RecyclerView recyclerViewPayper,recyclerViewPayperOndemanda ;
    public static boolean isPayperView = true;
    /**
     * Pay-per-view items of the latest response, static so code outside this activity can read
     * them; onResume refreshes its list only when this is non-empty.
     */
    public static ArrayList<Payper_Ondemand> payper ;
    private ArrayList<Payper_Ondemand> ondemands ;
    /**
     * Index of the chosen item in one of the lists; -1 means none, and onResume then skips both
     * list refreshes.
     */
    public static int position = -1;
    /**
     * When true while the on-demand list is being refreshed, onResume flips the subscribed flag of
     * the item at position; it is cleared on every resume.
     */
    public static boolean dataChangeState = false;
    //todas vezes que for tive a mudar o estado de uma subscricao deve-se ativar esta opcao
    public static boolean statusChange = false;
    /**
     * Static copy of this screen's ad box so hidePublicidade can reach it; onDestroy clears it.
     */
    private static View boxPublicidade;
    private ArrayList<Publicidade> publicidades;
    /**
     * Turns false after the first onResume, so the resume that follows onCreate does not refresh
     * lists MyTask has not filled yet.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvchannel);

        Toolbar toolbar = (Toolbar) findViewById(R.id.mToolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");

        int currentapiVersion = Build.VERSION.SDK_INT;
        // Only on KitKat is the layout's top bar made visible.
        if (currentapiVersion == Build.VERSION_CODES.KITKAT){
            findViewById(R.id.topBar).setVisibility(View.VISIBLE);
        }

        // Must be a Canal, since getNome is called on it a few lines below; a missing extra fails
        // there.
        canal = (Canal) getIntent().getSerializableExtra("objecto");

        TextView title = (TextView)findViewById(R.id.title);
        viewPublicidade = (ViewPager)findViewById(R.id.viewPublicidade);

        title.setText(canal.getNome());


        recyclerViewPayper = (RecyclerView)this.findViewById(R.id.recyclerViewPayper);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(recyclerViewPayper.getContext());
        horizontalLayoutManagaer.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewPayper.setLayoutManager(horizontalLayoutManagaer);
        recyclerViewPayper.setNestedScrollingEnabled(false);
        // Both lists use a 10 px decoration, which adds space left of the first item and below the
        // last one.
        recyclerViewPayper.addItemDecoration(new BottomOffsetDecoration(10));

        recyclerViewPayperOndemanda = (RecyclerView)this.findViewById(R.id.recyclerViewPayperOndemanda);
        LinearLayoutManager horizontalLayoutManagaer2 = new LinearLayoutManager(recyclerViewPayperOndemanda.getContext());
        horizontalLayoutManagaer2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewPayperOndemanda.setLayoutManager(horizontalLayoutManagaer2);
        recyclerViewPayperOndemanda.setNestedScrollingEnabled(false);
        recyclerViewPayperOndemanda.addItemDecoration(new BottomOffsetDecoration(10));


        boxPublicidade = findViewById(R.id.boxPub);


        // The tile listener reads codigoSubsCricao at click time, so attaching it before the
        // request returns still sees the loaded code later.
        acao();

        DatabaseHandler db = new DatabaseHandler(getBaseContext());
        // The user must be loaded before MyTask builds its URL and before the ad pager adapter
        // asks for the user id.
        utilizadorApp = db.getUser();

        // Request path ends with the channel id and then the user id.
        new MyTask().execute("https://api.tvapp.example/app/api/getCanalInfo/"+canal.getIdcanal()+"/"+utilizadorApp.getIduser());
    }

    private void acao(){
        findViewById(R.id.relative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Access rule: a case-insensitive match of the code with Util.SubsGgeral,
                // Util.Live or Util.Combo opens the player; any other code, including one not
                // loaded yet, shows the subscribe message.
                if (codigoSubsCricao.equalsIgnoreCase(Util.SubsGgeral)||codigoSubsCricao.equalsIgnoreCase(Util.Live)||codigoSubsCricao.equalsIgnoreCase(Util.Combo)){
                    Intent it = new Intent(TVChannel.this, StreemPlayerOnlyLive.class);
                    it.putExtra("liveUrl", liveUrl);
                    it.putExtra("imagem", tumble);
                    it.putExtra("idcanal", canal.getIdcanal());
                    startActivity(it);
                }else {
                    MensagemError("Para visualizar este conte\u00fado ter\u00e1 que subscrever primeiro. O montante da subscri\u00e7\u00e3o ser\u00e1 descontado do saldo da sua conta.");
                }
            }
        });
    }


    private void MensagemError(String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(TVChannel.this);
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // show() builds and displays the dialog, and only after that does the message TextView
        // exist to receive the custom font.
        AlertDialog alert = builder.show();
        TextView textView = (TextView) alert.findViewById(android.R.id.message);
        Util.setFont(this.getBaseContext(),textView,"dax.ttf");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tv, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case android.R.id.home:onBackPressed();
                break;
            case R.id.tv:
                Intent it = new Intent(TVChannel.this,TVDetails.class);
                // The id is a String here but TVDetails reads an int extra, so it is parsed; a
                // non-numeric id throws NumberFormatException.
                it.putExtra("idcanal",Integer.parseInt(canal.getIdcanal()));
                it.putExtra("nome",canal.getNome());
                it.putExtra("cover",canal.getCover());
                startActivity(it);
                break;
        }
        return true;
    }

    /**
     * This is static so that code outside the activity can hide the ad box. It uses the view from
     * the most recent onCreate until that screen is destroyed, and does nothing otherwise.
     */
    public static void hidePublicidade(){
        if (boxPublicidade != null) {
            boxPublicidade.setVisibility(View.GONE);
        }
    }


    /**
     * Each page is a FragmentPublicidade built from one ad and the current user id; the page count
     * is the ad list size.
     */
    private class SlidePagerAdapter extends FragmentStatePagerAdapter {
        public SlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return new FragmentPublicidade(publicidades.get(position),utilizadorApp.getIduser());
        }
        @Override
        public int getCount() {
            return publicidades.size();
        }
    }


    /**
     * Auto-advances the ad pager every 2000 ms and keeps rescheduling itself. It shows page num,
     * then moves on to num + 1 while num + 1 is at most the pager's child count, and otherwise
     * wraps to 0. With 3 children, the pages set are 0, 1, 2 and 3, and then 0 again.
     */
    private void slidePublicidade(final int num){
        new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int porNum = num+1;
                    if (porNum<=viewPublicidade.getChildCount()){
                        viewPublicidade.setCurrentItem(num);
                        slidePublicidade(porNum);
                    }else {
                        viewPublicidade.setCurrentItem(num);
                        slidePublicidade(0);
                    }
                }
            },2000);
    }

    private class MyTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        // This method run in backgroud
        @Override
        protected String doInBackground(String... strings) {

            OkHttpClient client = new OkHttpClient();

            // The request forbids cached responses, so each run goes to the server.
            Request request = new Request.Builder()
                    .url(strings[0])
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();
            String stringResponse = "";
            try {
                Response response = client.newCall(request).execute();
                stringResponse = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // After an IOException this is an empty string, which the JSON parse in onPostExecute
            // rejects, leaving every section hidden.
            return stringResponse;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Loading is hidden before parsing, so it disappears even when the body is rejected
            // below.
            findViewById(R.id.loading).setVisibility(View.GONE);
            String payperString = result;
            try {
                // Turns each character back into one Latin-1 byte and reads those bytes as UTF-8,
                // restoring text that was decoded as Latin-1. For example, "Ã©" becomes the bytes
                // C3 A9, which read as "é".
                byte[] b = result.toString().getBytes("ISO-8859-1");
                payperString = new String(b, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            JSONObject js = null;
            try {
                js = new JSONObject(payperString);
            } catch (Exception e) {
                e.printStackTrace();
                // A body that is not a JSON object ends here with no section shown.
                return;
            }

            // One outer try covers the rest. A missing cover, liveUrl or subscribe field, or a bad
            // on-demand array, ends parsing silently and leaves the later sections hidden.
            try {
                JSONObject data = new JSONObject(js.getString("data"));

                tumble = data.getString("cover");
                liveUrl = data.getString("liveUrl");
                // Must be set before the adapters below are built, since they are given this code.
                codigoSubsCricao = data.getString("subscribe");

                Util.initImagesLoaderEmpty(getBaseContext());
                Util.imageLoader.displayImage("https://api.tvapp.example/backend/"+tumble, (ImageView) findViewById(R.id.tumb), Util.options);


                // The live tile appears only when the channel is online and the URL is non-empty.
                if (data.getBoolean("isOnline") && liveUrl.length()>0){
                    findViewById(R.id.relative).setVisibility(View.VISIBLE);
                }

            try {
                publicidades = new ArrayList<>();

                // The ad box and its auto-slide are set up only when the ad list has entries.
                if (publicidades.size()>0){
                    findViewById(R.id.boxPub).setVisibility(View.VISIBLE);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    mPagerAdapter = new SlidePagerAdapter(fragmentManager);
                    viewPublicidade.setAdapter(mPagerAdapter);
                    slidePublicidade(0);
                }
            }catch (Exception e){}

            // Has its own try, so a failure in pay-per-view parsing leaves that section hidden but
            // still lets the on-demand list load.
            try {
                payper = new ArrayList<>();
                JSONArray array = new JSONArray(data.getString("payperview"));

                for (int i=0;i<array.length();i++){
                    // Each array element is deserialized from its JSON text with Gson.
                    Payper_Ondemand payper_ondemand = new Gson().fromJson(array.getString(i), Payper_Ondemand.class);
                    payper.add(payper_ondemand);
                }
                if (payper.size()>0){
                    findViewById(R.id.pp).setVisibility(View.VISIBLE);
                    recyclerViewPayper.setAdapter(new AdapterPayPer(TVChannel.this,payper, codigoSubsCricao,true));
                }
            }catch (Exception e){}

            // Unlike the pay-per-view block, this has no try of its own, so an error here falls to
            // the outer catch.
            ondemands = new ArrayList<>();
            JSONArray array = new JSONArray(data.getString("ondemand"));
            for (int i=0;i<array.length();i++){
                Payper_Ondemand payper_ondemand = new Gson().fromJson(array.getString(i), Payper_Ondemand.class);
                ondemands.add(payper_ondemand);
            }

            if (ondemands.size()>0){
                findViewById(R.id.ondemanda).setVisibility(View.VISIBLE);
                recyclerViewPayperOndemanda.setAdapter(new AdapterPayPer(TVChannel.this,ondemands, codigoSubsCricao));
            }

        }
            catch (Exception e){}
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Skips the first resume. The pay-per-view branch only redraws its list. The on-demand
        // branch first flips the chosen item's subscribed flag when dataChangeState is set. For
        // example, with position 2 and dataChangeState true, an unsubscribed item 2 becomes
        // subscribed, then the list is redrawn.
        if (!isFirst &&isPayperView && position!=-1 && payper!=null&&payper.size()>0){
            dataChangeState = false;
            recyclerViewPayper.getAdapter().notifyDataSetChanged();
        }else if (!isFirst&&!isPayperView && position!=-1 && ondemands!=null&&ondemands.size()>0){
            if (dataChangeState){
                ondemands.get(position).setSubscribe(!ondemands.get(position).isSubscribe());
            }
            dataChangeState = false;
            recyclerViewPayperOndemanda.getAdapter().notifyDataSetChanged();
        }

        // After a subscription change, every section is hidden and loading is shown before MyTask
        // reloads, so old content is not shown while the fetch runs.
        if (statusChange){
            findViewById(R.id.relative).setVisibility(View.GONE);
            findViewById(R.id.boxPub).setVisibility(View.GONE);
            findViewById(R.id.pp).setVisibility(View.GONE);
            findViewById(R.id.ondemanda).setVisibility(View.GONE);
            findViewById(R.id.loading).setVisibility(View.VISIBLE);
            try{
                new MyTask().execute("https://api.tvapp.example/app/api/getCanalInfo/"+canal.getIdcanal()+"/"+utilizadorApp.getIduser());
            }catch (Exception e){}
        }
        // Both flags are cleared on every resume, so each signal acts once.
        statusChange = false;
        dataChangeState = false;

        isFirst = false;
    }

    @Override
    protected void onDestroy() {
        // Cleared only if the static still points at this activity's box; a newer instance of this
        // screen may already have replaced it.
        if (boxPublicidade == findViewById(R.id.boxPub)) {
            boxPublicidade = null;
        }
        super.onDestroy();
    }



    /**
     * Adds space at the ends of a horizontal list. The first item gets mBottomOffset on its left,
     * the last item gets it below, and the others keep the offsets from super. With 10 and five
     * items, item 0 gets left 10 and item 4 gets bottom 10. With a single item, only the left
     * offset applies, because the first check wins.
     */
    private class BottomOffsetDecoration extends RecyclerView.ItemDecoration {
        private int mBottomOffset;

        public BottomOffsetDecoration(int bottomOffset) {
            mBottomOffset = bottomOffset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // The item count comes from the state and the item's index from the parent; an empty
            // list gets no extra offsets.
            int dataSize = state.getItemCount();
            int position = parent.getChildPosition(view);
            if (dataSize > 0) {
                if (position==0){
                    outRect.set(mBottomOffset,0,0,0);
                }else if (position == dataSize - 1) {
                    outRect.set(0, 0, 0, mBottomOffset);
                }
            }
        }
    }
}
