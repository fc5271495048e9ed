package com.cytetec.myunitel.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

/** One image of a shop product's gallery. */
public class FragmentRowLojaSlide extends Fragment {

    private String imagem;

    public FragmentRowLojaSlide() {
    }

    public FragmentRowLojaSlide(String imagem) {
        this.imagem = imagem;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null)
            imagem = savedInstanceState.getString("imagem");
        View v = inflater.inflate(R.layout.fragment_slide, container, false);
        Util.initImagesLoader(getContext());
        Util.imageLoader.displayImage("https://app.example/backend/" + imagem, (ImageView) v.findViewById(R.id.image), Util.options);
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imagem", imagem);
    }
}
