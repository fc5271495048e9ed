/*
 * Lists the members of a service group from Grupos entries. Each row shows the number and an image
 * resource; entries whose isStado is true also get a tappable view that asks ServicoGrupo to
 * remove that position. Tapping the whole row asks ServicoGrupo to open its activity for that
 * position, but only for entries that are neither isStado nor isExistentes. The adapter changes no
 * data itself: both actions go through static ServicoGrupo methods keyed by the row index.
 */
package com.cytetec.myunitel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Object.Grupos;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.ServicoGrupo;
import com.cytetec.myunitel.Util.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterGrupo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Grupos> gruposes ;

    public AdapterGrupo(Context context,ArrayList<Grupos> gruposes) {
        this.context = context;
        this.gruposes = gruposes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grupo, parent, false);
        ViewHolder0 holder0 = new ViewHolder0(view);
        return holder0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entries flagged by either isStado or isExistentes do nothing on a row tap.
                if(!gruposes.get(position).isStado() && !gruposes.get(position).isExistentes()){
                    ServicoGrupo.callActivite(position);

                }
            }
        });

        TextView number = (TextView)holder.itemView.findViewById(R.id.number);
        Util.setFont(context,number,"dax.ttf");
        number.setText(gruposes.get(position).getNumero());

        TextView grupo = (TextView)holder.itemView.findViewById(R.id.grupo);

        // Both branches set visibility because a holder can be bound again after its entry
        // changes; without the GONE branch a cleared flag would leave the remove view showing.
        if(gruposes.get(position).isStado()){
            grupo.setVisibility(View.VISIBLE);
            grupo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ServicoGrupo.removerItem(position);
                }
            });

        }else{
            grupo.setVisibility(View.GONE); 
        }


        CircleImageView circularImageView = (CircleImageView)holder.itemView.findViewById(R.id.image);
        // getImage must return a drawable resource id, since it is passed to setImageResource.
        circularImageView.setImageResource(gruposes.get(position).getImage());

    }

    @Override
    public int getItemCount() {
        return gruposes.size();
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
