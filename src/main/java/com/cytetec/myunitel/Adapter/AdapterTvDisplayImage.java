/*
 * Shows a list of Screem items as image-only rows in a RecyclerView, with one row_tvdisplay layout
 * per item. Binding appends each item's url to a fixed base address and hands it to the shared
 * image loader in Util.
 */
package com.cytetec.myunitel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Object.Screem;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

import java.util.ArrayList;

public class AdapterTvDisplayImage extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<Screem> screems;

    public AdapterTvDisplayImage(Context context, ArrayList<Screem> screems){
        this.context = context;
        this.screems = screems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tvdisplay, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Uses initImagesLoaderEmpty rather than initImagesLoader as the other adapters do, and it
        // runs before Util.imageLoader and Util.options are read on the next line.
        Util.initImagesLoaderEmpty(context);
        Util.imageLoader.displayImage("https://portal.example/app/backend/" + screems.get(position).getUrl(), (ImageView) holder.itemView.findViewById(R.id.image), Util.options);
    }

    @Override
    public int getItemCount() {
        return screems.size();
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
     * Each position is its own view type; onCreateViewHolder ignores viewType here because every
     * row inflates the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
