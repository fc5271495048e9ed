package com.cytetec.myunitel.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cytetec.myunitel.CustonView.NonSwipeableViewPager;
import com.cytetec.myunitel.MyUnitel;
import com.cytetec.myunitel.Object.ActionEventBus;
import com.cytetec.myunitel.Object.LojaTab;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentLoja extends Fragment {

    private ArrayList<LojaTab> lojaTabs;
    FragmentManager fragmentManager;
    private NonSwipeableViewPager viewPager;
    private ViewPager viewpagerSlide;
    private TabLayout     tabLayout;
    private android.view.View rootView;
    private LinearLayout    boxreload;
    /**
     * Holds the bundle given to onCreateView, because the tabs are built later from onEvent and
     * need it then.
     */
    private Bundle savedInstanceState   =   null;
    /**
     * Set on the first response that arrives; once true, later "tabPos" events no longer start a
     * load.
     */
    private  boolean isOpened = false;
    private Context context;
    private RequestQueue requestQueue;
    public FragmentLoja() {
        // Required empty public constructor
    }

    /**
     * Android recreates fragments through the no-argument constructor, so after recreation this
     * field stays null.
     */
    public FragmentLoja(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only logs whether the fragment is being restored from saved state.
        if (savedInstanceState == null) {
            Log.i("vazio", "sim");
        } else {
            Log.i("vazio", "nao");
        }
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v  =   inflater.inflate(R.layout.fragment_loja_f, container, false);
        rootView    =   v;
        // onCreateView can run again on the same instance when the view is recreated, and the
        // check keeps the fragment from being registered with EventBus twice.
        if (!EventBus.getDefault().isRegistered(this)) { EventBus.getDefault().register(this); }
        fragmentManager = getActivity().getSupportFragmentManager();
        this.savedInstanceState =   savedInstanceState;
        boxreload       =       v.findViewById(R.id.boxreload);
        viewPager       =       v.findViewById(R.id.tab_viewpager);
        tabLayout       =       v.findViewById(R.id.tabLayout);
        lojaTabs        =       new ArrayList<>() ;

        NestedScrollView mainContent    =v.findViewById(R.id.main_content);
        mainContent.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {
                // The listener gets (scrollX, scrollY, oldScrollX, oldScrollY), so i1 > i3 means
                // the content moved down; that passes false to MyUnitel.floatBT, and any other
                // change passes true.
                if(i1 > i3) {
                    MyUnitel.floatBT(false);
                }else {
                    MyUnitel.floatBT(true);
                }
            }
        });
        acao();
        return v;

    }


    /**
     * EventBus delivers posted ActionEventBus events to this method. Only position 0 triggers
     * work, and only before isOpened becomes true.
     */
    public void onEvent(ActionEventBus event) {
            if (event.getAction().equalsIgnoreCase("tabPos")) {
            if(event.getPosition() == 0 && !isOpened) { initLayout();}
        }
    }


    private void initLayout() {

        NestedScrollView androidPriceList     =rootView.findViewById(R.id.main_content);
        androidPriceList.setFillViewport(true);
        // Restored tabs replace the empty list, so the network call is skipped and the tabs are
        // built directly.
        if (savedInstanceState!=null && savedInstanceState.containsKey("tabs")) {
            lojaTabs = (ArrayList)savedInstanceState.getSerializable("tabs");
        }
        if(lojaTabs.size() == 0) {
            if (Util.isOnline(getContext())) {
                boxreload.setVisibility(View.GONE);
                getTabs();
            } else {
                boxreload.setVisibility(View.VISIBLE);
            }
        } else {
            initTabAndViewPager();
        }
    }
    /**
     * Wires the reload box to repeat the online check and fetch, the same path initLayout takes.
     */
    private void acao() {

        boxreload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isOnline(getContext())) {
                    boxreload.setVisibility(View.GONE);
                    getTabs();
                } else {
                    boxreload.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initTabAndViewPager() {

        if (tabLayout.getTabCount() <= 0) {
            lojaTabs.add(0, new LojaTab("todos", "Todos"));
            for(int i = 0; i < lojaTabs.size(); i++) {
                android.view.View tab = LayoutInflater.from(getActivity().getBaseContext()).inflate(R.layout.custom_tab_loja, null);
                TextView textView = (TextView) tab.findViewById(R.id.text);
                textView.setText(lojaTabs.get(i).getNome().toUpperCase());
                tabLayout.addTab(tabLayout.newTab().setCustomView(tab));
            }
            // The first child is added right away under tag "p0", and hideFragment then hides any
            // other tagged child.
            fragmentManager.beginTransaction().add(R.id.details_fragment, new FragmentRowLoja(lojaTabs.get(0).getIdcategoria(),0), "p" + 0).commit();
            hideFragment("p" + 0);
        }

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each position's fragment is created on first selection and only shown or hidden
                // afterwards, so its state survives switching tabs.
                if (fragmentManager.findFragmentByTag("p" + tab.getPosition()) != null) {
                    fragmentManager.beginTransaction().show(fragmentManager.findFragmentByTag("p" + tab.getPosition())).commit();
                } else {
                    fragmentManager.beginTransaction().add(R.id.details_fragment, new FragmentRowLoja(lojaTabs.get(tab.getPosition()).getIdcategoria(), tab.getPosition()) , "p" + tab.getPosition()).commit();
                }
                hideFragment("p" + tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Hides every child tagged "p0" up to "p" plus the last index except the one named, committing
     * one transaction per fragment found.
     */
    private void hideFragment(String p) {
        for(int i=0; i<lojaTabs.size(); i++) {
            if( !("p" + i).equalsIgnoreCase(p)) {
                if(fragmentManager.findFragmentByTag("p" + i) != null) {
                    fragmentManager.beginTransaction().hide(fragmentManager.findFragmentByTag("p" + i)).commit();
                }
            }
        }
    }

    private void getTabs() {

        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://app.operator.example/MyApp/api/tipoprodutos", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Set before parsing, so even an unreadable body stops later tab events from
                // starting a fetch; the reload box remains the way to retry.
                isOpened = true;
                boxreload.setVisibility(android.view.View.GONE);
                    JSONObject jsonObject;
                    try{
                        jsonObject   =       new JSONObject(response);
                    }catch (Exception ee){
                        ee.printStackTrace();
                        boxreload.setVisibility(View.VISIBLE);
                        return;
                    }
                    try {
                        // Any exception in this block is swallowed, and initTabAndViewPager is
                        // then not reached, so no tabs are shown.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Gson gson = new Gson();
                            LojaTab lojaTab = gson.fromJson(jsonArray.getString(i), LojaTab.class);
                            lojaTabs.add(lojaTab);
                        }
                        initTabAndViewPager();
                    }catch (Exception e){
                    }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Network and HTTP failures land here and show an error message over the reload
                // box.
                Util.showError("Verifica a sua conexão a Internet", boxreload);
                boxreload.setVisibility(View.VISIBLE);

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };


        // The request queue is made on the first call and reused by later retries.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity().getBaseContext());
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Builds an alternative layout where a ViewPager holds one FragmentRowLoja page per tab, and
     * selecting a tab moves the pager to that page.
     */
    private void setupViewPager() {
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener( new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        for(int i = 0; i < lojaTabs.size(); i++) {
            android.view.View tab =  LayoutInflater.from(getActivity().getBaseContext()).inflate(R.layout.custom_tab_loja, null);
            TextView textView =  (TextView)tab.findViewById(R.id.text);
            textView.setText(lojaTabs.get(i).getNome().toUpperCase());
            // getTabAt(i) relies on setupWithViewPager having created one tab per adapter page,
            // which is lojaTabs.size().
            tabLayout.getTabAt(i).setCustomView(tab);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_servico, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        // Pairs with the registration in onCreateView. Stopping and clearing the queue means a
        // later getTabs would build a new one.
        EventBus.getDefault().unregister(this);
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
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
     * Makes a fresh FragmentRowLoja for each page, with one page per entry in lojaTabs.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
           return new FragmentRowLoja(lojaTabs.get(position).getIdcategoria(), position);
        }

        @Override
        public int getCount() {
           return lojaTabs.size();
        }
    }


    /**
     * Always reports four pages, each a new FragmentPromocoes built with the activity's base
     * context.
     */
    class ViewPagerAdapterSlide extends FragmentStatePagerAdapter {
        public ViewPagerAdapterSlide(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            return new FragmentPromocoes(getActivity().getBaseContext());
        }


        @Override
        public int getCount() {
            return 4;

        }
    }
}
