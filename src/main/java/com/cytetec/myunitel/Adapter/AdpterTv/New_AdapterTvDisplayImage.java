/*
 * Shows a list of Screem items as image-only rows. Each image address is a fixed base joined to
 * the item's url and is loaded through Util's shared image loader. The list is held by reference,
 * and its size sets the row count.
 */
package com.cytetec.myunitel.Adapter.AdpterTv;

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

public class New_AdapterTvDisplayImage extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Screem> screems;
    public New_AdapterTvDisplayImage(Context context, ArrayList<Screem> screems) {
        this.context = context;
        this.screems = screems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_row_tvdisplay, parent, false);
        return new ViewHolder0(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



            }
        });

        ImageView imagemfundo = holder.itemView.findViewById(R.id.image);

        // Initialises the loader on each bind, before the static imageLoader and options are used.
        Util.initImagesLoader(context);
        Util.imageLoader.displayImage("https://media.example/backend/" + screems.get(position).getUrl(), imagemfundo, Util.options);
    }




    @Override
    public int getItemCount() {
        return screems.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView never reuses one row's holder for
        // another position.
        return position;
    }

    /**
     * Keeps only itemView. The image view is looked up with findViewById during each bind.
     */
    class ViewHolder0 extends RecyclerView.ViewHolder {


        public ViewHolder0(View itemView) {
            super(itemView);
        }
    }
}
