/*
 * Shows an event gallery as a list of image thumbnails, each loaded through the shared image
 * loader in Util from a fixed backend base address followed by the entry's relative getUrl path.
 * Tapping a thumbnail opens GaleriaPlainView with the whole list and the tapped index, so that
 * screen can start at the chosen image and move through the rest.
 */
package com.cytetec.myunitel.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.GaleriaPlainView;
import com.cytetec.myunitel.Object.Galeria;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

import java.util.ArrayList;

public class AdapterGaleriaEventos extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Galeria> galerias;

    public AdapterGaleriaEventos(Context context, ArrayList<Galeria> galerias) {
        this.context = context;
        this.galerias = galerias;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_galeria_eventos, parent, false);
        ViewHolder0 holder0 = new ViewHolder0(view);
        return holder0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GaleriaPlainView.class);
                // Required when context is not an Activity, since starting an activity from such a
                // Context needs a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The list goes in as a Serializable extra, so every Galeria in it must be
                // Serializable for the extra to be written.
                intent.putExtra("listObject",galerias);
                intent.putExtra("position",position);
                context.startActivity(intent);
            }
        });


        ImageView image = (ImageView)holder.itemView.findViewById(R.id.image);
        // Runs before Util.imageLoader and Util.options are used on the next lines, and is
        // repeated on every bind.
        Util.initImagesLoader(context);
        String url = "https://app-backend.example/backend/"+galerias.get(position).getUrl();
        Util.imageLoader.displayImage(url, image, Util.options);

    }

    @Override
    public int getItemCount() {
        return galerias.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class ViewHolder0 extends RecyclerView.ViewHolder{
        public ViewHolder0(View itemView) {
            super(itemView);
        }
    }

}
