/*
 * Lists the user's subscribed TV channels, each row showing the channel icon and the date its
 * validity ends. Tapping a row opens TVChannel with the tapped Canal passed as a Serializable
 * extra under "objecto".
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

import com.cytetec.myunitel.Object.Canal;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.TVChannel;
import com.cytetec.myunitel.Util.Util;

import java.io.Serializable;
import java.util.ArrayList;

public class AdapterCanaisSubscrito extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Canal> canalArray;


    public AdapterCanaisSubscrito(Context context, ArrayList<Canal> canalArray) {

        this.context = context;
        this.canalArray=canalArray;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

       return new ViewHolder0(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_minhas_subscricoes, parent, false));


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        // The listener captures position at bind time and uses it to pick the Canal that is sent.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(context, TVChannel.class);
                // The cast fails at runtime unless Canal implements Serializable.
                i.putExtra("objecto",(Serializable) canalArray.get(position));
                // setFlags replaces any other flags on the intent; NEW_TASK allows starting from a
                // Context that is not an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);

            }
        });

        TextView textView= (TextView) holder.itemView.findViewById(R.id.dataValidade);
        // The end date is shown exactly as getDataFim returns it, after the fixed prefix.
        textView.setText("Valido até "+canalArray.get(position).getDataFim());
        // This uses the Empty variant of the loader setup, and runs before Util.imageLoader is
        // used on every bind.
        Util.initImagesLoaderEmpty(context);
        // The icon path is relative and is appended to a fixed backend base address.
        Util.imageLoader.displayImage("https://portal.example/app/backend/"+canalArray.get(position).getIcon_tv(), ((ImageView)holder.itemView.findViewById(R.id.icon)), Util.options);

    }


    /**
     * Caches no views, so every bind looks its views up with findViewById.
     */
    class ViewHolder0 extends RecyclerView.ViewHolder{

        public ViewHolder0(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return canalArray.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so a holder only serves the
        // position it was made for.
        return position;
    }

}
