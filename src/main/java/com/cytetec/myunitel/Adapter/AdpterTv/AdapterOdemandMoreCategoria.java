/*
 * Renders one card per on-demand video in a category, showing its title, price or subscription
 * label, a relative upload date with the view count, and a cover image. A tap opens the video
 * player when the item costs nothing or a subscription covers it, and otherwise opens the payment
 * screen. The label and the tap decision both read the static MoreOndmand.isSubscribe flag, so
 * that flag must already be set when rows are bound. Before the payment screen opens, the tap
 * writes the chosen item's id into MoreOndmand.IdConteudoSelecionado.
 */
package com.cytetec.myunitel.Adapter.AdpterTv;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Object.Payper_ondemand_tv;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.UnitelTV.MoreOndmand;
import com.cytetec.myunitel.UnitelTV.OndmandPlayerVideo2;
import com.cytetec.myunitel.UnitelTV.PaidVideoMais;
import com.cytetec.myunitel.Util.Util;
import com.joooonho.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AdapterOdemandMoreCategoria extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Payper_ondemand_tv> payper_ondemand_tvArrayList;
    private Context context;
    /**
     * Captured once in the constructor, so the "Hoje"/"Ontem" labels are measured against the day
     * the adapter was built, not the day each row is bound.
     */
    private Calendar today;

    public AdapterOdemandMoreCategoria(Context context, ArrayList<Payper_ondemand_tv> payper_ondemand_tvArrayList) {
        this.context = context;
        this.payper_ondemand_tvArrayList = payper_ondemand_tvArrayList;
        today = Calendar.getInstance();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_odemand_more_categoria, parent, false);
        return new ViewHolder0(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((TextView) holder.itemView.findViewById(R.id.titulo)).setText(payper_ondemand_tvArrayList.get(position).getTitulo());

        TextView textViewAux = (TextView) holder.itemView.findViewById(R.id.preco);
        // Label precedence: a subscription to the video wins, then a subscription to the channel,
        // and only after that the price, where null or "0" both read as "Grátis"; for example,
        // price "150" with no subscription shows "150ECV", with no space.
        if (payper_ondemand_tvArrayList.get(position).isOndemandSubscribe()) {
            textViewAux.setText("Subscrito");
        } else if (MoreOndmand.isSubscribe) {
            textViewAux.setText("Grátis");

        } else {
            if (payper_ondemand_tvArrayList.get(position).getPreco() != null) {
                if (payper_ondemand_tvArrayList.get(position).getPreco().equalsIgnoreCase("0"))
                    textViewAux.setText("Grátis");
                else
                    textViewAux.setText(payper_ondemand_tvArrayList.get(position).getPreco() + "ECV");

            } else {
                textViewAux.setText("Grátis");
            }
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentMakeDoc;

                // Free, subscribed video or subscribed channel: play directly; otherwise go to payment
                if (payper_ondemand_tvArrayList.get(position).getPreco() == null || payper_ondemand_tvArrayList.get(position).getPreco().equalsIgnoreCase("0") || payper_ondemand_tvArrayList.get(position).isOndemandSubscribe() || MoreOndmand.isSubscribe) {
                    // The player receives both subscription flags and the raw price, which may be
                    // null here, alongside the title, link and id.
                    intentMakeDoc = new Intent(context, OndmandPlayerVideo2.class);
                    intentMakeDoc.putExtra("nome", payper_ondemand_tvArrayList.get(position).getTitulo());
                    intentMakeDoc.putExtra("link", payper_ondemand_tvArrayList.get(position).getLink());
                    intentMakeDoc.putExtra("idOndemand", payper_ondemand_tvArrayList.get(position).getId());
                    intentMakeDoc.putExtra("isTvSubs", MoreOndmand.isSubscribe);
                    intentMakeDoc.putExtra("isVideoSubs", payper_ondemand_tvArrayList.get(position).isOndemandSubscribe());
                    intentMakeDoc.putExtra("preco", payper_ondemand_tvArrayList.get(position).getPreco());

                } else {
                    // The payment screen gets the whole row object and its adapter position
                    // instead of separate fields.
                    intentMakeDoc = new Intent(context, PaidVideoMais.class);
                    intentMakeDoc.putExtra("tipo", "ondemandCanal");
                    intentMakeDoc.putExtra("posicao", position);
                    intentMakeDoc.putExtra("objecto", payper_ondemand_tvArrayList.get(position));

                    // Stored as a string in a static field so the payment flow can tell which item
                    // was chosen.
                    MoreOndmand.IdConteudoSelecionado = payper_ondemand_tvArrayList.get(position).getId() + "";
                }


                // Needed because the context is a plain Context, and starting an activity from
                // outside an Activity requires a new task.
                intentMakeDoc.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentMakeDoc);

            }
        });

        TextView data_view = (TextView) holder.itemView.findViewById(R.id.data_view);
        try {
            Calendar calendar1 = Calendar.getInstance();
            Calendar calendar2 = (Calendar) calendar1.clone();
            // Both calendars keep the same time of day and only the date parts are overwritten,
            // so the millisecond difference is a whole number of days.
            calendar1.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
            // Expects data_log as "year-month-day"; the month is reduced by one because Calendar
            // months start at zero, so a month field of "03" becomes 2, which is March.
            calendar2.set(Integer.parseInt(payper_ondemand_tvArrayList.get(position).getData_log().split("-")[0]), Integer.parseInt(payper_ondemand_tvArrayList.get(position).getData_log().split("-")[1]) - 1, Integer.parseInt(payper_ondemand_tvArrayList.get(position).getData_log().split("-")[2]));

            Date date1 = calendar1.getTime();
            Date date2 = calendar2.getTime();
            long diff = date1.getTime() - date2.getTime();
            // Example: an item logged the day before today gives a diff of 86,400,000 ms, so
            // numOfDays is 1 and the label reads "Ontem". A future date gives a negative count and
            // falls through to the raw date string.
            long numOfDays = diff / (1000 * 60 * 60 * 24);

            if (numOfDays == 0) {
                data_view.setText("Hoje  • " + payper_ondemand_tvArrayList.get(position).getTotalView() + " vis");
            } else if (numOfDays == 1) {
                data_view.setText("Ontem  • " + payper_ondemand_tvArrayList.get(position).getTotalView() + " vis");
            } else {
                data_view.setText(payper_ondemand_tvArrayList.get(position).getData_log() + " • " + payper_ondemand_tvArrayList.get(position).getTotalView() + " vis");
            }
        } catch (Exception e) {
            // A null data_log, fewer than three dash-separated parts, or non-numeric parts all end
            // here and leave the date line blank.
            data_view.setText("");
        }

        // The shared loader is initialised before its first use on every bind, since displayImage
        // relies on Util.imageLoader and Util.options being ready.
        Util.initImagesLoader(context);
        Util.imageLoader.displayImage("https://portal.example/backend/" + payper_ondemand_tvArrayList.get(position).getImagem(), ((SelectableRoundedImageView) holder.itemView.findViewById(R.id.imagemfundo)), Util.options);

    }


    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is never reused
        // for a different position.
        return position;
    }

    @Override
    public int getItemCount() {
        return payper_ondemand_tvArrayList.size();
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    class ViewHolder0 extends RecyclerView.ViewHolder {

        public ViewHolder0(View itemView) {
            super(itemView);

        }
    }


}
