package com.cytetec.myunitel.UnitelTV;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.cytetec.myunitel.Fragment.FragmentTV.FragmentCategoria;
import com.cytetec.myunitel.Object.Titulo;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Event.MaisOdemandEvent;
import com.google.android.material.tabs.TabLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MoreOndmand extends AppCompatActivity
{
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private ArrayList<Titulo> titulos;

    /**
     * Reset to "" in onCreate, then matched case-insensitively against item ids in
     * UpdateTelaInicial.
     */
    public static String IdConteudoSelecionado;
    /**
     * isDataChange is read and cleared only in onResume; isSubscribe comes from the
     * "isTvSubscribe" extra and defaults to false.
     */
    public static boolean isDataChange,isSubscribe;
    /**
     * Makes the onResume that follows onCreate skip the refresh, so it runs only when the user
     * comes back to this activity.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_ondmand);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The topBar view is shown only on API 19 and stays in its layout state on every other
        // version.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
        {
            LinearLayout statusBAr = (LinearLayout)findViewById(R.id.topBar);
            statusBAr.setVisibility(View.VISIBLE);
        }

        IdConteudoSelecionado="";

        viewPager = (ViewPager) findViewById(R.id.vpagerpager);

        // Requires the "object" extra, because the next step adds to this list in place.
        titulos = (ArrayList<Titulo>) getIntent().getSerializableExtra("object");

        Titulo titulo = new Titulo("todos","Todos");
        titulos.add(0,titulo);

        isSubscribe = getIntent().getBooleanExtra("isTvSubscribe",false);

        setupViewPager(viewPager);
        custonTabs();
    }

    private void custonTabs()
    {
        tabLayout =  findViewById(R.id.tabs);
        // Creates one tab per adapter page, so it must run after setupViewPager; tab i and
        // titulos.get(i) then describe the same page.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < titulos.size(); i++)
        {
            View v = LayoutInflater.from(getBaseContext()).inflate(R.layout.custon_tabs, null);
            TextView text = (TextView) v.findViewById(R.id.text);
            text.setText(titulos.get(i).getNome());


            // Any exception here is swallowed, leaving that tab with its default view.
            try
            {
                tabLayout.getTabAt(i).setCustomView(v);
            }
            catch (Exception ex){}
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // Each selection replaces the FragmentCategoria held under the tag "one" with a new one.
                Fragment anterior = getSupportFragmentManager().findFragmentByTag("one");
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (anterior != null)
                {
                    transaction.remove(anterior);
                }
                // The index comes from the tab layout's selected position, which matches the index
                // into titulos, so the fragment gets the same category id as the page's own
                // fragment.
                transaction
                        .add(new FragmentCategoria(getIntent().getStringExtra("idcanal"),titulos.get(tabLayout.getSelectedTabPosition()).getIdcategoria()), "one")
                        .commit();
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
    }

    private void setupViewPager(ViewPager viewPager)
    {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(adapter);

        try
        {
            if (titulos.size() > 1)
            {
                viewPager.setCurrentItem(getIntent().getIntExtra("posicaoFF",0));
            }
        }
        catch (Exception ex){}
    }

    public class ViewPagerAdapter extends FragmentStatePagerAdapter
    {
        private final List<Fragment> mFragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager)
        {
            super(manager);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Builds a new fragment on every call; FragmentStatePagerAdapter calls this again for
            // a page whose fragment it has destroyed.
            return new FragmentCategoria(getIntent().getStringExtra("idcanal"),titulos.get(position).getIdcategoria());
        }

        @Override
        public int getCount()
        {
            return titulos.size();
        }

        public void addFragment(Fragment fragment)
        {
            mFragmentList.add(fragment);
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the toolbar's up arrow is handled, but true is returned for every item.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if (!isFirst)
        {
            // With isFirst false and isDataChange true, the event is posted and the flag cleared
            // before the cached lists are updated, so a later resume does not post again.
            if (isDataChange)
            {
                EventBus.getDefault().post(new MaisOdemandEvent(IdConteudoSelecionado));
                isDataChange=false;

                UpdateTelaInicial();
            }
        }

        isFirst = false;
    }

    // Marks the selected content as subscribed in the cached lists of ChannelPlainVIew
    private void UpdateTelaInicial()
    {
        // In each list only the first item whose id matches is marked, because the loop breaks
        // there; a null or empty list is skipped.
        if (ChannelPlainVIew.tendenciaArrayList != null && ChannelPlainVIew.tendenciaArrayList.size()>0)
        {
            for (int i=0;i < ChannelPlainVIew.tendenciaArrayList.size();i++)
            {
                if (ChannelPlainVIew.tendenciaArrayList.get(i).getId().equalsIgnoreCase(IdConteudoSelecionado))
                {
                    ChannelPlainVIew.tendenciaArrayList.get(i).setOndemandSubscribe(true);
                    break;
                }
            }
        }

        if (ChannelPlainVIew.maisVistoArrayList != null && ChannelPlainVIew.maisVistoArrayList.size()>0)
        {
            for (int i=0;i < ChannelPlainVIew.maisVistoArrayList.size();i++)
            {
                if (ChannelPlainVIew.maisVistoArrayList.get(i).getId().equalsIgnoreCase(IdConteudoSelecionado))
                {
                    ChannelPlainVIew.maisVistoArrayList.get(i).setOndemandSubscribe(true);
                    break;
                }
            }
        }

        if (ChannelPlainVIew.payper_ondemandArrayList != null && ChannelPlainVIew.payper_ondemandArrayList.size()>0)
        {
            for (int i=0;i < ChannelPlainVIew.payper_ondemandArrayList.size();i++)
            {
                if (ChannelPlainVIew.payper_ondemandArrayList.get(i).getId().equalsIgnoreCase(IdConteudoSelecionado))
                {
                    ChannelPlainVIew.payper_ondemandArrayList.get(i).setOndemandSubscribe(true);
                    break;
                }
            }
        }
    }
}
