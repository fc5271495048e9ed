/*
 * Shows one pager page per product stored in the local database, or a single "add" page when there
 * are none, and rebuilds that pager when an "actualizar" event arrives on the EventBus.
 * onCreateView registers the fragment with the default EventBus and then calls initLayout.
 * initLayout reads product names and types, sets tamanho and opt, and attaches a fresh
 * ScreenSlidePagerAdapter2. The adapter reads those fields on every call, so they must be set
 * before it is attached. "prevMy" and "nextMy" events step the pager backwards or forwards with
 * wrap-around, and onDestroyView unregisters from the bus.
 */
package com.cytetec.myunitel.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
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

public class FragmentMyUnitel extends Fragment {

    private View v;
    private ViewPager pager;
    private ScreenSlidePagerAdapter2 mPagerAdapter;
    /**
     * Page count returned by the adapter; never below 1, because an empty product list is counted
     * as one "add" page.
     */
    private int tamanho;
    /**
     * "add" when the database has no products, "added" otherwise; getItem uses it to choose
     * between the placeholder page and a product page.
     */
    private String opt = "";
    /**
     * Filled from database reads; produtos index i is paired with tipoprodutos index i when pages
     * are built.
     */
    private ArrayList<String> produtos , tipoprodutos;
    private boolean isOpened = false;
    private Context context;

    public FragmentMyUnitel() {
    }

    /**
     * Stores the given context in a field that nothing else in this class reads.
     */
    public FragmentMyUnitel(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_myunitel, container, false);

        // Guard so that re-creating the view does not register the same subscriber twice with the
        // bus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initLayout();

        return v;
    }

    private void initLayout() {

        DatabaseHandler db = new DatabaseHandler(getActivity().getBaseContext());
        produtos = new ArrayList<String>();
        // Product names are the keys of this map; its values are not used here, and types are read
        // with a separate query below.
        HashMap<String , String> listProdutoAndTipo = db.getProdutos();


        Log.e("listProdutoAndTipo",""+listProdutoAndTipo);

        // Product names come from the map's key set, in row order.
        for(String nome : listProdutoAndTipo.keySet()) {
            produtos.add(nome);
        }

        // The map is only needed for its keys, so it is emptied once they are copied.
        listProdutoAndTipo.clear();
        tipoprodutos = db.getTiposProdutos();

        tamanho = produtos.size();
        // Example: zero products gives opt "add" and tamanho 1, so the pager shows exactly one
        // page built as Fragment1("add",""); three products give opt "added" and three pages.
        if(tamanho == 0){
            opt = "add";
            tamanho = 1;
        }else{
            opt = "added";
        }

        // Instantiate a ViewPager and a PagerAdapter.
        pager = (ViewPager) v.findViewById(R.id.viewpager2);
        // Uses the child fragment manager so the pages belong to this fragment, not to the
        // activity.
        mPagerAdapter = new ScreenSlidePagerAdapter2(getChildFragmentManager());
        pager.setAdapter(mPagerAdapter);
        mPagerAdapter.notifyDataSetChanged();


    }

    /**
     * Builds each page on demand from opt, produtos and tipoprodutos as they are when the pager
     * asks, and reports tamanho as its count.
     */
    private class ScreenSlidePagerAdapter2 extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter2(FragmentManager fm){
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            if(opt.equalsIgnoreCase("add")){
                return new Fragment1("add","");
            }else {
                // Assumes tipoprodutos has at least as many entries as produtos, since position
                // runs up to tamanho - 1.
                return new Fragment1(produtos.get(position), tipoprodutos.get(position));
            }
        }

        @Override
        public int getCount() {
            return tamanho;
        }
    }

    /**
     * EventBus handler, called for each posted ActionEventBus while registered; dispatches on the
     * action text, compared ignoring case.
     */
    public void onEvent(ActionEventBus event) {
        if (event.getAction().equalsIgnoreCase("tabPos")) {
            // A "tabPos" event with position 2 reaches an empty branch, so it has no effect here.
            if (event.getPosition() == 2) {
                if (isOpened) {

                }
            }
        } else if (event.getAction().equalsIgnoreCase("actualizar")) {

            // Repeats the same load and adapter rebuild as initLayout so the pager reflects the
            // current database contents.
            DatabaseHandler db = new DatabaseHandler(getActivity().getBaseContext());
            produtos = new ArrayList<String>();
            HashMap<String , String> listProdutoAndTipo = db.getProdutos();
            for(String nome : listProdutoAndTipo.keySet()) {
                produtos.add(nome);
            }

            listProdutoAndTipo.clear();
            tipoprodutos = db.getTiposProdutos();
            tamanho = produtos.size();
            if(tamanho == 0){
                opt = "add";
                tamanho = 1;
            }else{
                opt = "added";
            }

            // Instantiate a ViewPager and a PagerAdapter.
            pager = (ViewPager) v.findViewById(R.id.viewpager2);
            mPagerAdapter = new ScreenSlidePagerAdapter2(getChildFragmentManager());
            pager.setAdapter(mPagerAdapter);
            mPagerAdapter.notifyDataSetChanged();


        }else if (event.getAction().equalsIgnoreCase("prevMy")) {
            // Wrap-around: from the first page, "prevMy" jumps to the last; with 3 pages, position
            // 0 goes to 2.
            if(pager.getCurrentItem() == 0){
                pager.setCurrentItem(mPagerAdapter.getCount()-1);
            }else {
                pager.setCurrentItem(pager.getCurrentItem() - 1);
            }
        }else if (event.getAction().equalsIgnoreCase("nextMy")) {
            // From the last page "nextMy" returns to page 0; with a single "add" page both
            // branches stay on page 0.
            if(pager.getCurrentItem() == mPagerAdapter.getCount()-1){
                pager.setCurrentItem(0);
            }else {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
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
        // Matches the registration in onCreateView, so events stop arriving once the view and
        // pager are gone.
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
