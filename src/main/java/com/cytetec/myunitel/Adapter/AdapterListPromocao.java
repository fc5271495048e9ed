/*
 * Lists promotions, one row_promocao row each, with an image loaded from the backend and the
 * description rendered as HTML. Tapping a row opens PromocaoPlainView with the ItenPromocao passed
 * as the "objecto" extra. RecyclerView drives it through getItemCount, onCreateViewHolder and
 * onBindViewHolder, and each bind looks its views up by id.
 */
package com.cytetec.myunitel.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Object.ItenPromocao;
import com.cytetec.myunitel.PromocaoPlainView;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

import java.io.Serializable;
import java.util.ArrayList;

public class AdapterListPromocao extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<ItenPromocao> promocaos;

    public AdapterListPromocao(Context context, ArrayList<ItenPromocao> promocaos) {
        this.context = context;
        this.promocaos = promocaos;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_promocao, viewGroup , false);
        RecyclerView.ViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PromocaoPlainView.class);
                // Required when starting an activity from a context that may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("objecto", (Serializable) promocaos.get(position));
                context.startActivity(intent);
            }
        });

        // Runs before Util.imageLoader and Util.options are used. The image URL is the backend
        // prefix plus getImagem.
        Util.initImagesLoader(context);
        ImageView icon = holder.itemView.findViewById(R.id.image);
        Util.imageLoader.displayImage("https://app.example/backend/" + promocaos.get(position).getImagem() ,
                icon,
                Util.options);

        TextView completo = holder.itemView.findViewById(R.id.descrisao);
        // Html.fromHtml parses the description, so markup tags become styled spans instead of
        // literal text.
        completo.setText(Html.fromHtml(promocaos.get(position).getDescricao()));
        Util.setFont(context, completo, "dax.ttf");
    }

    @Override
    public int getItemCount() {
        return promocaos.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so holders are never shared across rows.
        return position;
    }
}
