/*
 * Lists news items, using the row_cruz_laranja layout for items whose tipo is "2" and row_noticias
 * otherwise. Because getItemViewType returns the position, onCreateViewHolder can read the item's
 * tipo to pick the layout. A tap opens NoticiaPlainView with the Noticia and a fixed title; for
 * tipo "2" it also adds a "tipo" extra of "cl". Binding loads the image from the backend and puts
 * the title in whichever text view the layout provides.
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

import com.cytetec.myunitel.NoticiaPlainView;
import com.cytetec.myunitel.Object.Noticia;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

import java.io.Serializable;
import java.util.ArrayList;

public class AdapterListNoticias extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Noticia> noticias;

    public AdapterListNoticias(Context context, ArrayList<Noticia> noticias) {
        this.context = context;
        this.noticias = noticias;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view;

        // view type equals the position, so it indexes the list directly
        if(noticias.get(viewType).getTipo().equalsIgnoreCase("2")){
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_cruz_laranja, viewGroup , false);
        }else{
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_noticias, viewGroup , false);
        }
        RecyclerView.ViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NoticiaPlainView.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("objecto", (Serializable) noticias.get(position));
                intent.putExtra("titulo", "Notícia");
                // Uses the same tipo test as layout selection, so the detail screen gets "cl"
                // exactly for rows drawn with row_cruz_laranja.
                if(noticias.get(position).getTipo().equalsIgnoreCase("2"))
                    intent.putExtra("tipo", "cl");
                context.startActivity(intent);
            }
        });

        Util.initImagesLoader(context);
        ImageView icon = holder.itemView.findViewById(R.id.image);
        Util.imageLoader.displayImage("https://app.example/backend/" + noticias.get(position).getImagem() ,
                icon,
                Util.options);

        TextView txt = holder.itemView.findViewById(R.id.titulo);
        // When the inflated layout has no R.id.titulo, findViewById returns null and the title
        // goes into R.id.descrisao instead.
        if(txt == null)
            txt = holder.itemView.findViewById(R.id.descrisao);
        txt.setText(noticias.get(position).getTitulo());
        Util.setFont(context, txt, "dax.ttf");
    }

    @Override
    public int getItemCount() {
        return noticias.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder relies on this to index the list, so changing it breaks layout
        // selection.
        return position;
    }
}
