/*
 * Shows the user's channels as rows of name, category and icon. Tapping a row opens
 * ChannelPlainVIew with the channel id as "idcanal" and getVinth() as "isOnline". The context may
 * be any Context, so the launch adds FLAG_ACTIVITY_NEW_TASK, which Android requires when an
 * activity is started from outside an Activity. getItemViewType returns the position, giving each
 * row its own view type.
 */
package com.cytetec.myunitel.Adapter.AdpterTv;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Object.Canal;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.UnitelTV.ChannelPlainVIew;
import com.cytetec.myunitel.Util.Util;
import com.joooonho.SelectableRoundedImageView;

import java.util.ArrayList;

public class AdapterMeusCanais  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Canal> meusCanaisArralist;
    private Context context;

    public AdapterMeusCanais(Context context,ArrayList<Canal> meusCanaisArralist){
        this.context = context;
        this.meusCanaisArralist = meusCanaisArralist;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_meus_canais, parent, false);
        RecyclerView.ViewHolder vh = new AdapterMeusCanais.ItemViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull  RecyclerView.ViewHolder holder, final int position) {
        // The listener is replaced on each bind and captures the bound position. The list entry is
        // read only when the row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChannelPlainVIew.class);
                intent.putExtra("idcanal",meusCanaisArralist.get(position).getIdcanal());
                intent.putExtra("isOnline",meusCanaisArralist.get(position).getVinth());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        ((TextView)holder.itemView.findViewById(R.id.nomeCanal)).setText(meusCanaisArralist.get(position).getNome());
        ((TextView)holder.itemView.findViewById(R.id.categoria)).setText(meusCanaisArralist.get(position).getNomeCategoria());

        // initImagesLoader runs before the shared static imageLoader is used. The icon URL is the
        // backend base followed by getIcon_tv().
        Util.initImagesLoader(context);
        Util.imageLoader.displayImage("https://app.example/api/backend/"+meusCanaisArralist.get(position).getIcon_tv(), ((SelectableRoundedImageView)holder.itemView.findViewById(R.id.imagemfundo)),Util.options);

    }

    @Override
    public int getItemCount() {
        return meusCanaisArralist.size();
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // The position doubles as the view type, so a holder is only reused for the same position.
        return position;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
