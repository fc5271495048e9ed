/*
 * Shows one tariff plan in a tabbed pager; the plan arrives as a serialized Tarifario under the
 * "objecto" intent extra. onCreate records the visit through Util.gestaoAcesso and puts the plan
 * name in the toolbar title. It then attaches the adapter and only after that calls acao, because
 * setupWithViewPager builds one tab per adapter page and acao styles those tabs by index. The
 * adapter and the tab code read the same tarifario field and its isHasFaqs flag, which decides
 * whether a third page and tab exist.
 */
package com.cytetec.myunitel;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.CustonView.NonSwipeableViewPager;
import com.cytetec.myunitel.Fragment.FragmentTarifarioFaqs;
import com.cytetec.myunitel.Fragment.FragmentTarifarioVantagem;
import com.cytetec.myunitel.Fragment.FragmentTarifariosPager;
import com.cytetec.myunitel.Object.Tarifario;
import com.cytetec.myunitel.Util.Util;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class TarifarioPlainView extends AppCompatActivity {
    private TabLayout tabLayout;
    private NonSwipeableViewPager viewPager;

    private Tarifario tarifario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarifario_plain_view);
        setSupportActionBar((Toolbar) findViewById(R.id.mToolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        // The top bar layout is made visible only when running on API 19 exactly; every other
        // version leaves it as the layout declares it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            LinearLayout mToolbar = (LinearLayout) findViewById(R.id.topBar);
            mToolbar.setVisibility(View.VISIBLE);
        }

        // The cast expects the caller to have put a Tarifario under "objecto"; every later step
        // reads tarifario, so the extra must be present.
        tarifario = (Tarifario) getIntent().getSerializableExtra("objecto");
        // Logs the access with the code "ta" and this plan's id, using the id of the user stored
        // in the local database.
        Util.gestaoAcesso(new DatabaseHandler(getBaseContext()).getUser().getIduser(), "ta", tarifario.getIdtarifario(), getBaseContext());

        TextView mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(tarifario.getNome());
        Util.setFont(getBaseContext(), mTitle, "robotoregular.ttf");

        viewPager = (NonSwipeableViewPager) findViewById(R.id.tab_viewpager);
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // The adapter must be attached before acao runs so that the TabLayout can take its
            // tabs from it.
            setupViewPager(viewPager);
        }
        acao();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so every menu event is reported as handled, whether or not
        // it is the up button.
        return true;
    }

    private void acao() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // setupWithViewPager creates one tab per adapter page, two or three; the custom views set
        // below depend on those tabs existing.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager to the same index, so tab and page stay in step.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Each tab gets its own inflated custom_tab_tarifa view; its text child carries the label
        // in the bold font.
        View Scustomtab1 = LayoutInflater.from(this).inflate(R.layout.custom_tab_tarifa, null);
        TextView itemSTabOne = (TextView) Scustomtab1.findViewById(R.id.text);
        itemSTabOne.setText("INFORMAÇÃO");
        Util.setFont(getBaseContext(), itemSTabOne, "daxbold.ttf");
        tabLayout.getTabAt(0).setCustomView(Scustomtab1);


        View Scustomtab3 = LayoutInflater.from(this).inflate(R.layout.custom_tab_tarifa, null);
        TextView itemSTabThree = (TextView) Scustomtab3.findViewById(R.id.text);
        itemSTabThree.setText("TARIFAS");
        Util.setFont(getBaseContext(), itemSTabThree, "daxbold.ttf");
        tabLayout.getTabAt(1).setCustomView(Scustomtab3);

        // The third tab exists only when getCount returned 3, which uses the same isHasFaqs check,
        // so this guard keeps getTabAt(2) in range.
        if (tarifario.isHasFaqs()) {
            View Scustomtab2 = LayoutInflater.from(this).inflate(R.layout.custom_tab_tarifa, null);
            TextView itemSTabTwo = (TextView) Scustomtab2.findViewById(R.id.text);
            itemSTabTwo.setText("FAQ'S");
            Util.setFont(getBaseContext(), itemSTabTwo, "daxbold.ttf");
            tabLayout.getTabAt(2).setCustomView(Scustomtab2);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Starts on the information page, index 0.
        viewPager.setCurrentItem(0);
    }

    /**
     * Builds fragments on demand from the shared tarifario. As a FragmentStatePagerAdapter it may
     * destroy off-screen pages and call getItem again for them, so each call returns a new
     * fragment.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Index 0 receives the plan's display fields and index 1 its id for the tariff list.
            // Any higher index, reachable only when getCount is 3, gets the FAQ page.
            if (position == 0) {
                return new FragmentTarifarioVantagem(tarifario.getImagem(), tarifario.getVantagem(), tarifario.getNome(), tarifario.getDescricao());
            } else if (position == 1) {
                return new FragmentTarifariosPager(tarifario.getIdtarifario());
            } else {
                return new FragmentTarifarioFaqs(tarifario.getIdtarifario());
            }
        }

        @Override
        public int getCount() {

            // The count must match the tabs styled in acao: 3 when the plan has FAQs, otherwise 2.
            if (tarifario.isHasFaqs()) {
                return 3;
            } else {
                return 2;
            }
        }

    }
}
