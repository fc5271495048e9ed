/*
 * Shows filter chips for categories. The chip at position 0 shows its id, and the others show
 * their name. One chip at a time is styled as selected, with the filled shape and white text,
 * while the others use the unselected shape and dark text. Tapping a chip moves the selection to
 * it and posts that Categoria on the default EventBus.
 */
package com.cytetec.myunitel.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Object.Categoria;
import com.cytetec.myunitel.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AdapterCategoriaFiltro extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Categoria> categoriaArrayList;
    /**
     * Chip most recently styled as selected, kept so the next tap can give it back the unselected
     * look.
     */
    TextView lastView=null;
    /**
     * Position of the chip currently selected. Position 0 starts out selected.
     */
    private int selectedPosition=0;

    public AdapterCategoriaFiltro(Context context, ArrayList<Categoria> categoriaArrayList) {

        this.context = context;
        this.categoriaArrayList=categoriaArrayList;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

       return new ViewHolder0(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_categoria_filtro, parent, false));


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final TextView categoria=((TextView)holder.itemView.findViewById(R.id.categoria));

        if(position==0)
            categoria.setText(categoriaArrayList.get(position).getId());
         else
             categoria.setText(categoriaArrayList.get(position).getNome());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // lastView is null only until some chip has been styled as selected.
                if(lastView!=null) {
                    lastView.setBackgroundResource(R.drawable.categoriashape_unselect);
                    lastView.setTextColor(Color.parseColor("#434241"));
                }

                categoria.setBackgroundResource(R.drawable.categoriashape);
                categoria.setTextColor(Color.parseColor("#ffffff"));

                // The Categoria object itself is the event, so subscribers receive it by its type.
                EventBus.getDefault().post(categoriaArrayList.get(position));

                lastView=categoria;
                // Kept so a later bind of this position restyles it; for example, tapping position
                // 3 sets selectedPosition to 3, and a rebind of row 3 keeps it white on the filled
                // shape.
                selectedPosition=position;
            }
        });


        // Binding the selected chip again restyles it and makes it lastView.
        if(position==selectedPosition) {
            categoria.setBackgroundResource(R.drawable.categoriashape);
            categoria.setTextColor(Color.parseColor("#ffffff"));
            lastView=categoria;
        }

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
        return categoriaArrayList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so holders are not reused
        // across positions.
        return position;
    }

}
