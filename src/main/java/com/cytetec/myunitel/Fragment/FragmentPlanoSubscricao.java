/*
 * Shows one subscription plan: its name as title, a cover image loaded from a remote backend path,
 * its HTML description, and its plan entries in a three-column grid. The plan and cover name come
 * from the constructor on first creation. After re-creation they come from the saved state bundle,
 * which onSaveInstanceState writes under the keys "planoSubs" and "couver".
 */
package com.cytetec.myunitel.Fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Adapter.AdapterPlanoSubscricao;
import com.cytetec.myunitel.ImagePalete.ImageViewLoadersPalete;
import com.cytetec.myunitel.Object.PlanoSubs;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

public class FragmentPlanoSubscricao extends Fragment {

    private PlanoSubs planoSubs;
    private RecyclerView recyclerViewplano;
    /**
     * Cover file name or path, appended to the backend base address when loading the image.
     */
    private String couver;

    public FragmentPlanoSubscricao() {
    }

    public FragmentPlanoSubscricao(PlanoSubs planoSubs) {
        this.planoSubs = planoSubs;
    }

    public FragmentPlanoSubscricao(PlanoSubs planoSubs , String couver) {
        this.planoSubs = planoSubs;
        this.couver = couver;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        // After re-creation the no-argument constructor leaves the fields empty, so they are
        // restored from the bundle before anything reads planoSubs.
        if(savedInstanceState != null){
            planoSubs = (PlanoSubs) savedInstanceState.getSerializable("planoSubs");
            couver = savedInstanceState.getString("couver");
        }
        v = inflater.inflate(R.layout.fragment_plano, container, false);
        TextView titulo = (TextView) v.findViewById(R.id.titulo);
        titulo.setText(planoSubs.getNomeSub());
        // Prepares Util.imageLoader, which the loader call below takes as an argument.
        Util.initImagesLoaderEmpty(getContext());
        ImageView couver1 = (ImageView) v.findViewById(R.id.couver);

        // Besides the target image, the loader also receives the caixa and grad views.
        new ImageViewLoadersPalete().loadImage("https://portal.example/backend/" +couver , couver1, Util.imageLoader , v.findViewById(R.id.caixa),v.findViewById(R.id.grad));

        recyclerViewplano = (RecyclerView) v.findViewById(R.id.recyclerViewplano);
        TextView descricao = (TextView) v.findViewById(R.id.descricao);
        // The description is HTML and is rendered with Html.fromHtml rather than shown as raw
        // markup.
        descricao.setText(Html.fromHtml(planoSubs.getDescription()));

        recyclerViewplano.setLayoutManager(new GridLayoutManager(getActivity().getBaseContext(), 3));
        // Turns off nested scrolling for the grid.
        recyclerViewplano.setNestedScrollingEnabled(false);

        // The adapter is attached only when the plan list is non-null and non-empty; otherwise the
        // grid has no adapter.
        if (planoSubs.getPlano() != null && planoSubs.getPlano().size() > 0) {
            recyclerViewplano.setAdapter(new AdapterPlanoSubscricao(getContext(), planoSubs.getPlano()));
        }
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("planoSubs",planoSubs);
        outState.putSerializable("couver",couver);
    }

}
