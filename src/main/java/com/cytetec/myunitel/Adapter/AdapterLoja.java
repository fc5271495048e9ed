/*
 * Lists shop items. Each row shows the image, name, price in CVE, an optional points price and up
 * to three detail pairs from the item's Detalhes list. Binding first clears the six detail fields,
 * then fills as many pairs as the item has, stopping after three, so rows with fewer details show
 * blanks. The points box is hidden when the points price is "0" or empty. Tapping a row opens
 * LojaPlainView with the LojaIten as the "objecto" extra.
 */
package com.cytetec.myunitel.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.LojaPlainView;
import com.cytetec.myunitel.Object.Detalhes;
import com.cytetec.myunitel.Object.LojaIten;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

import java.io.Serializable;
import java.util.ArrayList;

public class AdapterLoja extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<LojaIten> lojaItens;

    public AdapterLoja(Context context, ArrayList<LojaIten> lojaItens) {
        this.context = context;
        this.lojaItens = lojaItens;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_iten_loja, viewGroup , false);
        RecyclerView.ViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LojaPlainView.class);
                // On a fresh Intent, addFlags has the same effect as setFlags. The flag lets a
                // non-Activity context start the activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("objecto", (Serializable) lojaItens.get(position));
                context.startActivity(intent);
            }
        });

        // Prepares the shared loader before Util.imageLoader and Util.options are read. The image
        // URL is the backend prefix plus getImagem.
        Util.initImagesLoader(context);
        ImageView icon = holder.itemView.findViewById(R.id.image);
        Util.imageLoader.displayImage("https://app.example/backend/" + lojaItens.get(position).getImagem() ,
                icon,
                Util.options);

        TextView title = holder.itemView.findViewById(R.id.titulo);
        title.setText(lojaItens.get(position).getNome());
        Util.setFont(context, title, "daxbold.ttf");

        TextView preco = holder.itemView.findViewById(R.id.preco);
        // The price string is shown as is with " CVE" appended; no number formatting is done.
        preco.setText(lojaItens.get(position).getPreco() + " CVE");
        Util.setFont(context, preco, "daxbold.ttf");

        // The font is set before the visibility check, so it applies even when the box is hidden.
        TextView precoPontos = holder.itemView.findViewById(R.id.precopontos);
        Util.setFont(context, precoPontos, "daxbold.ttf");
        // Both "0" and an empty string count as having no points price; a null value throws
        // NullPointerException.
        if(!lojaItens.get(position).getPreco_pontos().equalsIgnoreCase("0")
                && !lojaItens.get(position).getPreco_pontos().equalsIgnoreCase("")){
            precoPontos.setText(lojaItens.get(position).getPreco_pontos() + " CVE");
        }else{
            ((LinearLayout) holder.itemView.findViewById(R.id.bbBox)).setVisibility(View.GONE);
        }

        // Each pass blanks one pair: i 0 clears a1/a2, 1 clears b1/b2 and 2 clears c1/c2, leaving
        // all six empty before details are written.
        for(int i = 0; i < 3; i++){
            if(i == 0){
                ((TextView) holder.itemView.findViewById(R.id.a1)).setText("");
                ((TextView) holder.itemView.findViewById(R.id.a2)).setText("");
            }else if(i == 1){
                ((TextView) holder.itemView.findViewById(R.id.b1)).setText("");
                ((TextView) holder.itemView.findViewById(R.id.b2)).setText("");
            }else{
                ((TextView) holder.itemView.findViewById(R.id.c1)).setText("");
                ((TextView) holder.itemView.findViewById(R.id.c2)).setText("");
            }
        }

        TextView saber = holder.itemView.findViewById(R.id.saber);
        Util.setFont(context, saber, "dax.ttf");

        TextView tt1 = holder.itemView.findViewById(R.id.tt1);
        Util.setFont(context, tt1, "dax.ttf");

        TextView tt2 = holder.itemView.findViewById(R.id.tt2);
        Util.setFont(context, tt2, "dax.ttf");

        // Elements returned by getDetalhes are cast to Detalhes below; an element of another type
        // throws ClassCastException.
        if(lojaItens.get(position).getDetalhes().size() > 0){
            for(int i = 0; i < lojaItens.get(position).getDetalhes().size(); i++){

                // At most three details fit. With five details, i runs 0, 1 and 2, then the loop
                // breaks at 3, so the last two are not shown.
                if(i == 3)
                    break;
                // Index 0 fills the a pair and 1 the b pair; the only other index that reaches the
                // else is 2, which fills the c pair. Descricao goes in the first view of each pair
                // and informacao in the second.
                if(i == 0){
                    TextView a1 = holder.itemView.findViewById(R.id.a1);
                    a1.setText(((Detalhes) lojaItens.get(position).getDetalhes().get(i)).getDescricao());
                    Util.setFont(context, a1, "dax.ttf");

                    TextView a2 = holder.itemView.findViewById(R.id.a2);
                    a2.setText(((Detalhes) lojaItens.get(position).getDetalhes().get(i)).getInformacao());
                    Util.setFont(context, a2, "dax.ttf");
                }else if(i == 1){
                    TextView b1 = holder.itemView.findViewById(R.id.b1);
                    b1.setText(((Detalhes) lojaItens.get(position).getDetalhes().get(i)).getDescricao());
                    Util.setFont(context, b1, "dax.ttf");

                    TextView b2 = holder.itemView.findViewById(R.id.b2);
                    b2.setText(((Detalhes) lojaItens.get(position).getDetalhes().get(i)).getInformacao());
                    Util.setFont(context, b2, "dax.ttf");
                }else{
                    TextView c1 = holder.itemView.findViewById(R.id.c1);
                    c1.setText(((Detalhes) lojaItens.get(position).getDetalhes().get(i)).getDescricao());
                    Util.setFont(context, c1, "dax.ttf");

                    TextView c2 = holder.itemView.findViewById(R.id.c2);
                    c2.setText(((Detalhes) lojaItens.get(position).getDetalhes().get(i)).getInformacao());
                    Util.setFont(context, c2, "dax.ttf");
                }

            }
        }

    }

    @Override
    public int getItemCount() {
        return lojaItens.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position means a holder only returns to its own row, so a hidden
        // points box does not carry over to other items.
        return position;
    }
}
