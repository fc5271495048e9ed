/*
 * Builds a fixed menu of Mais entries and shows it in a vertical RecyclerView through AdapterMais,
 * inside a NestedScrollView. Scrolling down passes false to MyUnitel.floatBT and any other scroll
 * change passes true, as in the shop screen. The list is built in setupList before the adapter is
 * made, and MyUnitel.isSkip decides whether the account-only entries appear.
 */
package com.cytetec.myunitel.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Adapter.AdapterMais;
import com.cytetec.myunitel.MyUnitel;
import com.cytetec.myunitel.Object.Mais;
import com.cytetec.myunitel.R;

import java.util.ArrayList;

public class FragmentMais extends Fragment {
    private RecyclerView        recyclerView;
    private ArrayList<Mais>     maises;
    private Context cont;

    /**
     * Android recreates fragments through the no-argument constructor, which leaves cont null.
     */
    public FragmentMais(Context cont) {
        this.cont = cont;
    }
    public FragmentMais() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only logs whether the fragment is being restored from saved state.
        if (savedInstanceState == null) {
            Log.i("vazio", "sim");
        } else {
            Log.i("vazio", "nao");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view    =  inflater.inflate(R.layout.fragment_mais, container, false);
        // Must run before the adapter is made, because AdapterMais receives the list that this
        // call builds.
        setupList();
        recyclerView    =   view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        AdapterMais adapterMais          =       new AdapterMais(getActivity(),maises);
        recyclerView.setAdapter(adapterMais);
        // The outer NestedScrollView scrolls the whole menu, so the list's own nested scrolling is
        // switched off.
        recyclerView.setNestedScrollingEnabled(false);
        NestedScrollView mainContent    = view.findViewById(R.id.main_content);
        mainContent.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {
                // Scroll parameters are (scrollX, scrollY, oldScrollX, oldScrollY), so i1 > i3
                // means the content moved down.
                if(i1 > i3) {
                    MyUnitel.floatBT(false);
                }else {
                    MyUnitel.floatBT(true);
                }


            }
        });

        return view;

    }

    /**
     * Blank entries keyed "titulo", with no text and icon 0, split the list into groups; how they
     * are drawn is left to AdapterMais. With isSkip false the list has 18 entries; with isSkip
     * true it has 14, because the number-adding entry, the TV entry, one extra "titulo" and the
     * sign-out entry are left out.
     */
    private void setupList() {
        maises = new ArrayList<>();
        maises.add(new Mais("", 0, "titulo"));

        maises.add(new Mais("Recargas e Ativações", R.drawable.mais_saldo, "saldo"));
        maises.add(new Mais("Pagamento de Faturas", R.drawable.ic_fatura_menu, "faturasPay"));
        // The remaining isSkip checks drop only the TV entry, and the sign-out entry with the
        // "titulo" before it, so every other entry appears in both cases.
        if(!MyUnitel.isSkip){
            maises.add(new Mais("Adicionar Número", R.drawable.mais_adpt, "AddCon"));
        }
        maises.add(new Mais("Tarifários", R.drawable.mais_tarifario, "tarif"));
        maises.add(new Mais("Cliente +", R.drawable.clientemais, "clt"));
        maises.add(new Mais("Promoções", R.drawable.mais_promocao, "prom"));
        maises.add(new Mais("", 0, "titulo"));
        maises.add(new Mais("Mapa", R.drawable.mais_map, "map"));
        if(!MyUnitel.isSkip) {
            maises.add(new Mais("Unitel TV", R.drawable.mais_tv, "tv"));
        }
        maises.add(new Mais("", 0, "titulo"));

        maises.add(new Mais("Notícias", R.drawable.mais_noticia, "ntc"));
        maises.add(new Mais("Eventos", R.drawable.maisevento, "evt"));
        maises.add(new Mais("Cruz Laranja", R.drawable.mais_cruzlaranja, "crzL"));
        maises.add(new Mais("Sobre My Unitel", R.drawable.info, "myUn"));
        maises.add(new Mais("", 0, "titulo"));
        if(!MyUnitel.isSkip) {
            maises.add(new Mais("", 0, "titulo"));
            maises.add(new Mais("Terminar Sessão", R.drawable.bt_shape, "sessao"));
        }

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
