/*
 * Shows one store item passed in the "objecto" extra. The screen has a swipeable image gallery
 * with arrow buttons, the description, the prices and a specification list. The gallery pages
 * through a looping adapter built from the main image plus any gallery URLs. The specification
 * list is filled 200 ms later and is cut to three rows plus a Detalhes(true) entry when longer;
 * the static showMore expands it. Scrolling the page moves the gallery at half speed. Because the
 * state showMore uses sits in static fields, it always refers to the most recently created
 * instance.
 */
package com.cytetec.myunitel;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cytetec.myunitel.Adapter.AdapterExpecificacao;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.CustonView.SpacesItemDecoration;
import com.cytetec.myunitel.Fragment.FragmentRowLojaSlide;
import com.cytetec.myunitel.Object.Detalhes;
import com.cytetec.myunitel.Object.LojaIten;
import com.cytetec.myunitel.Util.Util;

import java.util.ArrayList;

public class LojaPlainView extends AppCompatActivity {
    /**
     * Static so that the static showMore can reach the item, the displayed list and its adapter;
     * every onCreate overwrites them.
     */
    private static LojaIten lojaIten;
    private static ArrayList<Detalhes> detalhes;
    private static AdapterExpecificacao adapterExpecificacao;
    private static RecyclerView recyclerView;
    private ImageView back;
    private ImageView next;
    private ViewPager slide;
    private static Context context;
    private ArrayList<String>images;
    private ScreenSlidePagerAdapter mPagerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(R.layout.activity_loja_plain_view);
        context = getBaseContext();

        slide = (ViewPager) findViewById(R.id.slide);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar mactionBar = getSupportActionBar();
        mactionBar.setDisplayHomeAsUpEnabled(true);
        mactionBar.setTitle("");
        lojaIten = (LojaIten) getIntent().getSerializableExtra("objecto");
        DatabaseHandler databaseHandler = new DatabaseHandler(getBaseContext());
        // Passes the current user's id, the code "lo" and the product id to Util.gestaoAcesso;
        // getUser() must return a user at this point.
        Util.gestaoAcesso(databaseHandler.getUser().getIduser(), "lo", lojaIten.getIdproduto(), getBaseContext());

        // The main image comes first, then the gallery URLs in order, so the list is never empty.
        // For example, two gallery entries give three images.
        images = new ArrayList<>();
        images.add(lojaIten.getImagem());
        if (lojaIten.getGaleria() != null) {
            for (int i = 0; i < lojaIten.getGaleria().size(); i++) {
                images.add(lojaIten.getGaleria().get(i).getUrl());

            }
        }
        back = (ImageView) findViewById(R.id.back);
        next = (ImageView) findViewById(R.id.next);
        // With a single image there is nothing to page to, so both arrows are hidden.
        if(images.size()<=1){
            next.setVisibility(View.GONE);
            back.setVisibility(View.GONE);

        }else{
            next.setVisibility(View.VISIBLE);
            back.setVisibility(View.VISIBLE);

        }




        TextView descrisao = (TextView) findViewById(R.id.descrisao);
        descrisao.setText(Html.fromHtml(lojaIten.getDescricao()));
        Util.setFont(getBaseContext(), descrisao, "dax.ttf");

        TextView preco = (TextView) findViewById(R.id.preco);
        preco.setText(lojaIten.getPreco() + " ECV");
        Util.setFont(getBaseContext(), preco, "daxbold.ttf");

        TextView esp = (TextView) findViewById(R.id.esp);
        Util.setFont(getBaseContext(), esp, "robotomedium.ttf");


        TextView precopontos = (TextView) findViewById(R.id.precopontos);

        // An empty points price, or "0", leaves the line blank. Otherwise it reads as the points
        // price in ECV plus the points, for example "500 ECV + 20 Pontos".
        if (lojaIten.getPreco_pontos().length() <= 0 || lojaIten.getPreco_pontos().equalsIgnoreCase("0")) {
            precopontos.setText("");

        } else {
            precopontos.setText(lojaIten.getPreco_pontos() + " ECV + " + lojaIten.getPontos() + " Pontos");
            Util.setFont(getBaseContext(), precopontos, "daxbold.ttf");
        }


        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        slide.setAdapter(mPagerAdapter);
        // Starts far from page 0 so the user can also swipe backwards. images.size()*10 is a
        // multiple of the image count, so the main image shows first: with 3 images the start is
        // page 30, and 30 % 3 = 0.
        if (images.size()>1) {
            slide.setCurrentItem(images.size() * 10);
        } else {
            slide.setCurrentItem(0);
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(2));
        // Nested scrolling is off so the list moves with the enclosing NestedScrollView rather
        // than scrolling by itself.
        recyclerView.setNestedScrollingEnabled(false);
        // Runs 200 ms after onCreate, and showMore depends on the list this builds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                detalhes=new ArrayList<>();

                // With more than three entries, the list shows the first three plus a
                // Detalhes(true) entry as the last row; for example, five entries give four rows.
                // Three or fewer entries are shown straight from the item's own list, and detalhes
                // stays empty.
                if (lojaIten.getDetalhes().size() > 3) {
                    detalhes.add(lojaIten.getDetalhes().get(0));
                    detalhes.add(lojaIten.getDetalhes().get(1));
                    detalhes.add(lojaIten.getDetalhes().get(2));
                    detalhes.add(new Detalhes(true));
                    adapterExpecificacao = new AdapterExpecificacao(getBaseContext(), detalhes);
                } else {
                    adapterExpecificacao = new AdapterExpecificacao(getBaseContext(), lojaIten.getDetalhes());

                }
                recyclerView.setAdapter(adapterExpecificacao);


            }
        }, 200);

        acao();

        actionScroll();
    }

    private void acao() {
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Steps forward one page. Only at the last page does it reset to the start page;
                // that happens only in the single-image case, where the count is 1.
                if (slide.getCurrentItem() + 1 < mPagerAdapter.getCount()) {
                    slide.setCurrentItem(slide.getCurrentItem() + 1);
                } else {
                    if(images.size()>1) {
                        slide.setCurrentItem(images.size() * 10);
                    }else {
                        slide.setCurrentItem(0);
                    }
                }


            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one page; at page 0 it jumps to the same start page that onCreate
                // uses.
                if (slide.getCurrentItem() > 0) {
                    slide.setCurrentItem(slide.getCurrentItem() - 1);
                } else {
                    if(images.size()>1) {
                        slide.setCurrentItem(images.size() * 10);
                    }else {
                        slide.setCurrentItem(0);
                    }

                }


            }
        });

    }

    /**
     * FragmentPagerAdapter keeps the fragments it creates; each one is built from the URL at
     * position modulo the image count.
     */
    private class ScreenSlidePagerAdapter extends FragmentPagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Maps the virtual position onto the list; for example, with 3 images position 31
            // gives index 1.
            int newposition = position % images.size();


            return new FragmentRowLojaSlide(images.get(newposition));
        }

        // A very large page count lets the gallery loop endlessly
        @Override
        public int getCount() {

            // A single image gives one page that does not loop; the arrows are already hidden in
            // that case.
            if(images.size()==1){
                return 1;

            }else
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Replaces the trailing Detalhes(true) row with the remaining entries. The delayed setup in
     * onCreate must have run and built the shortened list first. For example, with 5 entries the
     * rows are d0, d1, d2 and the extra row. Removing that row leaves 3 rows and signals a removal
     * at index 3. The loop then runs for i = 3 and 4 and appends d3 and d4.
     */
    public static void showMore() {
        detalhes.remove(detalhes.size() - 1);
        adapterExpecificacao.notifyItemRemoved(detalhes.size());
        for (int i = detalhes.size(); i < lojaIten.getDetalhes().size(); i++) {
            detalhes.add(lojaIten.getDetalhes().get(i));
            adapterExpecificacao.notifyItemInserted(detalhes.size() - 1);

        }


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int menuItem = item.getItemId();
        switch (menuItem) {

            case android.R.id.home:
                onBackPressed();
                break;


        }

        return true;
    }



    private void actionScroll() {

        final NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScroll);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                int y = nestedScrollView.getScrollY();
                // Moves the gallery down by half the scroll offset, so it appears to scroll at
                // half speed; for example, a 200 px scroll moves it 100 px.
                slide.setTranslationY(y * 0.5f);


            }
        });


    }


}
