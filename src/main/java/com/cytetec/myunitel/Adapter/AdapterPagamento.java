/*
 * Lists partner products with their discount; a tap on a row's pay button posts that
 * ProdutoParceiro on the default EventBus. The payment itself is left to whichever subscriber
 * handles that event type. The discount text comes from each product's own getPercentagem.
 */
package com.cytetec.myunitel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Object.ProdutoParceiro;
import com.cytetec.myunitel.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AdapterPagamento  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ProdutoParceiro> produtoParceiros;
    private Context context;
    private String contatoParceiro;
    private String percentagem;

    public AdapterPagamento(Context context, ArrayList<ProdutoParceiro> produtoParceiros,String contatoParceiro,String percentagem) {

        this.context = context;
        this.produtoParceiros = produtoParceiros;
        this.contatoParceiro = contatoParceiro;
        this.percentagem = percentagem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses row_pagamento, which must contain pagar, nome and precoPontos.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pagamento, parent, false);
        return new ViewHolder0(v);
    }

    class ViewHolder0 extends RecyclerView.ViewHolder {
        public ViewHolder0(View itemView) {
            super(itemView);
        }
    }


    /**
     * Binds the name and the discount text; for example, a percentagem of "15" shows "15% de
     * desconto".
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder v, final int position) {


        // The listener sits on the pay button, not on the whole row.
        v.itemView.findViewById(R.id.pagar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The event is the list element itself, so subscribers receive the same instance
                // the adapter holds.
                EventBus.getDefault().post(produtoParceiros.get(position));

            }
        });
        ((TextView)v.itemView.findViewById(R.id.nome)).setText(produtoParceiros.get(position).getNome());
        ((TextView)v.itemView.findViewById(R.id.precoPontos)).setText(produtoParceiros.get(position).getPercentagem()+"% de desconto");


    }

    @Override
    public int getItemViewType(int position) {

        // Per-position type; all rows still use row_pagamento.
        return position;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return produtoParceiros.size();
    }
}
