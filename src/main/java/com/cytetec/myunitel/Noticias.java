/*
 * Shows the news section: a slider of highlighted items that pages by itself, and a vertical list
 * of all items below it. When the device is online, onCreate shows the loading view and fires two
 * independent Volley requests: getDestaque for the slider and getRequest for the list. Offline, it
 * shows a reload box, and a click on it repeats the same check and both requests. Only the list
 * request controls the loading view and the reload box, and it is kept in a field so onBackPressed
 * can cancel it; the slider request is kept in destaqueRequest and cancelled in onDestroy, with the
 * slide timer. The slider adapter reads the destaque field directly, and its
 * constructor starts slideAnimation, a timed chain that turns the page every 2.5 seconds.
 */
package com.cytetec.myunitel;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cytetec.myunitel.Adapter.AdapterListNoticias;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.CustonView.App;
import com.cytetec.myunitel.Fragment.FragmentSlideNotica;
import com.cytetec.myunitel.Object.Noticia;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.Util.Util;
import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Noticias extends AppCompatActivity{
    private RecyclerView recyclerView;
    /**
     * Items from the last list response; each response replaces the list.
     */
    private ArrayList<Noticia> noticias;
    private LinearLayout boxreload;
    private TextView txt1;
    private ViewPager tab_viewpager;
    /**
     * Highlighted items; assigned before the pager adapter is built, and then read by the adapter
     * and by slideAnimation.
     */
    private ArrayList<Noticia> destaque;
    private RelativeLayout boxSlide;
    private ViewPagerIndicator indicator;
    /**
     * Holds only the list request made by getRequest. getDestaque builds its request in a local
     * variable of the same name, so this field never refers to that one.
     */
    private StringRequest postRequest=null;
    private StringRequest destaqueRequest=null;
    private final Handler slideHandler=new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticias);
        Toolbar toolbar= (Toolbar) findViewById(R.id.mToolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("");
        tab_viewpager = (ViewPager) findViewById(R.id.tab_viewpager);
        boxSlide= (RelativeLayout) findViewById(R.id.boxSlide);
        // The slider stays hidden until a highlight response arrives with at least one item.
        boxSlide.setVisibility(View.GONE);
        indicator=(ViewPagerIndicator) findViewById(R.id.indicator);
        if(Build.VERSION.SDK_INT==19){
            LinearLayout topBar= (LinearLayout) findViewById(R.id.topBar);
            topBar.setVisibility(View.VISIBLE);
        }
        txt1= (TextView) findViewById(R.id.txt1);
        // The list heading stays hidden until a list response arrives with at least one item.
        txt1.setVisibility(View.GONE);
        Util.setFont(getBaseContext(),(TextView)findViewById(R.id.txt1),"daxbold.ttf");
        boxreload= (LinearLayout) findViewById(R.id.boxreload);
        //gestao de acesso
        DatabaseHandler db=new DatabaseHandler(getBaseContext());
        UtilizadorApp utilizadorApp=db.getUser();
        // Reports the visit to Util.gestaoAcesso with type "no" and an empty item id, because no
        // single item is open on this screen.
        Util.gestaoAcesso(utilizadorApp.getIduser(),"no","",getBaseContext());

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager l = new LinearLayoutManager(recyclerView.getContext());
        l.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(l);
        recyclerView.setNestedScrollingEnabled(false);

        // Util.isOnline is checked only here and on reload clicks. A request that fails later is
        // handled by the list request's error listener, which shows the reload box again.
        if(Util.isOnline(getBaseContext())){
            findViewById(R.id.loading).setVisibility(View.VISIBLE);
            getDestaque();
            getRequest();
        }else{
            boxreload.setVisibility(View.VISIBLE);
        }
        // Click handling is attached in both branches, so the reload box works whether it is shown
        // now or later after an error.
        action();

    }
    private void action(){
        boxreload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When still offline, the box stays visible so the user can tap it again.
                if(Util.isOnline(getBaseContext())){
                    findViewById(R.id.loading).setVisibility(View.VISIBLE);
                    boxreload.setVisibility(View.GONE);
                    getDestaque();
                    getRequest();
                }else{
                    boxreload.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * Loads the highlighted items. It never touches the loading view or the reload box, and its
     * error is only logged, so a failure leaves the slider hidden.
     */
    private void getDestaque(){
        StringRequest postRequest = new StringRequest(Request.Method.GET, "https://portal.example/app/api/getnoticiadestaque",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String result) {
                        try {
                            // Each character becomes one Latin-1 byte and the bytes are read again
                            // as UTF-8, which turns mis-decoded text such as "Ã©" back into "é".
                            // The list response in getRequest skips this step.
                            result=new String(result.toString().getBytes("ISO-8859-1"), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        destaque = new ArrayList<>();
                        try{
                            JSONObject jsonRootObject = new JSONObject(result);
                            // A missing "data" key or a bad element stops the loop but keeps the
                            // highlights already added; a body that is not JSON leaves the list
                            // empty.
                            try{
                                JSONArray jsonArray = new JSONArray(jsonRootObject.getString("data"));
                                for(int i=0; i<jsonArray.length(); i++){
                                    Gson gson=new Gson();
                                    Noticia objecto=gson.fromJson(jsonArray.getString(i), Noticia.class);
                                    destaque.add(objecto);
                                }
                            }catch (Exception e){}
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // The adapter is built and attached even when destaque is empty. Building
                        // it also starts the slide timer, which stops at its first tick when there
                        // are no highlights.
                        ScreenSlidePagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
                        tab_viewpager.setAdapter(pagerAdapter);
                        indicator.setupWithViewPager(tab_viewpager);
                        if(destaque.size()>0){
                            boxSlide.setVisibility(View.VISIBLE);
                        }

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String>  params = new HashMap<String, String>();
                return params;
            }
        };
        // Adding request to request queue
        postRequest.setShouldCache(false);
        App.getInstance().addToRequestQueue(postRequest);
        destaqueRequest=postRequest;
    }
    /**
     * Loads the full list and is the only request that ends the loading state. Success hides both
     * the loading view and the reload box; failure hides the loading view and shows the reload
     * box.
     */
    private void getRequest(){
        postRequest = new StringRequest(Request.Method.GET, "https://portal.example/app/api/getlistnoticias",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String result) {
                        findViewById(R.id.loading).setVisibility(View.GONE);
                        boxreload.setVisibility(View.GONE);
                        noticias = new ArrayList<Noticia>();
                        try{
                            JSONObject jsonRootObject = new JSONObject(result);
                            // Same tolerant parse: items parsed before a failing element are kept,
                            // and a body that is not JSON leaves the list empty.
                            try{
                                JSONArray jsonArray = new JSONArray(jsonRootObject.getString("data"));
                                for(int i=0; i<jsonArray.length(); i++){
                                    Gson gson=new Gson();
                                    Noticia objecto=gson.fromJson(jsonArray.getString(i), Noticia.class);
                                    noticias.add(objecto);
                                }
                            }catch (Exception e){}
                        }catch (Exception e){
                            e.printStackTrace();
                            boxreload.setVisibility(View.VISIBLE);
                        }
                        // With zero items the heading stays hidden, but the empty adapter is still
                        // installed.
                        if(noticias.size()>0){
                            txt1.setVisibility(View.VISIBLE);
                        }
                        recyclerView.setAdapter(new AdapterListNoticias(getBaseContext(),noticias));
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        findViewById(R.id.loading).setVisibility(View.GONE);
                        boxreload.setVisibility(View.VISIBLE);
                        error.printStackTrace();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String>  params = new HashMap<String, String>();
                return params;
            }
        };

        // Adding request to request queue
        postRequest.setShouldCache(false);
        App.getInstance().addToRequestQueue(postRequest);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Null when getRequest has never run, as when the screen opened offline and no reload
        // followed. Cancelling keeps Volley from delivering the list response after the activity
        // closes.
        if(postRequest!=null){
            postRequest.cancel();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if(destaqueRequest!=null){
            destaqueRequest.cancel();
        }
        slideHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Pages over destaque, one FragmentSlideNotica per highlight; the page count is the list's
     * size at the moment the pager asks.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
            // Starts the automatic paging from page 0 as soon as an adapter exists.
            slideAnimation(0);
        }

        @Override
        public Fragment getItem(int position) {
            return new FragmentSlideNotica(destaque.get(position));
        }

        @Override
        public int getCount() {
            return destaque.size();
        }
    }
    /**
     * Every 2500 ms moves the pager one page forward and schedules itself again with the new page,
     * wrapping from the last page back to 0. With 3 highlights the pages go 0 to 1, 1 to 2, 2 to
     * 0, and so on. An empty destaque ends the chain without scheduling another tick. The Handler
     * posts to the main thread, where the activity creates it.
     */
    private void slideAnimation(final int position){
        slideHandler.removeCallbacksAndMessages(null);
        slideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(destaque.size()>0){
                    int pos=0;
                    // A position below the last index moves forward by one; at the last index pos
                    // stays 0, so the pager wraps to the first page.
                    if(position<destaque.size()-1){
                        pos=position+1;
                    }

                    tab_viewpager.setCurrentItem(pos);
                    slideAnimation(pos);
                }
            }
        }, 2500L);
    }
}
