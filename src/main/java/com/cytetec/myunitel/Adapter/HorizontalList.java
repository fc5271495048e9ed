/*
 * Shows a list of ArrayContent items in a RecyclerView, each row_contentlabel row loading the
 * item's image address into its ImageView through the shared loader in Util. The label TextView in
 * each row only gets the bold font here; no text is set on it by this code.
 */
package com.cytetec.myunitel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Object.ArrayContent;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

import java.util.ArrayList;

public class HorizontalList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<ArrayContent> arrayContents;

    public HorizontalList(Context context, ArrayList<ArrayContent> arrayContents){
        this.context = context;
        this.arrayContents = arrayContents;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contentlabel, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        // initImagesLoader runs before the loader is read; unlike the other adapters, getImgurl is
        // used as a complete address with no base prefix.
        Util.initImagesLoader(context);
        Util.imageLoader.displayImage(arrayContents.get(position).getImgurl(), (ImageView)holder.itemView.findViewById(R.id.image), Util.options);

        TextView text = ((TextView) holder.itemView.findViewById(R.id.ati));
        Util.setFont(context, text, "daxbold.ttf");
    }

    @Override
    public int getItemCount() {
        return arrayContents.size();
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
     * One view type per position; onCreateViewHolder does not use it because every row has the
     * same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
