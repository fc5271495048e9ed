/*
 * Shows a list of SMS records, one row per entry, with the called number and a time cut from the
 * charging time string. Binding looks each TextView up by id on the row view. A tap posts the
 * row's SMS object on the default EventBus for its subscribers. Item count and content are read
 * straight from the list passed to the constructor.
 */
package com.cytetec.myunitel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Object.SMS;
import com.cytetec.myunitel.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AdapterHistoryConsumoSMS extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private ArrayList<SMS> smsArrayList;

    public AdapterHistoryConsumoSMS(Context context, ArrayList<SMS> smsArrayList) {
        this.context = context;
        this.smsArrayList = smsArrayList;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_consumo_sms, viewGroup , false);
        RecyclerView.ViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        TextView txtNumero = holder.itemView.findViewById(R.id.numero);
        txtNumero.setText(smsArrayList.get(position).getCalledPartyNumber());

        TextView txtTempoChamada = holder.itemView.findViewById(R.id.tempoChamada);
        // Only the characters at indices 11 to 18 are kept. A charging time shorter than 19
        // characters throws StringIndexOutOfBoundsException and aborts the bind.
        txtTempoChamada.setText(smsArrayList.get(position).getChargingTime().substring(11, 19));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, so rows must be rebound after items in
                // the list move.
                EventBus.getDefault().post(smsArrayList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return smsArrayList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView never hands a holder from one
        // position to another.
        return position;
    }
}
