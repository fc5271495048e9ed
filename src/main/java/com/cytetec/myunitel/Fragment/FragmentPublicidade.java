package com.cytetec.myunitel.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cytetec.myunitel.Object.Publicidade;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

/** One advert on a channel page: its image and title. */
public class FragmentPublicidade extends Fragment {

    private Publicidade publicidade;

    public FragmentPublicidade() {
    }

    public FragmentPublicidade(Publicidade publicidade, String iduser) {
        this.publicidade = publicidade;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null)
            publicidade = (Publicidade) savedInstanceState.getSerializable("publicidade");
        View v = inflater.inflate(R.layout.fragment_slide, container, false);
        Util.initImagesLoader(getContext());
        Util.imageLoader.displayImage("https://api.tvapp.example/backend/" + publicidade.getImage(), (ImageView) v.findViewById(R.id.image), Util.options);
        ((TextView) v.findViewById(R.id.titulo)).setText(publicidade.getTitulo());
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("publicidade", publicidade);
    }
}
