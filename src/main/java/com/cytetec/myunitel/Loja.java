/*
 * Builds a store screen with two pagers. One is a four-tab pager of FragmentRowLoja pages whose
 * tabs get custom labels. The other is a four-page FragmentSlide slideshow tied to a dot indicator
 * and moved on by a timer. onCreate sets each pager's listener and adapter first; acao then binds
 * the TabLayout, which needs the adapter in place so that its four tabs exist. The tab pager's
 * scroll listener restyles the labels, so it depends on the custom tab views that acao installs.
 */
package com.cytetec.myunitel;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytetec.myunitel.Fragment.FragmentRowLoja;
import com.cytetec.myunitel.Fragment.FragmentSlide;
import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class Loja extends AppCompatActivity {
    private ViewPager viewpager;
    private ViewPager slide;
    private TabLayout tabLayout;
    private ViewPagerIndicator indicator;
    private final Handler slideHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and up the layout is drawn under the status bar while keeping stable insets.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(R.layout.activity_loja);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar mactionBar = getSupportActionBar();
        mactionBar.setDisplayHomeAsUpEnabled(true);
        mactionBar.setTitle("");


        viewpager = (ViewPager) findViewById(R.id.viewpager);
        slide = (ViewPager) findViewById(R.id.slide);
        indicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        if (viewpager != null) {

            viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // tabLayout stays null until acao runs after this listener is registered,
                    // hence the guard. The loop assumes exactly four tabs, each with a custom view
                    // holding R.id.text; all four are dimmed to half opacity in normal style.
                    if (tabLayout != null) {
                        for (int i = 0; i < 4; i++) {
                            TextView tv = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.text);
                            tv.setAlpha(0.5f);
                            tv.setTypeface(null, Typeface.NORMAL);
                        }

                        // position is the leftmost visible page, so on a forward swipe the bold
                        // label moves only once the next page is fully in place.
                        TextView tv = tabLayout.getTabAt(position).getCustomView().findViewById(R.id.text);
                        tv.setAlpha(1f);
                        tv.setTypeface(null, Typeface.BOLD);

                    }

                }

                @Override
                public void onPageSelected(int position) {


                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


            // Sets the adapter only after the listener is registered; acao later relies on this
            // adapter for its tab count.
            setupViewPager(viewpager);
        }
        if (slide != null) {

            slide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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


            // Sets the adapter, binds the indicator and starts the timed advance.
            setupViewSlide(slide);
        }
        // Must run after setupViewPager, because binding the tabs reads the tab pager's adapter.
        acao();
    }

    private void acao() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // setupWithViewPager creates one tab per adapter page, so getTabAt(0) to getTabAt(3) below
        // are valid only while the adapter reports four pages. The custom views are set after this
        // call because the setup rebuilds the tabs.
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping a tab jumps the pager to the page with the same index.
                viewpager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Each tab gets its own inflated custom_tab_loja view and label; the scroll listener reads
        // these views back through R.id.text.
        View three = LayoutInflater.from(getBaseContext()).inflate(R.layout.custom_tab_loja, null);
        TextView tv_three = (TextView) three.findViewById(R.id.text);
        tv_three.setText("Todos");
        tabLayout.getTabAt(0).setCustomView(three);

        View two = LayoutInflater.from(getBaseContext()).inflate(R.layout.custom_tab_loja, null);
        TextView tv_two = (TextView) two.findViewById(R.id.text);
        tv_two.setText("Telefone");
        tabLayout.getTabAt(1).setCustomView(two);


        View one = LayoutInflater.from(getBaseContext()).inflate(R.layout.custom_tab_loja, null);
        TextView tv_one = (TextView) one.findViewById(R.id.text);
        tv_one.setText("Tablets");
        tabLayout.getTabAt(2).setCustomView(one);


        View zero = LayoutInflater.from(getBaseContext()).inflate(R.layout.custom_tab_loja, null);
        TextView tv_zero = (TextView) zero.findViewById(R.id.text);
        tv_zero.setText("Router");

        tabLayout.getTabAt(3).setCustomView(zero);

    }

    /**
     * Slideshow adapter. Every position gets a new FragmentSlide with no position passed, so the
     * four pages are built alike. FragmentStatePagerAdapter may drop pages that go off screen and
     * rebuild them when they come back.
     */
    class ViewSlideAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewSlideAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {

            return new FragmentSlide(getBaseContext());

        }

        @Override
        public int getCount() {
            return 4;
        }

    }

    private void setupViewSlide(ViewPager viewPager) {

        ViewSlideAdapter adapter = new ViewSlideAdapter(
                getSupportFragmentManager());

        viewPager.setAdapter(adapter);
        // The indicator is bound after the adapter is set so that it can read the page count.
        indicator.setupWithViewPager(viewPager);
        makeSlide(0);


    }

    // Advances the slideshow every six seconds, wrapping back to the start
    private void makeSlide(final int position) {
        // Each run moves the slide along and then posts the next run with the new page, so the
        // chain keeps itself going on every tick. The Handler is created on the thread running
        // onCreate, so the runs reach the pager on that thread.
        slideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // pos goes up by one on each tick, from 1 to 3. When it would exceed 3, the pager
                // is set back to page 0 and the count starts again from 0.
                int pos = position + 1;
                if (pos > 3) {
                    slide.setCurrentItem(0);
                    makeSlide(0);
                } else {
                    slide.setCurrentItem(pos);

                    makeSlide(pos);
                }


            }
        }, 6 * 1000);


    }

    /**
     * Tab-page adapter. Every position gets a new FragmentRowLoja built the same way, and the
     * number of pages is fixed.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {

            return new FragmentRowLoja(getBaseContext());

        }

        @Override
        public int getCount() {
            // Must stay equal to the number of tabs labelled in acao and looped over in
            // onPageScrolled; otherwise getTabAt returns null there.
            return 4;
        }

    }

    private void setupViewPager(ViewPager viewPager) {

        ViewPagerAdapter adapter = new ViewPagerAdapter(
                getSupportFragmentManager());

        viewPager.setAdapter(adapter);


    }


    @Override
    protected void onDestroy() {
        slideHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(
                R.menu.myunitel_meu,
                menu);

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuItem = item.getItemId();

        // Only the home button is handled, by going back; every item is still reported as handled.
        if (android.R.id.home == menuItem) {
            onBackPressed();
        }

        return true;
    }
}
