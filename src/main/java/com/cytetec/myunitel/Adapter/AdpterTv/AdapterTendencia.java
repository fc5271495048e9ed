/*
 * Binds Tendencia items to trending-video rows in a RecyclerView and turns a tap into either
 * playback or a paid-video screen. Each bind builds a views line whose date part is "Hoje",
 * "Ontem" or the raw logged date, found by comparing the item's data_log with the calendar day the
 * adapter was built. It then fills the title and price box and loads a background image and a
 * channel icon. Free or subscribed items open OndmandPlayerVideo2, and the rest open PaidVideo.
 */
package com.cytetec.myunitel.Adapter.AdpterTv;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Object.Tendencia;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.UnitelTV.OndmandPlayerVideo2;
import com.cytetec.myunitel.UnitelTV.PaidVideo;
import com.cytetec.myunitel.Util.Util;
import com.joooonho.SelectableRoundedImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AdapterTendencia extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Tendencia> tendenciaArrayList;
    private Activity context;
    /**
     * Captured once at construction. The "Hoje"/"Ontem" labels are measured against this day, not
     * the day of each bind.
     */
    private Calendar today;

    public AdapterTendencia(Activity context, ArrayList<Tendencia> tendenciaArrayList) {
        this.context = context;
        this.tendenciaArrayList = tendenciaArrayList;
        today = Calendar.getInstance();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tendencias, parent, false);
        return new ViewHolder0(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // Playback is allowed when the price is exactly "0" or either subscription flag is
                // set.
                if (tendenciaArrayList.get(position).getPreco().equalsIgnoreCase("0") || tendenciaArrayList.get(position).isOndemandSubscribe() || tendenciaArrayList.get(position).isSubscribe()) {
                    intent = new Intent(context, OndmandPlayerVideo2.class);
                    intent.putExtra("nome",tendenciaArrayList.get(position).getTitulo());
                    intent.putExtra("link",tendenciaArrayList.get(position).getLink());
                    intent.putExtra("idOndemand",tendenciaArrayList.get(position).getId());
                    intent.putExtra("isTvSubs",tendenciaArrayList.get(position).isSubscribe());
                    intent.putExtra("isVideoSubs",tendenciaArrayList.get(position).isOndemandSubscribe());
                    intent.putExtra("preco",tendenciaArrayList.get(position).getPreco());
                } else {
                    // Locked items go to PaidVideo with tipo "tendencia_ondemand", their list
                    // position and the item itself.
                    intent = new Intent(context, PaidVideo.class);
                    intent.putExtra("tipo","tendencia_ondemand");
                    intent.putExtra("posicao",position);
                    intent.putExtra("objecto",(Serializable) tendenciaArrayList.get(position));
                }
                // No NEW_TASK flag is needed here, because the context is an Activity.
                context.startActivity(intent);
            }
        });
        TextView quantidadeView = ((TextView) holder.itemView.findViewById(R.id.quantidadeView));

        try{
            Calendar calendar = Calendar.getInstance();

            // date_log is cloned before calendar's date is replaced, so both keep the current time
            // of day and their difference comes from the dates alone.
            Calendar date_log = (Calendar) calendar.clone();
            calendar.set(today.get(Calendar.YEAR),today.get(Calendar.MONTH),today.get(Calendar.DAY_OF_MONTH));
            // data_log is split on "-" as year, month and day. The month is reduced by 1 because
            // Calendar months count from 0, so a middle part of "03" sets index 2.
            date_log.set(Integer.parseInt(tendenciaArrayList.get(position).getData_log().split("-")[0]),Integer.parseInt(tendenciaArrayList.get(position).getData_log().split("-")[1])-1
                    ,Integer.parseInt(tendenciaArrayList.get(position).getData_log().split("-")[2]));
            Date date1 = calendar.getTime();
            Date date2 = date_log.getTime();
            Long diff = date1.getTime() - date2.getTime();

            // Dividing by 86,400,000 ms per day gives whole days. 0 means the build day, 1 the day
            // before, and 172,800,000 ms gives 2, which shows the raw data_log text, as do future
            // dates.
            long premeiro= diff/(24*60*60*1000);
            if(premeiro==0){
                quantidadeView.setText("Hoje"+"  \u2022 "+tendenciaArrayList.get(position).getTotal()+" vis");
            }else  if(premeiro==1){
                quantidadeView.setText("Ontem"+"  \u2022 "+tendenciaArrayList.get(position).getTotal()+" vis");
            }else{
                quantidadeView.setText(tendenciaArrayList.get(position).getData_log()+" \u2022 "+tendenciaArrayList.get(position).getTotal()+" vis");
            }
        }catch (Exception e){
            // A null data_log, too few parts or a non-numeric part leaves the views line blank.
            quantidadeView.setText("");
        }
        ((TextView) holder.itemView.findViewById(R.id.titulo)).setText(tendenciaArrayList.get(position).getTitulo());

        TextView lb_preco = ((TextView) holder.itemView.findViewById(R.id.preco));

        // For subscribed items, INVISIBLE hides the price box but keeps its space in the layout.
        if (tendenciaArrayList.get(position).isOndemandSubscribe()||tendenciaArrayList.get(position).isSubscribe()) {
            holder.itemView.findViewById(R.id.boxPreco).setVisibility(View.INVISIBLE);
        } else {
            // Only a price string exactly "0" shows "Grátis". Anything else is shown with "ECV"
            // appended.
            if (tendenciaArrayList.get(position).getPreco().equalsIgnoreCase("0")) {
                lb_preco.setText("Grátis");
            } else {
                lb_preco.setText(tendenciaArrayList.get(position).getPreco() + "ECV");
            }
        }

        Util.initImagesLoader(context);
        // Two loads share Util.options and the fixed base URL: the background into imagemfundo and
        // the icon into icon_tv.
        Util.imageLoader.displayImage("https://api.example/backend/"+tendenciaArrayList.get(position).getImagem(), ((SelectableRoundedImageView) holder.itemView.findViewById(R.id.imagemfundo)), Util.options);
        Util.imageLoader.displayImage("https://api.example/backend/"+tendenciaArrayList.get(position).getIcon(), ((ImageView) holder.itemView.findViewById(R.id.icon_tv)), Util.options);
    }

    @Override
    public int getItemCount() {
        return tendenciaArrayList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, while onCreateViewHolder inflates row_tendencias for
        // all of them.
        return (position);
    }

    class ViewHolder0 extends RecyclerView.ViewHolder {
        public ViewHolder0(View view) {
            super(view);

        }
    }
}
