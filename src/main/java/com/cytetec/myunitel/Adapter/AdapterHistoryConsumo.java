/*
 * Lists call records from Chamada entries, each row showing the called party number and the time
 * of day cut from getChargingTime. Tapping a row posts that Chamada on the default EventBus, where
 * subscribers for Chamada events receive it. Apart from the list and the context, the adapter
 * keeps no state.
 */
package com.cytetec.myunitel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Object.Chamada;
import com.cytetec.myunitel.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AdapterHistoryConsumo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Chamada> chamadaArrayList;

    public AdapterHistoryConsumo(Context context, ArrayList<Chamada> chamadaArrayList) {
        this.context = context;
        this.chamadaArrayList = chamadaArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_consumo_chamada, parent, false);
        ViewHolder0 holder0 = new ViewHolder0(view);
        return holder0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextView numero = (TextView)holder.itemView.findViewById(R.id.numero);
        numero.setText(chamadaArrayList.get(position).getCalledPartyNumber());

        // time part (HH:mm:ss) of the charging timestamp
        TextView tempoChamada = (TextView)holder.itemView.findViewById(R.id.tempoChamada);
        // getChargingTime must be non-null and at least 19 characters long, otherwise substring
        // throws and the bind fails.
        tempoChamada.setText(chamadaArrayList.get(position).getChargingTime().substring(11,19));

        // position is captured as final at bind time; because each position has its own view type,
        // holders are only reused for the same position, so the posted Chamada matches the row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(chamadaArrayList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return chamadaArrayList.size();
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
