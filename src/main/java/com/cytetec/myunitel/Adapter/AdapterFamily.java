/*
 * Shows the numbers of a family group from a list of Info, one row per entry, each with its
 * getValor text in the dax font. The owner flag passed at construction decides, together with the
 * row index, whether a row is drawn as an "Adcionar" entry with the group-add icon instead. Each
 * row's view type is its position, so holders are not shared between rows.
 */
package com.cytetec.myunitel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Object.Info;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterFamily extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private String owner;
    private ArrayList<Info> infos;
    private String nameTitulo,id,numero;

    public AdapterFamily(Context context,ArrayList<Info> infos,String nameTitulo,String id,String own,String numerosatual) {
        this.context = context;
        this.infos = infos;
        this.nameTitulo = nameTitulo;
        this.id = id;

        this.owner = own;
        this.numero = numerosatual;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_family, parent, false);
        ViewHolder0 holder0 = new ViewHolder0(view);
        return holder0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        // The size test runs first; when it holds, owner must be non-null because equalsIgnoreCase
        // is called on it, and "1" matches regardless of case.
        if(infos.size() == position && owner.equalsIgnoreCase("1")){

            TextView number = (TextView)holder.itemView.findViewById(R.id.number);

            CircleImageView image = (CircleImageView)holder.itemView.findViewById(R.id.image);
            image.setImageResource(R.drawable.new_grupadd);

            Util.setFont(context,number,"dax.ttf");
            number.setText("Adcionar");
        }else{
            TextView number = (TextView)holder.itemView.findViewById(R.id.number);
            Util.setFont(context,number,"dax.ttf");
            // Rows outside the add case take their text straight from the Info at this index.
            number.setText(infos.get(position).getValor());
        }
    }

    @Override
    public int getItemCount() {
        return infos.size();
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
