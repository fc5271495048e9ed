/*
 * Lists Recibo receipts, one row each, showing "#" plus the id and the operation name joined to
 * the document total by a slash. Tapping a row posts that Recibo on the default EventBus, so
 * whichever subscriber handles Recibo events reacts to the choice; the adapter keeps no selection
 * state of its own.
 */
package com.cytetec.myunitel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Object.Recibo;
import com.cytetec.myunitel.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AdapterFacturas extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Recibo> reciboArrayList;

    public AdapterFacturas(Context context, ArrayList<Recibo> reciboArrayList) {
        this.context = context;
        this.reciboArrayList = reciboArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_facturas, parent, false);
        ViewHolder0 holder0 = new ViewHolder0(view);
        return holder0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // position is captured as final, so the listener posts the entry that was bound here;
        // since getItemViewType ties each holder to one position, the capture matches the row
        // shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(reciboArrayList.get(position));
            }
        });

        TextView docID = (TextView)holder.itemView.findViewById(R.id.docID);
        docID.setText("#"+reciboArrayList.get(position).getId());

        TextView operacao = (TextView)holder.itemView.findViewById(R.id.operacao);
        // For an operation name "X" and a total of 10 the row reads "X/10".
        operacao.setText(reciboArrayList.get(position).getOpName()+"/"+reciboArrayList.get(position).getTotal_Doc());
    }

    @Override
    public int getItemCount() {
        return reciboArrayList.size();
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
