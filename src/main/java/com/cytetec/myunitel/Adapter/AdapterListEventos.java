/*
 * Lists events in a RecyclerView, one row_eventos row each, with an image loaded from the backend,
 * the name, the place and a day/month badge split out of the event's date string. A tap opens
 * EventosPlainView with the whole Evento passed as the "objecto" extra. Images load through the
 * shared Util.imageLoader with Util.options, after Util.initImagesLoader is called on each bind.
 * Fonts are applied to each TextView through Util.setFont from asset names.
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

import com.cytetec.myunitel.EventosPlainView;
import com.cytetec.myunitel.Object.Evento;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

import java.io.Serializable;
import java.util.ArrayList;

public class AdapterListEventos extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Evento> eventos;

    public AdapterListEventos(Context context, ArrayList<Evento> eventos) {
        this.context = context;
        this.eventos = eventos;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_eventos, viewGroup , false);
        RecyclerView.ViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EventosPlainView.class);
                // The context may not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK
                // to start an activity from a non-Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The extra must be Serializable; the cast throws ClassCastException if Evento
                // does not implement it.
                intent.putExtra("objecto", (Serializable) eventos.get(position));
                context.startActivity(intent);
            }
        });

        // Called on every bind, before Util.imageLoader and Util.options are read.
        Util.initImagesLoader(context);
        ImageView icon = holder.itemView.findViewById(R.id.image);
        // The image URL is the backend prefix followed by the event's image path.
        Util.imageLoader.displayImage("https://app.example/backend/" + eventos.get(position).getImagem() ,
                icon,
                Util.options);

        TextView dia = holder.itemView.findViewById(R.id.titulo);
        dia.setText(eventos.get(position).getNome());
        Util.setFont(context, dia, "daxbold.ttf");

        TextView descricao = holder.itemView.findViewById(R.id.local);
        descricao.setText(eventos.get(position).getLocal());
        Util.setFont(context, descricao, "dax.ttf");

        try{

            // Expects three dash-separated parts: r[2] becomes the day text and r[1] the month
            // number.
            String[] r = eventos.get(position).getData().split("-");

            TextView txtDia = holder.itemView.findViewById(R.id.dia);
            txtDia.setText(r[2]);
            Util.setFont(context, txtDia, "daxbold.ttf");

            TextView txtMes = holder.itemView.findViewById(R.id.mes);
            // Parsing r[1] as an int drops any leading zero before Util.getMes turns it into a
            // name, which is then uppercased.
            txtMes.setText(Util.getMes(Integer.parseInt(r[1])).toUpperCase());
            Util.setFont(context, txtMes, "dax.ttf");
        }catch (Exception e){
            TextView txtDia = holder.itemView.findViewById(R.id.dia);
            txtDia.setText("");

            TextView txtMes = holder.itemView.findViewById(R.id.mes);
            txtMes.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return eventos.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
