/*
 * Lists suggested news items as row_noticia_suggest rows showing an image and a title. Tapping a
 * row opens NoticiaPlainView with that Noticia and finishes the current screen. Moving to a
 * suggested article therefore replaces the current screen instead of stacking a new one, and this
 * requires the context to be an Activity.
 */
package com.cytetec.myunitel.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.NoticiaPlainView;
import com.cytetec.myunitel.Object.Noticia;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

import java.io.Serializable;
import java.util.ArrayList;

public class AdapterNoticiasSuggest extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Noticia> noticias;
    private Context context;
    public AdapterNoticiasSuggest( Context c,ArrayList<Noticia> newsList) {
        context = c;
        noticias = newsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_noticia_suggest, parent, false);
        return new ViewHolder0(v);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,NoticiaPlainView.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The cast selects the Serializable overload of putExtra; if the Noticia is not
                // Serializable at runtime, the cast throws ClassCastException.
                intent.putExtra("objecto", (Serializable) noticias.get(position));
                context.startActivity(intent);
                ((Activity)context).finish();
            }
        });
        Util.initImagesLoader(context);
        // The image path is appended to the same backend base address that the other news adapters
        // use.
        Util.imageLoader.displayImage( "https://content.example/app/backend/" +noticias.get(position).getImagem(), ((ImageView) holder.itemView.findViewById(R.id.image)), Util.options );
        // The item's title, not its description, is shown in the view with id descrisao.
        TextView textView = (TextView) holder.itemView.findViewById(R.id.descrisao);
        Util.setFont(context,textView,"dax.ttf");
        textView.setText(noticias.get(position).getTitulo());
    }

    @Override
    public int getItemCount() {
        return noticias.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Per-position view types mean a holder is only rebound to the same row.
     */
    @Override public int getItemViewType(int position) {
        return position;
    }

    class ViewHolder0 extends RecyclerView.ViewHolder{
        public ViewHolder0(View itemView) {
            super(itemView);
        }
    }
}
