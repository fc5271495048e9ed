package com.cytetec.myunitel.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cytetec.myunitel.LojaPlainView;
import com.cytetec.myunitel.Object.LojaIten;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

import java.io.Serializable;

/** One highlighted shop product; a tap opens it in LojaPlainView. */
public class FragmentLojaSlide extends Fragment {

    private LojaIten lojaIten;

    public FragmentLojaSlide() {
    }

    public FragmentLojaSlide(LojaIten lojaIten) {
        this.lojaIten = lojaIten;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null)
            lojaIten = (LojaIten) savedInstanceState.getSerializable("lojaIten");
        View v = inflater.inflate(R.layout.fragment_slide, container, false);
        Util.initImagesLoader(getContext());
        Util.imageLoader.displayImage("https://app.example/backend/" + lojaIten.getImagem(), (ImageView) v.findViewById(R.id.image), Util.options);
        ((TextView) v.findViewById(R.id.titulo)).setText(lojaIten.getNome());
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LojaPlainView.class);
                intent.putExtra("objecto", (Serializable) lojaIten);
                startActivity(intent);
            }
        });
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("lojaIten", (Serializable) lojaIten);
    }
}
