package com.cytetec.myunitel.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cytetec.myunitel.NoticiaPlainView;
import com.cytetec.myunitel.Object.Noticia;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

import java.io.Serializable;

/** One highlighted news item; a tap opens it in NoticiaPlainView. */
public class FragmentSlideNotica extends Fragment {

    private Noticia noticia;

    public FragmentSlideNotica() {
    }

    public FragmentSlideNotica(Noticia noticia) {
        this.noticia = noticia;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null)
            noticia = (Noticia) savedInstanceState.getSerializable("noticia");
        View v = inflater.inflate(R.layout.fragment_slide, container, false);
        Util.initImagesLoader(getContext());
        Util.imageLoader.displayImage("https://app.example/backend/" + noticia.getImagem(), (ImageView) v.findViewById(R.id.image), Util.options);
        ((TextView) v.findViewById(R.id.titulo)).setText(noticia.getTitulo());
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), NoticiaPlainView.class);
                intent.putExtra("objecto", (Serializable) noticia);
                intent.putExtra("titulo", "Notícia");
                startActivity(intent);
            }
        });
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("noticia", (Serializable) noticia);
    }
}
