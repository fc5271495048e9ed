/*
 * Binds EventoTv objects to the same row_proximos_eventos rows as AdapterProximosEventos: header
 * sized from the screen width, category, title, price and date/time labels, and an image through
 * Util.imageLoader. The difference is the tap gate. Here only a free price or the event's own
 * subscription opens playback, while the price label still treats the static
 * ChannelPlainVIew.isSubscribe flag as access. A tap starts PlayerComment2 or PaidVideo through
 * the given context.
 */
package com.cytetec.myunitel.Adapter.AdpterTv;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Object.EventoTv;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.UnitelTV.ChannelPlainVIew;
import com.cytetec.myunitel.UnitelTV.PaidVideo;
import com.cytetec.myunitel.UnitelTV.PlayerComment2;
import com.cytetec.myunitel.Util.Util;
import com.joooonho.SelectableRoundedImageView;

import java.io.Serializable;
import java.util.ArrayList;

public class AdapterProximosEventosT1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference: getItemCount, binds and taps all read this list as it stands at that
     * moment.
     */
    private ArrayList<EventoTv> eventoTvArrayList;
    private Context context;
    /**
     * Pixel width of the default display, measured once in the constructor and used to size each
     * row header.
     */
    private int width;

    public AdapterProximosEventosT1(Context context, ArrayList<EventoTv> eventoTvArrayList) {
        this.context = context;
        this.eventoTvArrayList = eventoTvArrayList;
        Display display =((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        int height = size.y;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The same layout is inflated for every view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_proximos_eventos, parent, false);
        return new ViewHolder0(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The listener captures the position of this bind and reads the list at tap time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // The channel subscription flag is not part of this gate. A channel subscriber
                // tapping a priced event they have not bought individually reaches PaidVideo, even
                // though the label hides the price for them.
                if(eventoTvArrayList.get(position).getPreco().equalsIgnoreCase("0")||eventoTvArrayList.get(position).isSubscribe()){
                    // the event is playable only once its start date/time has been reached
                    if(Util.diferençaEntreDataTime(eventoTvArrayList.get(position).getDatainicio(),eventoTvArrayList.get(position).getHorainicio())<=0){
                        intent = new Intent(context, PlayerComment2.class);
                        // Extras are matched by key on the receiving side, so these strings,
                        // including "desciption", must stay in step with PlayerComment2.
                        intent.putExtra("id",""+eventoTvArrayList.get(position).getId());
                        intent.putExtra("objecto", (Serializable) eventoTvArrayList.get(position));
                        intent.putExtra("tipo","payperview");
                        intent.putExtra("link",eventoTvArrayList.get(position).getLink());
                        intent.putExtra("desciption",eventoTvArrayList.get(position).getTitulo());
                        intent.putExtra("isLiveEnd",eventoTvArrayList.get(position).getIsEnded());
                        intent.putExtra("isLiveSubs",eventoTvArrayList.get(position).isSubscribe());
                        intent.putExtra("isTvSubs",ChannelPlainVIew.isSubscribe);
                        intent.putExtra("preco",eventoTvArrayList.get(position).getPreco());
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not
                        // an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }else{
                        // An allowed event that has not started goes to PaidVideo with its
                        // position and the channel flag as "isTvSubscrive".
                        intent = new Intent(context, PaidVideo.class);
                        intent.putExtra("objecto",(Serializable) eventoTvArrayList.get(position));
                        intent.putExtra("tipo","payperview");
                        intent.putExtra("posicao",position);
                        intent.putExtra("isTvSubscrive",ChannelPlainVIew.isSubscribe);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }else{
                    // A paid, unsubscribed event goes to PaidVideo without the "isTvSubscrive"
                    // extra.
                    intent = new Intent(context, PaidVideo.class);
                    intent.putExtra("objecto",(Serializable) eventoTvArrayList.get(position));
                    intent.putExtra("tipo","payperview");
                    intent.putExtra("posicao",position);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);

            }
        });
        Resources r = context.getResources();
        // applyDimension in pixel units returns width as is. The header gets width minus 100 px,
        // so a 720 px screen gives 620 px.
        float head = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, width, r.getDisplayMetrics());
        LinearLayout a_layout  = (LinearLayout) holder.itemView.findViewById(R.id.head);
        a_layout.setLayoutParams(new LinearLayout.LayoutParams((int)(head-100), LinearLayout.LayoutParams.WRAP_CONTENT));

        ((TextView)holder.itemView.findViewById(R.id.nomecategoria)).setText(eventoTvArrayList.get(position).getNomeCategoria());
        ((TextView)holder.itemView.findViewById(R.id.titulo)).setText(eventoTvArrayList.get(position).getTitulo());

        TextView lb_preco = ((TextView)holder.itemView.findViewById(R.id.preco));

        // Here the channel flag does count: subscribers see an empty price. Others see "Grátis"
        // for exactly "0" or the price followed by "ECV".
        if(ChannelPlainVIew.isSubscribe||eventoTvArrayList.get(position).isSubscribe()){
            lb_preco.setText("");
        }else{
            if(eventoTvArrayList.get(position).getPreco().equalsIgnoreCase("0")){
                lb_preco.setText("Grátis");
            }else{
                lb_preco.setText(eventoTvArrayList.get(position).getPreco()+"ECV");
            }
        }
        TextView v = ((TextView)holder.itemView.findViewById(R.id.data_hora));
        try{
            // The third "-" part is shown first, then three characters of Util.getMes for the
            // second part, then hour and minute from the ":" split.
            String[]data_parst = eventoTvArrayList.get(position).getDatainicio().split("-");
            String[] hora_parts = eventoTvArrayList.get(position).getHorainicio().split(":");
            v.setText(data_parst[2]+" "+Util.getMes(Integer.valueOf(data_parst[1]))
                    .substring(0,3)+". "+hora_parts[0]+":"+hora_parts[1]);
        }catch (Exception ex){
            // Missing parts, a non-numeric middle part, a short Util.getMes result or null fields
            // all end here with a blank label.
            v.setText("");
        }
        Util.initImagesLoader(context);
        // The image path from the event is appended to a fixed base URL after the loader is
        // initialised.
        Util.imageLoader.displayImage("https://api.example/backend/"+eventoTvArrayList.get(position).getImagem(), ((SelectableRoundedImageView) holder.itemView.findViewById(R.id.imagem)), Util.options);
    }

    @Override
    public int getItemCount() {
        return eventoTvArrayList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row a distinct view type.
        return (position);
    }

    class ViewHolder0 extends RecyclerView.ViewHolder {
        public ViewHolder0(View view) {
            super(view);

        }
    }
}
