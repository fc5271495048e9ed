/*
 * Lists Cruz Laranja news items, each with an image and a title. Tapping a row opens
 * NoticiaPlainView with the Noticia under "objecto", "tipo" set to "cl" and "titulo" set to "Cruz
 * Laranja".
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

public class AdapterCruzLaranja extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Noticia> cruzLaranjs;


    public AdapterCruzLaranja(Context context, ArrayList<Noticia> cruzLaranjs) {

        this.context = context;
        this.cruzLaranjs=cruzLaranjs;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

       return new ViewHolder0(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cruz_laranja, parent, false));


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, NoticiaPlainView.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The cast fails at runtime unless Noticia implements Serializable.
                i.putExtra("objecto", (Serializable) cruzLaranjs.get(position));
                // tipo and titulo are the same for every row of this adapter.
                i.putExtra("tipo", "cl");
                i.putExtra("titulo", "Cruz Laranja");
                context.startActivity(i);
            }
        });


        // The loader is set up before Util.imageLoader is used on the next line; this happens on
        // every bind.
        Util.initImagesLoader(context);
        // The image path is relative and is appended to a fixed backend base address.
        Util.imageLoader.displayImage("https://portal.example/app/backend/"+cruzLaranjs.get(position).getImagem(), ((ImageView)holder.itemView.findViewById(R.id.image)) ,Util.options);


        TextView textView= (TextView) holder.itemView.findViewById(R.id.descrisao);
        // The font is applied before the text is set; both steps run on every bind.
        Util.setFont(context,textView,"dax.ttf");
        textView.setText(cruzLaranjs.get(position).getTitulo());


    }


    /**
     * Caches no views, so each bind looks its views up with findViewById.
     */
    class ViewHolder0 extends RecyclerView.ViewHolder{

        public ViewHolder0(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return cruzLaranjs.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so holders are never shared
        // between positions.
        return position;
    }

}
