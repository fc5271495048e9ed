/*
 * Shows one tab of store products for a product-type id, and on the tab at position 0 also a
 * rotating banner of highlighted items. onCreateView inflates the views and, 200 ms later, either
 * shows items already held or requests them from the REST API through Volley. The responses are
 * parsed with Gson into LojaIten objects, appended to the lojaItens and destaque lists, and handed
 * to the list adapter and the banner pager. The two lists, the id and the position are saved in
 * the Bundle so a recreated fragment can show them without a new request. A tap on the reload box
 * repeats the same load steps.
 */
package com.cytetec.myunitel.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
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
import com.cytetec.myunitel.Adapter.AdapterLoja;
import com.cytetec.myunitel.CustonView.App;
import com.cytetec.myunitel.MyUnitel;
import com.cytetec.myunitel.Object.LojaIten;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;
import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentRowLoja extends Fragment {

    private Context context;
    /**
     * Product-type id appended to the products URL; it is set only by the two-argument constructor
     * or restored from the Bundle key "idproduto".
     */
    private String idTipoProduto ;
    /**
     * Tab index; only 0 loads the banner and keeps its container visible, any other value hides
     * that container.
     */
    private int position = 0;

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Items from the products endpoint, appended by getProdutos and never cleared here; an empty
     * list is what triggers a new request.
     */
    private ArrayList<LojaIten> lojaItens;
    /**
     * Banner items from the slide endpoint; ViewPagerAdapterSlide reads this list directly for its
     * page count and pages.
     */
    private ArrayList<LojaIten> destaque;
    private ProgressBar progressBar;
    private LinearLayout boxreload;

    // slide
    private RelativeLayout box ;
    private ViewPager viewpager;
    private ViewPagerIndicator indicator;
    /**
     * One Handler drives the banner rotation, so clearing its queue cancels any pending step.
     */
    private final Handler slideHandler = new Handler();

    public FragmentRowLoja() {
    }

    /**
     * Android recreates fragments through the no-argument constructor, so these values survive
     * recreation only through onSaveInstanceState.
     */
    public FragmentRowLoja(String id,int position ){
        this.idTipoProduto = id;
        this.position = position;
    }

    public FragmentRowLoja(Context context ) {
       this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.row_loja_fragment, container, false);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        boxreload = (LinearLayout) view.findViewById(R.id.boxreload);

        viewpager = (ViewPager)view.findViewById(R.id.viewpager);
        indicator = (ViewPagerIndicator) view.findViewById(R.id.indicator);
        box = (RelativeLayout)view.findViewById(R.id.box) ;

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Scrolling is left to the enclosing NestedScrollView, whose listener below toggles the
        // floating button.
        recyclerView.setNestedScrollingEnabled(false);

        lojaItens = new ArrayList<>();
        destaque = new ArrayList<>();

        // A restored state either already holds both lists or has to load them again.
        if(savedInstanceState != null){

            idTipoProduto = savedInstanceState.getString("idproduto");
            position = savedInstanceState.getInt("position");

            if(savedInstanceState.containsKey("produtos")){

                // Restored lists are not put into the adapter here; the delayed runnable below
                // does it because lojaItens is then non-empty.
                lojaItens = (ArrayList<LojaIten>)savedInstanceState.getSerializable("produtos");
                destaque = (ArrayList<LojaIten>)savedInstanceState.getSerializable("destaque");
            }else{

                if(Util.isOnline(getActivity().getBaseContext())){
                    if (lojaItens.size() == 0) {
                        boxreload.setVisibility(View.GONE);
                        progressBar.setVisibility(ProgressBar.VISIBLE);
                        getProdutos();
                    }else{
                        boxreload.setVisibility(View.GONE);
                        recyclerView.setAdapter(new AdapterLoja(getActivity().getBaseContext(),lojaItens));
                    }

                    if(position == 0){
                        // carregar slide
                        if(destaque.size() == 0){
                            progressBar.setVisibility(ProgressBar.VISIBLE);
                            getSlide();
                        }else{
                            setupViewPagerSlide(viewpager);
                        }
                    }


                }else{
                    boxreload.setVisibility(View.VISIBLE);

                }
            }
        }

        // The banner container stays visible only on the first tab.
        if(position != 0 )((RelativeLayout)view.findViewById(R.id.box)).setVisibility(RelativeLayout.GONE);

        // Runs 200 ms after the view is created; the null check guards against the fragment having
        // been detached by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (getActivity() == null) return;
                if(Util.isOnline(getActivity().getBaseContext())){
                    // Example: on a first creation the list is empty, so the spinner shows and a
                    // request starts; after a restore with saved items the adapter is filled at
                    // once.
                    if (lojaItens.size() == 0) {
                        progressBar.setVisibility(ProgressBar.VISIBLE);
                        getProdutos();
                    }else{
                        recyclerView.setAdapter(new AdapterLoja(getActivity().getBaseContext(),lojaItens));
                    }


                    if(position == 0){


                        // carregar slide
                        if(destaque.size() == 0){
                            progressBar.setVisibility(ProgressBar.VISIBLE);
                            getSlide();
                        }else{
                            setupViewPagerSlide(viewpager);
                        }

                    }


                }else{
                    boxreload.setVisibility(View.VISIBLE);

                }

            }
        }, 200);

        NestedScrollView nestedScrollView = (NestedScrollView)view.findViewById(R.id.main_content);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // hide the floating button while scrolling down, show it otherwise
                if (scrollY > oldScrollY) {

                    MyUnitel.floatBT(false);
                } else {

                    MyUnitel.floatBT(true);

                }

            }
        });


        acao();
        return view;
    }

    /**
     * The reload box shows after a failed load or when offline; tapping it repeats the load checks
     * and hides the box only when a request is actually started.
     */
    private void acao() {

        boxreload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // When still offline the box just stays visible so the user can tap again.
                if(Util.isOnline(getActivity().getBaseContext())){

                    if (lojaItens.size() == 0) {

                        boxreload.setVisibility(View.GONE);
                        progressBar.setVisibility(ProgressBar.VISIBLE);
                        getProdutos();
                    }else{

                        recyclerView.setAdapter(new AdapterLoja(getActivity().getBaseContext(),lojaItens));
                    }

                    if(position == 0){
                       // carregar slide
                        if(destaque.size() == 0){
                            boxreload.setVisibility(View.GONE);
                            progressBar.setVisibility(ProgressBar.VISIBLE);
                            getSlide();
                        }else{
                            setupViewPagerSlide(viewpager);
                        }

                    }


                }else{

                    boxreload.setVisibility(View.VISIBLE);

                }


            }
        });


    }

    /**
     * A new adapter is built each time, and its constructor restarts the rotation from page 0.
     */
    private void setupViewPagerSlide(ViewPager viewpager) {

        ViewPagerAdapterSlide adapter = new ViewPagerAdapterSlide(getChildFragmentManager());
        viewpager.setAdapter(adapter);
        indicator.setupWithViewPager(viewpager);
    }

    /**
     * Pages are created on demand from destaque, one FragmentLojaSlide per item, so the page count
     * always equals the list size at the time it is asked.
     */
    class ViewPagerAdapterSlide extends FragmentStatePagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapterSlide(FragmentManager manager) {
            super(manager);

            // Starts the 2.5 s rotation as soon as an adapter exists.
            slideAnimation(0);
        }

        @Override
        public Fragment getItem(int position) {

            return new FragmentLojaSlide(destaque.get(position));
        }

        @Override
        public int getCount() {
            return destaque.size();
        }

    }

    /**
     * Issues a GET for the current idTipoProduto and, on success, appends the parsed items and
     * sets a fresh AdapterLoja on the list.
     */
    private void getProdutos(){

        final String url = "https://myunitel.example/MyUnitel/api/loja/produtos/"+idTipoProduto;
        Log.e("urlProdutos",url);

        StringRequest  stringRequest = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The spinner and the reload box are hidden on any response; one that fails
                        // to parse shows the reload box again.
                        progressBar.setVisibility(ProgressBar.GONE);
                        boxreload.setVisibility(View.GONE);

                        try {

                            JSONObject jsonObject = new JSONObject(response);

                            try{

                                // Example: a body {"data":[{...},{...}]} adds two LojaIten
                                // objects; an item that fails to parse stops the loop, keeps the
                                // earlier ones and is ignored by the empty catch.
                                JSONArray arrayjsonObject = new JSONArray(jsonObject.getString("data"));

                                for(int x=0; x< arrayjsonObject.length(); x++ ){

                                    final LojaIten userobject = new Gson().fromJson(arrayjsonObject.getString(x),LojaIten.class);
                                    lojaItens.add(userobject);
                                }
                            }catch (Exception le) {

                            }

                            // The adapter is set even when nothing was added, which leaves the
                            // list empty.
                            recyclerView.setAdapter(new AdapterLoja(getActivity().getBaseContext(),lojaItens));


                        } catch (Exception e) {
                            e.printStackTrace();
                            // Reached when the body is not a JSON object, so the reload box lets
                            // the user retry.
                            boxreload.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Handle error
                progressBar.setVisibility(ProgressBar.GONE);
                // Network or HTTP errors also show the reload box for a retry.
                boxreload.setVisibility(View.VISIBLE);
                error.printStackTrace();

            }
        }
        ){

            @Override
            protected Map<String, String> getParams()
            {
                // No parameters are supplied with the request.
                Map<String, String>  params = new HashMap<String, String>();

                return params;
            }
        };


        // Caching is off so each load goes to the server instead of reusing an earlier response.
        stringRequest.setShouldCache(false);
        App.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Moves the banner to the page after i every 2.5 s and reschedules itself with that page, so
     * one chain of steps keeps running until its queue is cleared.
     */
    private void slideAnimation(int i) {

        // Removing pending steps first keeps only one rotation chain alive when a new adapter
        // restarts it.
        slideHandler.removeCallbacksAndMessages(null);
        slideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // With an empty destaque no step is scheduled, which ends the chain.
                if(destaque.size() > 0 ){
                    int x = 0 ;

                    // Example: with three items, i = 0 gives 1, i = 1 gives 2, and i = 2 wraps
                    // back to 0.
                    if (i < (destaque.size()-1)) {

                        x = i+1;

                    }else{
                        x = 0;
                    }

                    viewpager.setCurrentItem(x);
                    slideAnimation(x);
                }

            }
        }, 2500); // 2,5 Segundos

    }

    /**
     * Fetches banner items into destaque and builds the pager from them; errors only hide the
     * spinner and do not show the reload box.
     */
    private void getSlide(){

        final String url = "https://myunitel.example/MyUnitel/api/loja/slide";

        StringRequest  stringRequest = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressBar.setVisibility(ProgressBar.GONE);
                        boxreload.setVisibility(View.GONE);

                        try {

                            JSONObject jsonObject = new JSONObject(response);

                            try{

                                // Same parsing as getProdutos: items are appended and a bad item
                                // ends the loop silently.
                                JSONArray arrayjsonObject = new JSONArray(jsonObject.getString("data"));

                                for(int x=0; x< arrayjsonObject.length(); x++ ){

                                    final LojaIten userobject = new Gson().fromJson(arrayjsonObject.getString(x),LojaIten.class);
                                    destaque.add(userobject);
                                }
                            }catch (Exception le) {

                            }

                            // Called after parsing, so the adapter counts every item added above.
                            setupViewPagerSlide(viewpager);

                        } catch (Exception e) {
                            // A body that is not a JSON object leaves the banner unset, with no
                            // retry box shown.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Handle error
                progressBar.setVisibility(ProgressBar.GONE);
                error.printStackTrace();

            }
        }
        ){

            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();

                return params;
            }
        };


        stringRequest.setShouldCache(false);
        App.getInstance().addToRequestQueue(stringRequest);

    }
    @Override
    public void onStart() {
        super.onStart();



    }

    @Override
    public void onResume() {
        super.onResume();



    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the rotation queue so no step runs against the pager after the fragment is
        // destroyed.
        slideHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Both lists are stored whole, so LojaIten has to be serializable for this Bundle to be
     * written; restoring them lets onCreateView skip the network.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("idproduto", idTipoProduto);
        outState.putInt("position", position);
        outState.putSerializable("produtos", lojaItens);
        outState.putSerializable("destaque", destaque);
    }





}
