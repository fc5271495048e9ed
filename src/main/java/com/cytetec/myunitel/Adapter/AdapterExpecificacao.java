/*
 * Shows a list of Detalhes as specification rows. An entry whose isMais is true becomes a "see
 * more" row that calls LojaPlainView.showMore when tapped. Every other entry shows its
 * getInformacao and getDescricao texts. getItemViewType gives each position its own view type, so
 * onCreateViewHolder gets the position and picks the layout from that entry; onBindViewHolder
 * later reads the same entry again to fill it.
 */
package com.cytetec.myunitel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.LojaPlainView;
import com.cytetec.myunitel.Object.Detalhes;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

import java.util.ArrayList;

public class AdapterExpecificacao extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Detalhes> detalhes;

    public AdapterExpecificacao(Context context, ArrayList<Detalhes> detalhes) {
        this.context = context;
        this.detalhes = detalhes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // viewType is the row position here (see getItemViewType), so this reads the entry being
        // created; any other view-type scheme would make this index the wrong entry or go out of
        // range.
        if(detalhes.get(viewType).isMais()){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_mais, parent, false);
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_especificacao, parent, false);
        }
        ViewHolder0 holder0 = new ViewHolder0(view);
        return holder0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the same isMais test as onCreateViewHolder, so the ids looked up here belong to the
        // layout inflated for this entry.
        if(detalhes.get(position).isMais()){
            TextView textView = (TextView)holder.itemView.findViewById(R.id.ver);
            Util.setFont(context,textView,"dax.ttf");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LojaPlainView.showMore();
                }
            });
        }else {
            TextView textView = (TextView)holder.itemView.findViewById(R.id.t1);
            textView.setText(detalhes.get(position).getInformacao());
            Util.setFont(context,textView,"dax.ttf");
            TextView textView2 = (TextView)holder.itemView.findViewById(R.id.t2);
            textView2.setText(detalhes.get(position).getDescricao());
            Util.setFont(context,textView2,"dax.ttf");
        }
    }

    @Override
    public int getItemCount() {
        return detalhes.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class ViewHolder0 extends RecyclerView.ViewHolder{

        public ViewHolder0(View itemView) {
            super(itemView);
        }
    }



}
