/*
 * Shows a two-page onboarding pager whose second page receives a discount derived from the
 * controller's ad metrics, with a row of dot indicators that tracks the selected page. The next
 * button advances one page at a time and, once the last page has been selected, opens the
 * floating-window explanation screen and finishes; the start button goes there directly from any
 * page. currentPage is updated only by the page-change listener, so the next button's end check
 * depends on that listener having fired for the last page. Back finishes the activity.
 */
package com.almetix.adc.modules.application.activities.onboarding;

import app.ads.controller.BaseActivity;
import app.ads.sdk.ui.controller.screens.onboarding.IntroFragment;
import app.ads.sdk.ui.controller.screens.onboarding.PercentFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.almetix.adc.R;

public class OnboardingActivity extends BaseActivity {

    public Fragment[] fragments;
    public int currentPage;
    public static final int initialPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.onboarding_activity);

        // minDebit is negated and rounded to a whole number before being shown, for example -12.6
        // becomes "13".
        String discount = String.valueOf(Math.round(-controller.adState.metrics.minDebit));
        // The adapter returns these same instances, so this array fixes both the page count and
        // the page order.
        fragments = new Fragment[]{new IntroFragment(), new PercentFragment(discount)};

        Toolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar);

        final ViewPager viewPager = findViewById(R.id.pager);
        OnboardingPagerAdapter adapter = new OnboardingPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(adapter);

        final LinearLayout sliderDotspanel = findViewById(R.id.sliderDot);
        final int size = fragments.length;
        final ImageView[] dots = new ImageView[size];

        // Adds one inactive dot per page, each with 8-pixel left and right margins.
        for (int i = 0; i < size; i++) {

            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.noactive_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(8, 0, 8, 0);

            sliderDotspanel.addView(dots[i], params);

        }

        // Marks the first page active at start; this needs at least one fragment in the array.
        dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));

        final Button bStart = findViewById(R.id.btn_step);
        final ImageButton nextPage = findViewById(R.id.btn_next);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Resets every dot, then highlights only the selected one.
                for (int i = 0; i < size; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.noactive_dot));
                }
                dots[position].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
                // Stored one-based so it equals fragments.length on the last page: selecting
                // position 1 of 2 pages gives 2.
                currentPage = position + 1;


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        nextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any page is selected, currentPage is 0, so a tap on the first page
                // advances the pager; after the last page (position 1) is selected it is 2, and
                // the screen moves on.
                if (currentPage == fragments.length){
                    Intent intent = new Intent(OnboardingActivity.this, FloatingWindowExplainActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        });

        bStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OnboardingActivity.this, FloatingWindowExplainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen whatever page is showing.
        finish();
    }

    /**
     * An inner, non-static class, so it reads the enclosing activity's fragments array directly.
     */
    public class OnboardingPagerAdapter extends FragmentStatePagerAdapter {


        public OnboardingPagerAdapter(FragmentManager fm) {
            super(fm);
        }



        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance for the position instead of creating a new fragment on
            // each call.
            return fragments[position];
        }


    }

}
