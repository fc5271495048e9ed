/*
 * Runs the onboarding screen: it resets local user and product data, shows four swipeable intro
 * pages over a four-layer background, and routes to login, sign-up or skip. The adapter tags each
 * page view with a background layer index. The page transformer reads that tag to cross-fade the
 * matching layer as the user swipes. The adapter must therefore tag a view before the transformer
 * reads it.
 */
package com.cytetec.myunitel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Fragment.FragmentRow;
import com.cytetec.myunitel.Fragment.FragmentRow1;
import com.cytetec.myunitel.Fragment.FragmentRow2;
import com.cytetec.myunitel.Fragment.FragmentRow3;
import com.cytetec.myunitel.Util.Util;
import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;

import java.io.File;

/**
 * Implements OnClickListener so the three action views share the single onClick switch at the end
 * of the class.
 */
public class SignUp extends AppCompatActivity implements View.OnClickListener{

    private ImageView imageView;
    /**
     * Overwritten with the pager's current item on every transform callback.
     */
    int location = 0;
    float scala = 1f;

    public static float posX1;
    public static float posY1;

    private ViewPager pager;
    private ScreenSlidePagerAdapter mPagerAdapter;
    private ViewPagerIndicator indicator;
    private LayerDrawable background;
    private TextView entrar;
    private TextView skip;
    private int lastPage = 0;

    private boolean isFirst = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 21 and later the layout draws behind the status bar, so the background reaches
        // the top edge.
        if (Build.VERSION.SDK_INT >= 21){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // Every opening of this screen removes all stored users, so nobody stays signed in while
        // onboarding is showing.
        DatabaseHandler db = new DatabaseHandler(getBaseContext());
        db.delectAllUser();

        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        // A missing "version2" marker means the prefs predate it: all prefs are wiped, products
        // deleted and the marker written. Products are deleted on either branch.
        if (!pref.contains("version2")){
            SharedPreferences.Editor editor = pref.edit();
            editor.clear();
            editor.commit();
            db.delectAllProduto();
            editor.putString("version2", "");
            editor.commit();
        }else {
            db.delectAllProduto();
        }

        setContentView(R.layout.activity_sign_up);

        TextView t2 = (TextView) findViewById(R.id.entrar);

        Util.setFont(getBaseContext(), t2, "daxbold.ttf");

        TextView t3 = (TextView) findViewById(R.id.skip);
        Util.setFont(getBaseContext(), t3 , "dax.ttf");

        TextView t4 = (TextView) findViewById(R.id.sign_up);
        Util.setFont(getBaseContext(), t4 , "daxbold.ttf");

        imageView = (ImageView) findViewById(R.id.icon);
        ImageView imageView2 = (ImageView) findViewById(R.id.background);
        entrar = (TextView) findViewById(R.id.entrar);
        skip = (TextView) findViewById(R.id.skip);

        pager = (ViewPager) findViewById(R.id.pager);

        indicator = (ViewPagerIndicator) findViewById(R.id.indicator);

        // The background is expected to be a LayerDrawable with at least four layers. Only layer 3
        // starts opaque, because page 0 (FragmentRow) maps to layer 3 in isViewFromObject.
        background = (LayerDrawable) imageView2.getBackground();
        background.getDrawable(0).setAlpha(0);
        background.getDrawable(1).setAlpha(0);
        background.getDrawable(2).setAlpha(0);
        background.getDrawable(3).setAlpha(255);

        // The indicator is attached after the adapter is set, so it sees the page count of four.
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(mPagerAdapter);
        indicator.setupWithViewPager(pager);
        pager.setCurrentItem(0);
        pager.setAdapter(mPagerAdapter);

        // Deletes any user_app.jpg left in the .MyUnitel folder of external storage; a missing
        // file is skipped.
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + ".MyUnitel" + File.separator + "user_app.jpg");

        if (f.exists()) {
            f.delete();
        }

        action();
    }

    /**
     * Installs the cross-fade transformer and the click handlers; it must run after onCreate has
     * assigned pager, background, entrar and skip.
     */
    private void action() {

        pager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {

                // Page 0 gets white action text, every other page gets the accent color.
                if (pager.getCurrentItem() == 0){
                    entrar.setTextColor(Color.WHITE);
                    skip.setTextColor(Color.WHITE);
                }else{
                    entrar.setTextColor(getResources().getColor(R.color.colorAccent));
                    skip.setTextColor(getResources().getColor(R.color.colorAccent));
                }

                // The tag holds the index of the background layer for this page
                int i = (int) view.getTag();

                Drawable drawable = background.getDrawable(i);

                // Alpha falls linearly with distance from centre. For example, position 0.25 gives
                // 255 - 63.75 = 191.25, truncated to 191, while the neighbouring page at -0.75
                // gets 63. Pages at or beyond ±1 are fully hidden.
                if (position <= -1.0f || position >= 1.0f) {
                    drawable.setAlpha(0);
                } else if (position == 0.0f) {
                    drawable.setAlpha(255);
                } else {
                    drawable.setAlpha((int) (255.0f - Math.abs(position * 255.0f)));
                }

                location = pager.getCurrentItem();
            }
        });

        findViewById(R.id.sign_up).setOnClickListener(this);
        findViewById(R.id.entrar).setOnClickListener(this);
        findViewById(R.id.skip).setOnClickListener(this);

    }

    /**
     * Maps a page position to -1 below -1, to 0 inside [-1, 1] and to 1 above 1; for example -1.5
     * gives -1 and 0.5 gives 0.
     */
    private int getDirection(float position) {
        return (position < -1) ? -1 : (position <= 1) ? 0 : 1;
    }

    /**
     * Supplies the four intro fragments and tags their views with background layer indexes in
     * reverse order.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }
        /**
         * Builds the fragment for positions 0 to 3 and passes each its position. Any other index
         * returns null, which getCount's value of 4 keeps from happening.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            if (position == 0) {
                fragment = new FragmentRow(position);
            } else if (position == 1) {
                fragment = new FragmentRow1(position);
            } else if (position == 2) {
                fragment = new FragmentRow2(position);
            } else if (position == 3) {
                fragment = new FragmentRow3(position);
            }

            return fragment;

        }


        /**
         * Uses this check as a hook to tag the view: FragmentRow gets 3, FragmentRow1 gets 2,
         * FragmentRow2 gets 1 and FragmentRow3 gets 0. The actual match is still left to the
         * superclass.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {

            if (object instanceof FragmentRow) {
                view.setTag(3);
            }

            if (object instanceof FragmentRow1) {
                view.setTag(2);
            }

            if (object instanceof FragmentRow2) {
                view.setTag(1);
            }

            if (object instanceof FragmentRow3) {
                view.setTag(0);
            }

            return super.isViewFromObject(view, object);
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

    /**
     * Entrar and sign-up keep this screen on the back stack. Skip finishes it, so Back from the
     * next screen does not return here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.entrar:
                startActivity(new Intent(this, Entrar.class));
                break;
            case R.id.skip:
                Intent myunitel = new Intent(this, MyUnitel.class);
                // The "isSkip" flag tells MyUnitel that the user arrived without signing in.
                myunitel.putExtra("isSkip", true);
                startActivity(myunitel);
                finish();
                break;
            case R.id.sign_up:
                startActivity(new Intent(this, MainActivity.class));
                break;
        }
    }
}
