/*
 * Shows a channel's details. onCreate reads the id, name and cover from the intent, and
 * getCanalInfo fetches the description, icon, cover, subscription state and screenshots through
 * the app's Volley queue, then reveals the hidden sections. Tapping the subscription card while
 * not subscribed opens PlanoSubscricao for a result. A RESULT_OK marks the channel subscribed here
 * and sets TVChannel.statusChange, so TVChannel reloads when it resumes. The description expands
 * and collapses on tap, and the header image scrolls at half speed.
 */
package com.cytetec.myunitel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cytetec.myunitel.Adapter.AdapterTvDisplayImage;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.CustonView.App;
import com.cytetec.myunitel.CustonView.ExpandableTextView;
import com.cytetec.myunitel.Object.Canal;
import com.cytetec.myunitel.Object.Screem;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.Util.Util;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TVDetails extends AppCompatActivity {

    /**
     * Read as an int extra with default 0. It is used in the request URL and turned back into a
     * String for the Canal sent to the subscription screen.
     */
    private int idcanal;
    private ExpandableTextView expandableTextView;
    private TextView mais,title;
    /**
     * Whether the description is expanded; it flips after each tap has updated the label.
     */
    private Boolean isOpen = false;
    private ImageView imageView;
    private ArrayList<Screem> screems;
    private String cover;
    private RecyclerView recyclerViewPayper ;
    private Toolbar toolbar;
    /**
     * Set from the response's isSubscribe field and after a successful subscription; while true,
     * tapping the card does nothing.
     */
    private boolean isSubScribed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvdetails2);

        toolbar = (Toolbar) findViewById(R.id.mToolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");

        idcanal = getIntent().getIntExtra("idcanal",0);

        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion == Build.VERSION_CODES.KITKAT){
            findViewById(R.id.topBar).setVisibility(View.VISIBLE);
        }

        mais = (TextView)findViewById(R.id.mais);
        expandableTextView = (ExpandableTextView)findViewById(R.id.descricao);
        imageView = (ImageView)findViewById(R.id.image);
        title = (TextView) findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("nome"));
        cover = getIntent().getStringExtra("cover");

        recyclerViewPayper = (RecyclerView)this.findViewById(R.id.recyclerViewPayper);
        // A 17 px offset goes left of the first screenshot.
        BottomOffsetDecoration decoration = new BottomOffsetDecoration(17);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(recyclerViewPayper.getContext());
        horizontalLayoutManagaer.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewPayper.setLayoutManager(horizontalLayoutManagaer);
        recyclerViewPayper.setNestedScrollingEnabled(false);
        recyclerViewPayper.addItemDecoration(decoration);

        getCanalInfo();

        acao();
    }

    private void acao(){

        findViewById(R.id.card_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isSubScribed){
                    Intent it = new Intent(TVDetails.this, PlanoSubscricao.class);

                    // The Canal is rebuilt from this screen's extras, because only its id, name
                    // and cover were passed in.
                    Canal canal = new Canal(idcanal+"",getIntent().getStringExtra("nome"),cover);
                    it.putExtra("objecto",canal);
                    it.putExtra("isFronDetail",true);
                    // Request code 1 is the one onActivityResult checks for.
                    startActivityForResult(it,1);
                }
            }
        });

        mais.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards to the description's own listener, so both views toggle the same way.
                expandableTextView.performClick();
            }
        });

        expandableTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Label and gradient follow isOpen before it flips. A first tap, with isOpen
                // false, shows "LER MENOS" and hides the gradient; the next tap restores both.
                expandableTextView.initTrin();
                if(!isOpen){
                    mais.setText("LER MENOS");
                    findViewById(R.id.grad).setVisibility(View.GONE);
                }else {
                    mais.setText("LER MAIS");
                    findViewById(R.id.grad).setVisibility(View.VISIBLE);
                }
                isOpen = !isOpen;
            }
        });

        NestedScrollView nestedScrollView = (NestedScrollView)findViewById(R.id.scrollView);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int newPosi = nestedScrollView.getScrollY();
                // Parallax: the image is shifted down by half the scroll, so scrolling 200 px
                // moves it 100 px and it appears to rise at half speed. The toolbar is held at 0.
                imageView.setTranslationY(newPosi*0.5f);
                toolbar.setTranslationY(0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled results leave the state unchanged.
        if (requestCode==1 && resultCode == Activity.RESULT_OK){
            isSubScribed = true;
            TextView textView = (TextView) findViewById(R.id.subs);
            textView.setText("Subscrito".toUpperCase());

            // TVChannel.onResume reads this, hides its sections and fetches the channel again.
            TVChannel.statusChange = true;
        }
    }


    private void getCanalInfo(){
        DatabaseHandler db = new DatabaseHandler(getBaseContext());
        UtilizadorApp utilizador = db.getUser();
        // Request path ends with the channel id and then the user id.
        String ur = "https://api.tvapp.example/app/api/tvDetails/"+idcanal+"/"+utilizador.getIduser();

        final StringRequest stringRequest = new StringRequest(Request.Method.GET,
                ur,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response_) {
                        findViewById(R.id.loading).setVisibility(View.GONE);
                        String payperString = response_;
                        try {
                            // Turns each character back into one Latin-1 byte and reads the bytes
                            // as UTF-8, restoring a UTF-8 body that was decoded as Latin-1.
                            byte[] b = response_.toString().getBytes("ISO-8859-1");
                            payperString = new String(b, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        JSONObject js = null;
                        try {
                            js = new JSONObject(payperString);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A body that is not a JSON object only hides loading; the detail
                            // sections stay hidden.
                            return;
                        }

                        try {
                            JSONObject data = new JSONObject(js.getString("data"));
                            expandableTextView.setText(Html.fromHtml(data.getString("descricao")));
                            // The description is parsed as HTML, with a trim length of 300 set on
                            // the view.
                            expandableTextView.setTrimLength(300);

                            Util.initImagesLoaderEmpty(getBaseContext());
                            Util.imageLoader.displayImage("https://api.tvapp.example/backend/"+data.getString("icon"), (ImageView) findViewById(R.id.ic), Util.options);
                            Util.imageLoader.displayImage("https://api.tvapp.example/backend/"+data.getString("cover"), (ImageView) findViewById(R.id.image), Util.options);

                            // Sections are revealed only after description, icon and cover are
                            // read, so a failure in those leaves them hidden.
                            findViewById(R.id.boxcenter).setVisibility(View.VISIBLE);
                            findViewById(R.id.card_view).setVisibility(View.VISIBLE);
                            findViewById(R.id.boxIcon).setVisibility(View.VISIBLE);
                            findViewById(R.id.image).setVisibility(View.VISIBLE);
                            TextView textView = (TextView) findViewById(R.id.subs);

                            if (data.getBoolean("isSubscribe")){
                                textView.setText("Subscrito".toUpperCase());
                            }else {
                                textView.setText("Subscrever".toUpperCase());
                            }

                            // Label and flag both come from the same field, so the card text
                            // matches what a tap will do.
                            isSubScribed = data.getBoolean("isSubscribe");

                            // A failure while parsing "screen" leaves the other sections shown but
                            // no screenshot list.
                            screems = new ArrayList<>();
                            JSONArray array = new JSONArray(data.getString("screen"));
                            for (int i=0;i<array.length();i++){
                                Screem payper_ondemand = new Gson().fromJson(array.getString(i), Screem.class);
                                screems.add(payper_ondemand);
                            }
                            // The screenshot box appears only when at least one entry was parsed.
                            if (screems.size()>0){
                                recyclerViewPayper.setAdapter(new AdapterTvDisplayImage(getBaseContext(),screems));
                                findViewById(R.id.boxList).setVisibility(View.VISIBLE);
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
                // On a network error, only loading is hidden; the detail sections stay hidden.
                findViewById(R.id.loading).setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();
                return params;
            }
        };
        // Caching is off, so each opening fetches the current subscription state.
        stringRequest.setShouldCache(false);
        App.getInstance().addToRequestQueue(stringRequest);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }


    /**
     * The first item gets a left offset of mBottomOffset, middle items get zero, and the last item
     * is left as it is. With 17 and four items, item 0 gets left 17, items 1 and 2 get zero, and
     * item 3 is unchanged. A single item is both first and last, so it keeps its existing offsets
     * without the left one.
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
            // the last item keeps the offsets it already has
            if (dataSize <= 0 || position != dataSize - 1) {
                if (dataSize > 0 && position==0){
                    outRect.set(mBottomOffset,0,0,0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        }
    }
}
