/*
 * Lists partner categories that can be toggled in and out of a selection. The selection is held by
 * the hosting ParceirosActivity in its categoriaAdd list, so the Context must be that activity.
 * Tapping a row searches that list for a category with the same id, ignoring case. If none is
 * found, the row gets the selected shape and check mark and the category is added. Otherwise the
 * row returns to the plain shape and the category is removed.
 */
package com.cytetec.myunitel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Object.Categoria;
import com.cytetec.myunitel.ParceirosActivity;
import com.cytetec.myunitel.R;

import java.util.ArrayList;

public class AdapterCategoriaParceiro extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Categoria> categorias;

    /**
     * Scratch flag shared by all rows; it is reset before each search, so it carries no state from
     * one tap to the next.
     */
    boolean exist = false;


    public AdapterCategoriaParceiro(Context context, ArrayList<Categoria> categorias) {

        this.context = context;
        this.categorias = categorias;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder0(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_categoria_parceiro, parent, false));


    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        final RelativeLayout rlCAtegoria = (RelativeLayout) holder.itemView.findViewById(R.id.rlCAtegoria);
        exist = false;


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                exist = false;

                // The loop scans the whole list without stopping early; a single match is enough
                // to set exist.
                for (int x = 0; x < ((ParceirosActivity) context).categoriaAdd.size(); x++) {
                    // Ids are compared ignoring case, so "ab1" matches "AB1".
                    if (((ParceirosActivity) context).categoriaAdd.get(x).getId().equalsIgnoreCase(categorias.get(position).getId())) {
                        exist = true;
                    }
                }
                if (!exist) {
                    rlCAtegoria.setBackgroundResource(R.drawable.regiao_shape_selected);
                    holder.itemView.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
                    ((ParceirosActivity) context).categoriaAdd.add(categorias.get(position));
                } else {
                    rlCAtegoria.setBackgroundResource(R.drawable.regiao_shape);
                    holder.itemView.findViewById(R.id.imgSelected).setVisibility(View.GONE);
                    ((ParceirosActivity) context).categoriaAdd.remove(categorias.get(position));
                }


            }
        });
        ((TextView) holder.itemView.findViewById(R.id.nome)).setText(categorias.get(position).getNome());

    }


    /**
     * Caches no views, so each bind looks its views up with findViewById.
     */
    class ViewHolder0 extends RecyclerView.ViewHolder {

        public ViewHolder0(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return categorias.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so a holder only serves its own
        // position.
        return position;
    }

}
