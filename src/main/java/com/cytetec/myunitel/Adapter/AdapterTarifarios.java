/*
 * Feeds a RecyclerView from a list of Tarifario items, each of which is either a heading row or a
 * regular row. getItemViewType returns the position itself, so onCreateViewHolder receives the
 * item's index as viewType and picks row_head or row_tarifarios from that item's isHead flag.
 * onBindViewHolder then fills in the heading title. For a regular row it loads the banner, sets
 * the name and makes the row open TarifarioPlainView with the item attached.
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

import com.cytetec.myunitel.Object.Tarifario;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.TarifarioPlainView;
import com.cytetec.myunitel.Util.Util;

import java.io.Serializable;
import java.util.ArrayList;

public class AdapterTarifarios extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<Tarifario> tarifarios;

    public AdapterTarifarios(Context context, ArrayList<Tarifario> tarifarios){
        this.context = context;
        this.tarifarios = tarifarios;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType equals the position (see getItemViewType), so this looks up the very item being
        // shown; e.g. position 0 whose item has isHead true inflates row_head.
        View view =  tarifarios.get(viewType).isHead() ? LayoutInflater.from(parent.getContext()).inflate(R.layout.row_head, parent, false):LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tarifarios, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(!tarifarios.get(position).isHead()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(context, TarifarioPlainView.class);
                    // The stored field is only a Context, not necessarily an Activity, and Android
                    // requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
                    // context.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The receiving screen reads the item back under the "objecto" key, so both
                    // sides must use the same key string.
                    it.putExtra("objecto", (Serializable) tarifarios.get(position));
                    context.startActivity(it);
                }
            });

            // The loader is set up before each use so Util.imageLoader and Util.options are ready
            // when read; the banner value is a relative path appended to a fixed base address.
            Util.initImagesLoader(context);
            Util.imageLoader.displayImage("https://portal.example/app/backend/" + tarifarios.get(position).getBanner(), (ImageView) holder.itemView.findViewById(R.id.image), Util.options);

            TextView text = ((TextView) holder.itemView.findViewById(R.id.descrisao));
            Util.setFont(context, text, "dax.ttf");
            text.setText(tarifarios.get(position).getNome());
        }else{
            TextView text1 = ((TextView) holder.itemView.findViewById(R.id.titulo));
            Util.setFont(context, text1, "daxbold.ttf");
            text1.setText(tarifarios.get(position).getNomeHead());
        }
    }

    @Override
    public int getItemCount() {
        return tarifarios.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Returning the position gives each row its own view type, which is what lets
     * onCreateViewHolder index the list with viewType; RecyclerView pools holders by view type, so
     * a holder is only reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
