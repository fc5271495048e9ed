/*
 * Lists saved cards, each showing its description, a masked number and its expiry as month/year.
 * Tapping the edit control opens Editar_cartao with that MyCards item. Tapping anywhere else on
 * the row calls DialogMenssageConfirm(position) on the hosting ListCard, so the Context must be a
 * ListCard.
 */
package com.cytetec.myunitel.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Editar_cartao;
import com.cytetec.myunitel.Object.MyCards;
import com.cytetec.myunitel.R;

import java.io.Serializable;
import java.util.ArrayList;

public class AdapterCards extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<MyCards> myCardses;


    public AdapterCards(Context context, ArrayList<MyCards> myCardses) {

        this.context = context;
        this.myCardses=myCardses;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

       return new ViewHolder0(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_cards, parent, false));


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The edit view has its own listener, so a tap on it is handled there and not by the row
        // listener.
        holder.itemView.findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(context, Editar_cartao.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The cast fails at runtime unless MyCards implements Serializable.
                intent.putExtra("objecto",(Serializable) myCardses.get(position));
                context.startActivity(intent);

            }
        });


        // The cast ties this adapter to ListCard; the position lets that activity act on the
        // matching entry.
        holder.itemView.setOnClickListener(v -> ((com.cytetec.myunitel.ListCard) context).DialogMenssageConfirm(position));
        ((TextView)holder.itemView.findViewById(R.id.nomeCard)).setText(myCardses.get(position).getDescricao());

        TextView textView= ((TextView)holder.itemView.findViewById(R.id.numero));
        // The number must have at least 4 characters, or substring throws. For example,
        // 1234567812345678 shows as "1234 **** **** 5678".
        String temp=myCardses.get(position).getNumero();
        // only the first and last four digits are shown
        temp=temp.substring(0,4)+" **** **** "+temp.substring(temp.length()-4);

        // The masked text replaces the full number, which never reaches the view.
        textView.setText(temp);

        ((TextView)holder.itemView.findViewById(R.id.data)).setText(myCardses.get(position).getMes()+"/"+myCardses.get(position).getAno());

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
        return myCardses.size();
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
