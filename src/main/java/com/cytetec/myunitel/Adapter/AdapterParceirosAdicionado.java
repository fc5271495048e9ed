package com.cytetec.myunitel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.R;

import java.util.ArrayList;

/**
 * Chips naming the chosen partner categories and regions; display only.
 */
public class AdapterParceirosAdicionado extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<String> nomes;

    public AdapterParceirosAdicionado(Context context, ArrayList<String> nomes) {
        this.nomes = nomes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder0(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_categoria_filtro, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.categoria)).setText(nomes.get(position));
    }

    @Override
    public int getItemCount() {
        return nomes.size();
    }

    class ViewHolder0 extends RecyclerView.ViewHolder {

        public ViewHolder0(View itemView) {
            super(itemView);
        }
    }
}
