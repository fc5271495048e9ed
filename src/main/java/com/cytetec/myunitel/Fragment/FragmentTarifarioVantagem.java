package com.cytetec.myunitel.Fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

/** The "INFORMAÇÃO" page of a tariff: image, name, description and advantages. */
public class FragmentTarifarioVantagem extends Fragment {

    private String imagem, vantagem, nome, descricao;

    public FragmentTarifarioVantagem() {
    }

    public FragmentTarifarioVantagem(String imagem, String vantagem, String nome, String descricao) {
        this.imagem = imagem;
        this.vantagem = vantagem;
        this.nome = nome;
        this.descricao = descricao;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            imagem = savedInstanceState.getString("imagem");
            vantagem = savedInstanceState.getString("vantagem");
            nome = savedInstanceState.getString("nome");
            descricao = savedInstanceState.getString("descricao");
        }
        View v = inflater.inflate(R.layout.fragment_tarifario_vantagem, container, false);
        Util.initImagesLoader(getContext());
        Util.imageLoader.displayImage("https://portal.example/app/backend/" + imagem, (ImageView) v.findViewById(R.id.image), Util.options);
        ((TextView) v.findViewById(R.id.nome)).setText(nome);
        ((TextView) v.findViewById(R.id.descricao)).setText(Html.fromHtml(descricao + ""));
        ((TextView) v.findViewById(R.id.vantagem)).setText(Html.fromHtml(vantagem + ""));
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imagem", imagem);
        outState.putString("vantagem", vantagem);
        outState.putString("nome", nome);
        outState.putString("descricao", descricao);
    }
}
