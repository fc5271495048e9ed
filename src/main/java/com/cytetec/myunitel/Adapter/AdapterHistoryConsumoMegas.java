/*
 * Shows a list of data-usage records, one row per Megas entry, with the megabytes consumed and a
 * time cut from the session start string. RecyclerView calls getItemCount, then onCreateViewHolder
 * and onBindViewHolder for each row. Rows keep no view references, so binding looks each TextView
 * up by id. Tapping a row posts that record on the default EventBus, so any subscriber for Megas
 * objects reacts.
 */
package com.cytetec.myunitel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Object.Megas;
import com.cytetec.myunitel.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AdapterHistoryConsumoMegas extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Assigned straight from the constructor argument; getItemCount and binding read it live, so
     * the owner must notify the adapter after changing it.
     */
    private ArrayList<Megas> megasArrayList;

    public AdapterHistoryConsumoMegas(Context context, ArrayList<Megas> megasArrayList) {
        this.context = context;
        this.megasArrayList = megasArrayList;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_consumo_megas, viewGroup , false);
        RecyclerView.ViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        TextView txtMega = holder.itemView.findViewById(R.id.megaByte);
        txtMega.setText(megasArrayList.get(position).getConsumoMB() + " MB");

        TextView txtInicio = holder.itemView.findViewById(R.id.inicioSeccao);
        // Takes the eight characters at indices 11 to 18. A start string shorter than 19
        // characters throws StringIndexOutOfBoundsException.
        txtInicio.setText(megasArrayList.get(position).getINICIO_SESSAO().substring(11, 19));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound, not one read at click time.
                EventBus.getDefault().post(megasArrayList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return megasArrayList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a recycled holder is only
        // rebound to the same position.
        return position;
    }
}
