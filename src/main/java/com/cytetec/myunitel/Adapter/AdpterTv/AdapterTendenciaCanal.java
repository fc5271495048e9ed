/*
 * Shows a list of Tendencia items as rows. Each row has a title, a "views" line labelled with a
 * relative day, a price label and a background image loaded through Util's shared image loader.
 * Tapping a row opens OndmandPlayerVideo2 when the item is free or when either subscription flag
 * is set: the item's own flag or the static ChannelPlainVIew.isSubscribe. Otherwise the tap opens
 * PaidVideo with the item, its position and the list type. The list is held by reference, and the
 * reference day for the labels is captured once when the adapter is built.
 */
package com.cytetec.myunitel.Adapter.AdpterTv;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Object.Tendencia;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.UnitelTV.ChannelPlainVIew;
import com.cytetec.myunitel.UnitelTV.OndmandPlayerVideo2;
import com.cytetec.myunitel.UnitelTV.PaidVideo;
import com.cytetec.myunitel.Util.Util;
import com.joooonho.SelectableRoundedImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AdapterTendenciaCanal extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Tendencia> tendenciaArrayList;
    /**
     * Used only as the "tipo" extra sent to PaidVideo.
     */
    private String tipoLista;
    /**
     * Set once in the constructor, so an adapter that outlives midnight keeps measuring day
     * differences from the day it was created.
     */
    private Calendar today;
    public AdapterTendenciaCanal(Context context, ArrayList<Tendencia> tendenciaArrayList, String tipoLista) {
        this.context = context;
        this.tendenciaArrayList = tendenciaArrayList;
        this.tipoLista = tipoLista;
        today = Calendar.getInstance();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tendencias_canal, parent, false);
        return new ViewHolder0(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A new listener is attached on every bind and captures the bind-time position. Clicks
        // read the list at that index, so list changes need a rebind to keep clicks on the right
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent t;
                // The item counts as playable when its price is null, its price is exactly "0", or
                // either subscription flag is true. For example, price "150" with no subscription
                // goes to PaidVideo, and "0.0" also counts as paid because only the text "0"
                // matches.
                if (tendenciaArrayList.get(position).getPreco() == null || tendenciaArrayList.get(position).getPreco().equalsIgnoreCase("0") || (tendenciaArrayList.get(position).isOndemandSubscribe() || ChannelPlainVIew.isSubscribe)) {
                    t = new Intent(context, OndmandPlayerVideo2.class);
                    t.putExtra("nome", tendenciaArrayList.get(position).getTitulo());
                    t.putExtra("link", tendenciaArrayList.get(position).getLink());
                    t.putExtra("idOndemand", tendenciaArrayList.get(position).getId());
                    t.putExtra("isTvSubs", ChannelPlainVIew.isSubscribe);
                    t.putExtra("isVideoSubs", tendenciaArrayList.get(position).isOndemandSubscribe());
                    t.putExtra("preco", tendenciaArrayList.get(position).getPreco());

                } else {
                    t = new Intent(context, PaidVideo.class);
                    t.putExtra("tipo", tipoLista);
                    t.putExtra("posicao", position);
                    t.putExtra("objecto", (Serializable) tendenciaArrayList.get(position));
                }

                // NEW_TASK is required because context may not be an Activity, and starting an
                // activity from a non-Activity context needs this flag.
                t.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(t);


            }
        });

        TextView quantidadeView = holder.itemView.findViewById(R.id.quantidadeView);
        try {
            // Whole days between today and the log date (yyyy-MM-dd)
            Calendar hoje = Calendar.getInstance();
            // The clone is taken before hoje is reset, so both calendars keep the same time of
            // day. Setting year, month and day changes only the date, so the millisecond
            // difference is a whole number of days.
            Calendar dataVideo = (Calendar) hoje.clone();
            hoje.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
            // The value is split on "-" as year, month, day. The month is reduced by one because
            // Calendar months start at zero.
            dataVideo.set(Integer.parseInt(tendenciaArrayList.get(position).getData_log().split("-")[0]),
                    Integer.parseInt(tendenciaArrayList.get(position).getData_log().split("-")[1]) - 1,
                    Integer.parseInt(tendenciaArrayList.get(position).getData_log().split("-")[2]));
            Date date1 = (Date) hoje.getTime();
            Date date2 = (Date) dataVideo.getTime();
            // Integer division gives the day count. For example, a log two days back gives
            // 172800000 / 86400000 = 2, which falls to the raw-date label. A future date gives a
            // negative count and also shows the raw date.
            long jour = (date1.getTime() - date2.getTime()) / (24 * 60 * 60 * 1000);

            if (jour == 0)
                quantidadeView.setText("Hoje  " + "• " + tendenciaArrayList.get(position).getTotal() + " vis");
            else if (jour == 1)
                quantidadeView.setText("Ontem  " + "• " + tendenciaArrayList.get(position).getTotal() + " vis");
            else
                quantidadeView.setText(tendenciaArrayList.get(position).getData_log() + " " + "• " + tendenciaArrayList.get(position).getTotal() + " vis");
        } catch (Exception e) {

            quantidadeView.setText("");
        }


        TextView tituloView = holder.itemView.findViewById(R.id.titulo);
        tituloView.setText(tendenciaArrayList.get(position).getTitulo());

        TextView nomeCategoria = holder.itemView.findViewById(R.id.nomeCategoria);
        // When subscribed, the price box is hidden and nomeCategoria is not set. Otherwise the
        // label follows the same null/"0" rule as the click handler, showing the price with "ECV"
        // appended or "Grátis".
        if (tendenciaArrayList.get(position).isOndemandSubscribe() || ChannelPlainVIew.isSubscribe) {
            View boxPreco = holder.itemView.findViewById(R.id.boxPreco);
            boxPreco.setVisibility(View.INVISIBLE);
        } else {
            if (tendenciaArrayList.get(position).getPreco() != null && !tendenciaArrayList.get(position).getPreco().equalsIgnoreCase("0")) {
                nomeCategoria.setText(tendenciaArrayList.get(position).getPreco() + "ECV");

            } else {
                nomeCategoria.setText("Grátis");
            }

        }

        SelectableRoundedImageView imagemfundo = holder.itemView.findViewById(R.id.imagemfundo);


        // The loader is initialised on each bind, before the static imageLoader and options are
        // used.
        Util.initImagesLoader(context);
        Util.imageLoader.displayImage("https://media.example/backend/" + tendenciaArrayList.get(position).getImagem(), imagemfundo, Util.options);
    }




    @Override
    public int getItemCount() {
        return tendenciaArrayList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type. RecyclerView then keeps a
        // separate recycle pool per position and passes the position to onCreateViewHolder as
        // viewType, which that method ignores.
        return position;
    }

    /**
     * Keeps no view references, so onBindViewHolder looks up each child with findViewById on every
     * bind.
     */
    class ViewHolder0 extends RecyclerView.ViewHolder {


        public ViewHolder0(View itemView) {
            super(itemView);
        }
    }
}
