/*
 * Shows a news list of ArrayContent items, one row_noticias row each, with an image, a title and a
 * share button. Tapping a row copies the item's fields into a Noticia and opens NoticiaPlainView
 * with it. Tapping share posts a FacebookShare event on the default EventBus rather than sharing
 * directly. Each image is loaded from a fixed backend base address joined with the item's image
 * path.
 */
package com.cytetec.myunitel.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.NoticiaPlainView;
import com.cytetec.myunitel.Object.ArrayContent;
import com.cytetec.myunitel.Object.Noticia;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Event.FacebookShare;
import com.cytetec.myunitel.Util.Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AdapterNoticias extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Items in display order; the click handlers read them by the bound position at click time, so
     * the list must still match the adapter when a row is tapped.
     */
    private ArrayList<ArrayContent> arrayContents;
    private Context context;
    public AdapterNoticias(Context c, ArrayList<ArrayContent> productList) {
        context = c;
        arrayContents = productList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_noticias, parent, false);
        return new ViewHolder0(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Noticia is rebuilt from the list item for the detail screen, and its
                // data_log is filled from the item's start date.
                Noticia noticia = new Noticia();
                noticia.setTitulo(arrayContents.get(position).getTitulo());
                noticia.setImagem(arrayContents.get(position).getImgurl());
                noticia.setDescricao(arrayContents.get(position).getDescricao());
                noticia.setIdnoticia(arrayContents.get(position).getId());
                noticia.setData_log(arrayContents.get(position).getDatainicio());
                Intent intent = new Intent(context,NoticiaPlainView.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("objecto",noticia);
                // NoticiaPlainView gets the Noticia under key objecto and a fixed titulo string.
                intent.putExtra("titulo","Notícia");
                context.startActivity(intent);

            }
        });
        holder.itemView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "CLick", Toast.LENGTH_LONG).show();
                // The event carries the title, the description, the full image address and a link
                // that Util.getUrlToShare derives from the description. Whichever subscriber is
                // registered on the default bus performs the share.
                EventBus.getDefault().post(new FacebookShare(arrayContents.get(position).getTitulo(), arrayContents.get(position).getDescricao(), "https://content.example/app/backend/" + arrayContents.get(position).getImgurl(), Util.getUrlToShare(arrayContents.get(position).getDescricao())));
            }
        });
        // The image loader is initialised on every bind, before displayImage is called.
        Util.initImagesLoader(context);
        Util.imageLoader.displayImage( "https://content.example/app/backend/" +arrayContents.get(position).getImgurl(), ((ImageView) holder.itemView.findViewById(R.id.image)), Util.options );
        TextView textView = (TextView) holder.itemView.findViewById(R.id.titulo);
        textView.setText(arrayContents.get(position).getTitulo());
        Util.setFont(context,textView,"daxbold.ttf");

    }

    @Override
    public int getItemCount() {
        return arrayContents.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Each position is its own view type; with a single layout, this only keeps holders from being
     * shared between positions.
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
