/*
 * Lists other channels as rows of name, category and icon. Tapping a row opens ChannelPlainVIew
 * with the channel id and getVinth() as extras. It takes an Activity rather than a plain Context,
 * so the launch needs no FLAG_ACTIVITY_NEW_TASK. The constructor measures the default display once
 * and keeps its width in pixels. getItemViewType returns the position, so holders are never shared
 * between positions.
 */
package com.cytetec.myunitel.Adapter.AdpterTv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Object.Canal;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.UnitelTV.ChannelPlainVIew;
import com.cytetec.myunitel.Util.Util;
import com.joooonho.SelectableRoundedImageView;

import java.util.ArrayList;

public class AdapterMeusOutrosCanais extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Canal> outrosCanisArraylist;
    private Activity context;
    /**
     * Screen width in pixels, taken from the default display when the adapter is built.
     */
    private int width;

    public AdapterMeusOutrosCanais(Activity context, ArrayList<Canal> outrosCanisArraylist){
        this.context = context;
        this.outrosCanisArraylist = outrosCanisArraylist;

        // The display is read once here rather than on each bind. Only size.x is kept, and the
        // height stays local to the constructor.
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display disp = wm.getDefaultDisplay();
        final Point size = new Point();
        disp.getSize(size);
        width = size.x;
        int height = size.y;

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_outros_canais, parent, false);
        RecyclerView.ViewHolder vh = new AdapterMeusOutrosCanais.ItemViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Each bind installs a new listener that captures this position. The list entry is read at
        // tap time, so the extras reflect what the list holds at that moment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChannelPlainVIew.class);
                intent.putExtra("idcanal",outrosCanisArraylist.get(position).getIdcanal());
                intent.putExtra("isOnline",outrosCanisArraylist.get(position).getVinth());
                // Started directly from the Activity, so the new screen joins its task without
                // extra flags.
                context.startActivity(intent);
            }
        });

        ((TextView)holder.itemView.findViewById(R.id.nomeCanal)).setText(outrosCanisArraylist.get(position).getNome());
        ((TextView)holder.itemView.findViewById(R.id.categoria)).setText(outrosCanisArraylist.get(position).getNomeCategoria());

        // The shared imageLoader is initialised before each use. The icon URL is the backend base
        // followed by getIcon_tv().
        Util.initImagesLoader(context);
        Util.imageLoader.displayImage("https://app.example/api/backend/"+outrosCanisArraylist.get(position).getIcon_tv(), ((SelectableRoundedImageView)holder.itemView.findViewById(R.id.imagemfundo)),Util.options);

    }

    @Override
    public int getItemCount() {
        return outrosCanisArraylist.size();
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }}
