/*
 * Shows a channel's on-demand list. Entries whose getTipoRaw is "titulo" (in any case) are section
 * headers, and all other entries are videos. A header's "mais" button opens MoreOndmand with every
 * header's category id and name. A video row shows its title, price label, age and image, and a
 * tap opens either OndmandPlayerVideo2 or PaidVideo depending on price, the video's subscription
 * and the static ChannelPlainVIew.isSubscribe flag. onCreateViewHolder looks up the item by view
 * type, so it depends on getItemViewType returning the position.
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

import com.cytetec.myunitel.Object.Payper_ondemand_tv;
import com.cytetec.myunitel.Object.Titulo;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.UnitelTV.ChannelPlainVIew;
import com.cytetec.myunitel.UnitelTV.MoreOndmand;
import com.cytetec.myunitel.UnitelTV.OndmandPlayerVideo2;
import com.cytetec.myunitel.UnitelTV.PaidVideo;
import com.cytetec.myunitel.Util.Util;
import com.joooonho.SelectableRoundedImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AdapterOdemandCanal extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;

    private ArrayList<Payper_ondemand_tv> payper_ondemand_tvArrayList;
    /**
     * Channel id of the most recently bound video row. Header clicks send whatever value it holds
     * at tap time, and it is empty until a video row has been bound.
     */
    private String idcanal = "";
    /**
     * Captured once when the adapter is built, so ages are measured against that day rather than
     * the day of each bind.
     */
    private Calendar today;
    /**
     * Rebuilt on every header bind from the whole list, and read by the header click at tap time.
     */
    private ArrayList<Titulo> titulos;


    public AdapterOdemandCanal(Context context, ArrayList<Payper_ondemand_tv> payper_ondemand_tvArrayList) {
        this.context = context;

        this.payper_ondemand_tvArrayList = payper_ondemand_tvArrayList;
        today = Calendar.getInstance();


    }

    /**
     * A header entry inflates row_head_titulo and any other entry inflates row_canal_odemand. Both
     * kinds of row share the single ItemViewHolder type.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the item position (see getItemViewType)
        View view = payper_ondemand_tvArrayList.get(viewType).getTipoRaw().equalsIgnoreCase("titulo")?
                LayoutInflater.from(parent.getContext()).inflate(R.layout.row_head_titulo, parent, false):
                LayoutInflater.from(parent.getContext()).inflate(R.layout.row_canal_odemand, parent, false);

        RecyclerView.ViewHolder vh = new ItemViewHolder(view);


        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (payper_ondemand_tvArrayList.get(position).getTipoRaw().equalsIgnoreCase("titulo")) {
            // Collects every header in list order as a Titulo of category id and name. For
            // example, headers at positions 0 and 5 give a two-element list.
            titulos = new ArrayList<>();
            for(int i = 0; i < payper_ondemand_tvArrayList.size(); i++){

                if(payper_ondemand_tvArrayList.get(i).getTipoRaw().equalsIgnoreCase("titulo")){

                    Titulo titulo = new Titulo(payper_ondemand_tvArrayList.get(i).getIdcategoria(),payper_ondemand_tvArrayList.get(i).getNome());
                    titulos.add(titulo);
                }
            }
            ((TextView) holder.itemView.findViewById(R.id.nometitulo)).setText(payper_ondemand_tvArrayList.get(position).getNome());
            holder.itemView.findViewById(R.id.mais).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MoreOndmand.class);
                    intent.putExtra("object", titulos);
                    intent.putExtra("idcanal", idcanal);
                    // posicaoFF is one past the header's own position.
                    intent.putExtra("posicaoFF", position + 1);
                    intent.putExtra("isTvSubscribe", ChannelPlainVIew.isSubscribe);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }else{
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                // The video plays directly when the price string is "0" (in any case) or when
                // either the video or the channel is subscribed. Otherwise, including when the
                // price is null, PaidVideo opens with tipo "ondemandCanal", the position and the
                // item.
                if((payper_ondemand_tvArrayList.get(position).getPreco()!= null && payper_ondemand_tvArrayList.get(position).getPreco().equalsIgnoreCase("0"))||
                        (payper_ondemand_tvArrayList.get(position).isOndemandSubscribe()||ChannelPlainVIew.isSubscribe)){
                    intent = new Intent(context, OndmandPlayerVideo2.class);
                    intent.putExtra("nome",payper_ondemand_tvArrayList.get(position).getTitulo());
                    intent.putExtra("link",payper_ondemand_tvArrayList.get(position).getLink());
                    intent.putExtra("idOndemand",payper_ondemand_tvArrayList.get(position).getId());
                    intent.putExtra("isTvSubs",ChannelPlainVIew.isSubscribe);
                    intent.putExtra("isVideoSubs",payper_ondemand_tvArrayList.get(position).isOndemandSubscribe());
                    intent.putExtra("preco",payper_ondemand_tvArrayList.get(position).getPreco());
                }else {
                    intent = new Intent(context, PaidVideo.class);
                    intent.putExtra("tipo", "ondemandCanal");
                    intent.putExtra("posicao", position);
                    // The item is cast to Serializable for the extra, so Payper_ondemand_tv must
                    // implement it or the cast throws.
                    intent.putExtra("objecto", (Serializable) payper_ondemand_tvArrayList.get(position));
                }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            ((TextView) holder.itemView.findViewById(R.id.titulo)).setText(payper_ondemand_tvArrayList.get(position).getTitulo());
            TextView tvPreco = holder.itemView.findViewById(R.id.preco);

           // A subscribed item shows no price. Otherwise a null or "0" price reads "Grátis", and
           // any other price is followed by "ECV", so "150" gives "150ECV".
           if(payper_ondemand_tvArrayList.get(position).isOndemandSubscribe() || ChannelPlainVIew.isSubscribe){
                tvPreco.setText("");
            }else if ( payper_ondemand_tvArrayList.get(position).getPreco() == null || payper_ondemand_tvArrayList.get(position).getPreco().equalsIgnoreCase("0")) {
                tvPreco.setText("Grátis");
            } else {
                tvPreco.setText(payper_ondemand_tvArrayList.get(position).getPreco()+"ECV");
            }

            TextView data = holder.itemView.findViewById(R.id.data_view);

            try {
                Calendar dat1 = Calendar.getInstance();
                // dat2 is a clone of dat1, so both share the same time of day and only their date
                // fields differ. The millisecond gap is therefore a multiple of a day, apart from
                // daylight-saving shifts.
                Calendar dat2 = (Calendar) dat1.clone();
                dat1.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));
                // Calendar months are zero-based, hence the minus one on the middle field of the
                // year-month-day string.
                dat2.set(
                        Integer.parseInt(payper_ondemand_tvArrayList.get(position).getData_log().split("-")[0]),
                        Integer.parseInt(payper_ondemand_tvArrayList.get(position).getData_log().split("-")[1]) - 1,
                        Integer.parseInt(payper_ondemand_tvArrayList.get(position).getData_log().split("-")[2]));

                Date date1 = dat1.getTime();
                Date date2 = dat2.getTime();

                long difference = date1.getTime() - date2.getTime();
                // Integer division by 86,400,000 ms gives the day count. A count of 0 shows "Hoje"
                // and 1 shows "Ontem". Any other count, including a negative one for a future
                // date, shows the raw date with the view count.
                long days = difference / (24 * 60 * 60 * 1000);

                if (days == 0) {
                    data.setText("Hoje");
                } else if (days == 1) {
                    data.setText("Ontem");
                } else {
                    data.setText(payper_ondemand_tvArrayList.get(position).getData_log() + " • " + payper_ondemand_tvArrayList.get(position).getTotalView() + " vis");
                }
            } catch (Exception e) {
                // Any parse failure of getData_log, such as a missing part or a non-numeric field,
                // leaves the date label empty.
                data.setText("");
            }

            idcanal = payper_ondemand_tvArrayList.get(position).getCanal_idcanal();
            // The shared imageLoader is initialised before use. The image URL is the backend base
            // followed by getImagem().
            Util.initImagesLoader(context);
            Util.imageLoader.displayImage("https://app.example/api/backend/" + payper_ondemand_tvArrayList.get(position).getImagem(), ((SelectableRoundedImageView) holder.itemView.findViewById(R.id.imagemfundo)), Util.options);


        }

    }

    @Override
    public int getItemCount() {
        return payper_ondemand_tvArrayList.size();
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
