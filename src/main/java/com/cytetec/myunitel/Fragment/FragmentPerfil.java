/*
 * Shows one FragmentPerfilIten page per product read from the local database, or a single page
 * with empty name and type when there are none, and rebuilds the pager on an "actualizar" EventBus
 * event. onCreateView registers on the default EventBus, turns on the options menu and calls
 * initLayout. initLayout fills produtos and tipo and, when the layout has a ViewPager, attaches
 * ViewPagerAdapter through setupViewPager. The adapter reads produtos and tipo at each call, so
 * their contents decide the page count and each page's arguments. "prevPer" and "nextPer" events
 * move the pager one step with wrap-around, and onDestroyView unregisters from the bus.
 */
package com.cytetec.myunitel.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Object.ActionEventBus;
import com.cytetec.myunitel.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentPerfil extends Fragment {

    private View v;
    private ViewPager viewPager;
    /**
     * Product names, taken from the map keys returned by the database; their count is the
     * adapter's page count.
     */
    private ArrayList<String> produtos;
    /**
     * Product types, read with getTiposProdutos; index i is handed to the page built for produtos
     * index i.
     */
    private ArrayList<String> tipo;
    private ViewPagerAdapter adapter;
    /**
     * Set true on the first "tabPos" event for position 3; nothing in this class reads it
     * afterwards.
     */
    private boolean isOpened = false;
    private Context context;

    public FragmentPerfil() {
    }

    public FragmentPerfil(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs whether the fragment is starting fresh (null bundle) or being restored.
        if(savedInstanceState == null) Log.i("vazio","sim");
        else Log.i("vazio","nao");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_perfil, container, false);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Needed so onCreateOptionsMenu is called and the menu_servico items are added.
        setHasOptionsMenu(true);
        initLayout();
        return v;
    }

    private void initLayout(){

        DatabaseHandler db = new DatabaseHandler(getActivity().getBaseContext());
        produtos = new ArrayList<String>();
        HashMap<String , String> listProdutoAndTipo = db.getProdutos();
        for(String nome : listProdutoAndTipo.keySet()) {
            produtos.add(nome);
        }

        listProdutoAndTipo.clear();
        tipo = db.getTiposProdutos();
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        // Empty database case: one empty name and type are added so the pager still shows a single
        // page instead of none.
        if(produtos.size() == 0){
            produtos.add("");
            tipo.add("");
        }

        // The listener and adapter are set only when the layout contains R.id.viewpager; otherwise
        // viewPager stays null.
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            setupViewPager();
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_servico, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * EventBus handler; the action text decides the branch, compared ignoring case.
     */
    public void onEvent(ActionEventBus event) {
        Log.e("audioAction",event.getAction());
        if (event.getAction().equalsIgnoreCase("tabPos")) {
            if (event.getPosition() == 3) {
               if(!isOpened){
                   isOpened = true;
               }
            }
        }else if (event.getAction().equalsIgnoreCase("actualizar")) {

            DatabaseHandler db = new DatabaseHandler(getActivity().getBaseContext());
            produtos = new ArrayList<String>();
            HashMap<String , String> listProdutoAndTipo = db.getProdutos();
            for(String nome : listProdutoAndTipo.keySet()) {
                produtos.add(nome);
            }

            listProdutoAndTipo.clear();
            tipo = db.getTiposProdutos();
            // Same rule as initLayout: produtos keeps at least one entry, so the rebuilt adapter
            // reports a count of 1 or more.
            if(produtos.size() == 0){
                produtos.add("");
            }
            tipo.add("");
            // Either adapter instance returns produtos.size() from the outer fields, so the
            // prev/next branches, which read the adapter field, still see the current count.
            ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        } else if (event.getAction().equalsIgnoreCase("prevPer")) {
            // Wrap-around: with 4 pages, "prevPer" on page 0 moves to page 3.
            if(viewPager.getCurrentItem() == 0){
                viewPager.setCurrentItem(adapter.getCount() - 1);
            }else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        }else if (event.getAction().equalsIgnoreCase("nextPer")) {
            // "nextPer" on the last page returns to page 0; on any other page it moves forward
            // one.
            if(viewPager.getCurrentItem() == adapter.getCount() - 1){
                viewPager.setCurrentItem(0);
            }else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        }
    }

    /**
     * Creates the adapter with the child fragment manager so its pages are owned by this fragment,
     * and keeps it in the adapter field for the prev/next handlers.
     */
    private void setupViewPager() {
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
    }

    /**
     * Creates each page from the current produtos and tipo lists, also passing the total count and
     * the page's position; getItem needs tipo to be at least as long as produtos.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }
        @Override
        public Fragment getItem(int position) {
            return new FragmentPerfilIten(produtos.get(position),tipo.get(position),produtos.size(),position);
        }
        @Override
        public int getCount() {
            return produtos.size();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // Matches the register call in onCreateView so no events reach this fragment after its
        // view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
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
}
