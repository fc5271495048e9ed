/*
 * Lists the user's channel subscriptions. Each row shows the name, category, price in ECV, plan, a
 * countdown to automatic deactivation and the channel icon. The countdown comes from the date part
 * of getDataFim through Util.diferençaEntreData. getItemViewType returns the position, so every
 * row has its own view type.
 */
package com.cytetec.myunitel.Adapter.AdpterTv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Object.Canal;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

import java.util.ArrayList;

public class AdapterMinhasSubscricoes extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Canal> canalArrayList;
    private Context context;

    public AdapterMinhasSubscricoes(Context context, ArrayList<Canal> canalArrayList){
        this.context=context;
        this.canalArrayList = canalArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_minhas_subs, parent, false);
        RecyclerView.ViewHolder vh = new AdapterMinhasSubscricoes.ItemViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ((TextView)holder.itemView.findViewById(R.id.nomeCanal)).setText(canalArrayList.get(position).getNome());

        ((TextView)holder.itemView.findViewById(R.id.categoria)).setText(canalArrayList.get(position).getNomeCategoria());
        ((TextView)holder.itemView.findViewById(R.id.preco)).setText(canalArrayList.get(position).getPreco()+" ECV");
        ((TextView)holder.itemView.findViewById(R.id.plano)).setText(canalArrayList.get(position).getPlano());

        TextView dataDesativar = holder.itemView.findViewById(R.id.dataDesativar);
        try{
            // Only the part of getDataFim before the first space is passed on. A null end date
            // throws here and lands in the catch.
            String[] datafim = canalArrayList.get(position).getDataFim().split(" ");
            long dt = Util.diferençaEntreData(datafim[0]);
            // Zero or more shows the count: for example, 3 gives "3 dia(s) para a desativação
            // automática". A negative result leaves the label empty.
            if(dt > -1){
                dataDesativar.setText(dt + " dia(s) para a desativação automática");
            }else{
                dataDesativar.setText("");
            }
        }catch (Exception e){
            // Any failure while reading or comparing the end date leaves the countdown empty.
            dataDesativar.setText("");
        }

        ((TextView)holder.itemView.findViewById(R.id.plano)).setText("Subscrito |  "+canalArrayList.get(position).getPlano());

        // The shared imageLoader is initialised before use. The icon URL is the backend base
        // followed by getIcon_tv().
        Util.initImagesLoader(context);
        Util.imageLoader.displayImage("https://app.example/api/backend/"+canalArrayList.get(position).getIcon_tv(), ((ImageView)holder.itemView.findViewById(R.id.icon)),Util.options);

    }

    @Override
    public int getItemCount() {
        return canalArrayList.size();
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
