/*
 * Lists entities by label and marks the chosen one with a check image. Tapping a row's container
 * hides the check shown before, shows this row's check and posts the Entidade on the default
 * EventBus.
 */
package com.cytetec.myunitel.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Object.Entidade;
import com.cytetec.myunitel.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AdapterEntidades extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Entidade> entidades;
    /**
     * Check image of the last tapped row; it stays null until the first tap.
     */
    private View lastSelected;

    public AdapterEntidades(Context context, ArrayList<Entidade> entidades) {

        this.context = context;
        this.entidades=entidades;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

       return new ViewHolder0(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_entidade, parent, false));


    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The listener is set on the container view, not on itemView, so only taps inside the
        // container select the row.
        holder.itemView.findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // INVISIBLE keeps the space the check takes in the layout, so hiding it does not
                // shift the row.
                if(lastSelected!=null)
                    lastSelected.setVisibility(View.INVISIBLE);

                ImageView imageView= ((ImageView)holder.itemView.findViewById(R.id.selected));
                imageView.setVisibility(View.VISIBLE);

                lastSelected=imageView;

                // The Entidade object itself is the event, so subscribers receive it by its type.
                EventBus.getDefault().post(entidades.get(position));

            }
        });
        // Logs every bound label at error level under the tag entidade.
        Log.e("entidade","" + entidades.get(position).getLabel());

        ((TextView)holder.itemView.findViewById(R.id.entidadeNome)).setText(entidades.get(position).getLabel());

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
        return entidades.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so a holder is only reused for
        // its own position.
        return position;
    }

}
