/*
 * Binds a list of Guide entries to timeline rows. Each row shows the description, sub-description
 * and time text, plus an icon whose address is a fixed base joined to the entry's icon name and
 * loaded through Util's shared image loader. Rows have no click handling, and the list is held by
 * reference, so edits to it appear after the caller notifies the adapter.
 */
package com.cytetec.myunitel.Adapter.AdpterTv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Object.Guide;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;
import com.joooonho.SelectableRoundedImageView;

import java.util.ArrayList;

public class AdapterTimeLineTV extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Guide> guides;

    public AdapterTimeLineTV(Context context, ArrayList<Guide> guides) {
        this.context = context;
        this.guides = guides;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_time_line, parent, false);
        return new ViewHolder0(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextView titulo = holder.itemView.findViewById(R.id.titulo);
        titulo.setText(guides.get(position).getDescricao());

        TextView subtitulo = holder.itemView.findViewById(R.id.subtitulo);
        subtitulo.setText(guides.get(position).getSubdescricao());

        TextView hora = holder.itemView.findViewById(R.id.hora);
        // The time text is shown exactly as stored, with no parsing or formatting.
        hora.setText(guides.get(position).getHora());


        SelectableRoundedImageView icTv = holder.itemView.findViewById(R.id.icTV);


        // Initialises the loader on each bind, before the static imageLoader and options are read.
        Util.initImagesLoader(context);
        Util.imageLoader.displayImage("https://media.example/backend/" + guides.get(position).getIcon(), icTv, Util.options);
    }




    @Override
    public int getItemCount() {
        return guides.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so rows are recycled only into the same
        // position.
        return position;
    }

    /**
     * Holds no view references, so each bind looks up the children with findViewById again.
     */
    class ViewHolder0 extends RecyclerView.ViewHolder {


        public ViewHolder0(View itemView) {
            super(itemView);
        }
    }
}
