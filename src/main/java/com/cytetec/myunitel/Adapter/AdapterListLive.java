/*
 * Lists TV channels. Each row shows the name and icon, plus either the subscription name or a
 * subscribe button, chosen by Canal.isSubscribe. Tapping the row opens TVChannel and tapping
 * subscribe opens PlanoSubscricao; both receive the Canal as the "objecto" extra. Icons load
 * through Util.imageLoader after Util.initImagesLoaderEmpty is called on each bind.
 */
package com.cytetec.myunitel.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Object.Canal;
import com.cytetec.myunitel.PlanoSubscricao;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.TVChannel;
import com.cytetec.myunitel.Util.Util;

import java.io.Serializable;
import java.util.ArrayList;

public class AdapterListLive extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Canal> canals;

    public AdapterListLive(Context context, ArrayList<Canal> canals) {
        this.context = context;
        this.canals = canals;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_channel, viewGroup , false);
        RecyclerView.ViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TVChannel.class);
                // Needed because the context might not be an Activity, and starting an activity
                // from such a context requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("objecto", (Serializable) canals.get(position));
                context.startActivity(intent);
            }
        });

        TextView nome = holder.itemView.findViewById(R.id.nomeTV);
        nome.setText(canals.get(position).getNome());

        // Visibility is set in both branches, so a row always shows exactly one of the subscribe
        // button and the subscription label.
        if(canals.get(position).isSubscribe()){
            TextView tipo = holder.itemView.findViewById(R.id.tipoSubsTEXT);
            tipo.setText(canals.get(position).getNomeSub());

            holder.itemView.findViewById(R.id.subscrever).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.tipoSubs).setVisibility(View.VISIBLE);
        }else{
            holder.itemView.findViewById(R.id.subscrever).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.tipoSubs).setVisibility(View.GONE);
            // This listener is attached only for unsubscribed channels and passes the same Canal
            // to the plan screen.
            holder.itemView.findViewById(R.id.subscrever).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PlanoSubscricao.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("objecto", (Serializable) canals.get(position));
                    context.startActivity(intent);
                }
            });
        }

        // Unlike the other list adapters, this calls initImagesLoaderEmpty rather than
        // initImagesLoader before displaying the icon.
        Util.initImagesLoaderEmpty(context);
        ImageView icon = holder.itemView.findViewById(R.id.icon);
        Util.imageLoader.displayImage("https://app.example/backend/" + canals.get(position).getIcon_tv(),
                icon,
                Util.options);

    }

    @Override
    public int getItemCount() {
        return canals.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // With one view type per position, each holder is only ever rebound to its own row, so the
        // visibility and listener set above stay with that channel.
        return position;
    }
}
