package com.cytetec.myunitel;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytetec.myunitel.Object.Galeria;
import com.cytetec.myunitel.Util.Util;

import java.util.ArrayList;

/** Full-screen event gallery, paged from the tapped image. */
public class GaleriaPlainView extends AppCompatActivity {

    private ArrayList<Galeria> galerias;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galeria_plain_view);
        galerias = (ArrayList<Galeria>) getIntent().getSerializableExtra("listObject");
        Util.initImagesLoader(getBaseContext());

        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return galerias.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                Util.imageLoader.displayImage("https://app-backend.example/backend/" + galerias.get(position).getUrl(), image, Util.options);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));

        findViewById(R.id.sair).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
