/*
 * Binds a list of EventoTv objects to upcoming-event rows in a RecyclerView and turns a tap on a
 * row into an activity launch. Each bind does four things: it sizes the row header from the screen
 * width measured once in the constructor, fills the category, title, price and start date/time
 * labels, and loads the event image through Util.imageLoader. Both the tap handler and the price
 * label combine the static ChannelPlainVIew.isSubscribe flag with the event's price and its own
 * subscription. The handler reads that flag at tap time, while the label reads it at bind time.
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

public class AdapterProximosEventos extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is held by reference, not copied, and getItemCount, every bind and every tap index
     * it directly.
     */
    private ArrayList<EventoTv> eventoTvArrayList;
    private Context context;
    /**
     * Screen width in pixels, set only in the constructor, so a later rotation or resize leaves it
     * unchanged.
     */
    private int width;

    public AdapterProximosEventos(Context context, ArrayList<EventoTv> eventoTvArrayList) {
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

        // Every view type inflates the same row_proximos_eventos layout, and viewType is not
        // consulted.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_proximos_eventos, parent, false);
        return new ViewHolder0(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Each bind installs a fresh listener that replaces the previous one and captures this
        // bind's position, which it uses to index the list when the row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // Access comes from the channel subscription flag, a price equal to "0", or the
                // event's own subscription. equalsIgnoreCase compares the whole string, so a price
                // such as "0.00" does not count as free.
                if(ChannelPlainVIew.isSubscribe||eventoTvArrayList.get(position).getPreco().equalsIgnoreCase("0")||eventoTvArrayList.get(position).isSubscribe()){
                    // the event is playable only once its start date/time has been reached
                    if(Util.diferençaEntreDataTime(eventoTvArrayList.get(position).getDatainicio(),eventoTvArrayList.get(position).getHorainicio())<=0){
                        intent = new Intent(context, PlayerComment2.class);
                        // Extras are fetched by key on the receiving side, so key strings here,
                        // including "desciption", must match the keys PlayerComment2 asks for.
                        intent.putExtra("id",""+eventoTvArrayList.get(position).getId());
                        intent.putExtra("objecto", (Serializable) eventoTvArrayList.get(position));
                        intent.putExtra("tipo","payperview");
                        intent.putExtra("link",eventoTvArrayList.get(position).getLink());
                        intent.putExtra("desciption",eventoTvArrayList.get(position).getTitulo());
                        intent.putExtra("isLiveEnd",eventoTvArrayList.get(position).getIsEnded());
                        intent.putExtra("isLiveSubs",eventoTvArrayList.get(position).isSubscribe());
                        intent.putExtra("isTvSubs",ChannelPlainVIew.isSubscribe);
                        intent.putExtra("preco",eventoTvArrayList.get(position).getPreco());
                        // FLAG_ACTIVITY_NEW_TASK is needed for startActivity when the context is
                        // not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }else{
                        // When access is allowed but the event has not started, PaidVideo gets the
                        // event, its list position and the channel flag under "isTvSubscrive".
                        intent = new Intent(context, PaidVideo.class);
                        intent.putExtra("objecto",(Serializable) eventoTvArrayList.get(position));
                        intent.putExtra("tipo","payperview");
                        intent.putExtra("posicao",position);
                        intent.putExtra("isTvSubscrive",ChannelPlainVIew.isSubscribe);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }else{
                    // Without access, PaidVideo gets the same extras except "isTvSubscrive", which
                    // is not put on this path.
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
        // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so head equals width.
        // The header is then set 100 px narrower: a 1080 px screen gives a 980 px header.
        float head = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, width, r.getDisplayMetrics());
        LinearLayout a_layout  = (LinearLayout) holder.itemView.findViewById(R.id.head);
        a_layout.setLayoutParams(new LinearLayout.LayoutParams((int)(head-100), LinearLayout.LayoutParams.WRAP_CONTENT));

        ((TextView)holder.itemView.findViewById(R.id.nomecategoria)).setText(eventoTvArrayList.get(position).getNomeCategoria());
        ((TextView)holder.itemView.findViewById(R.id.titulo)).setText(eventoTvArrayList.get(position).getTitulo());

        TextView lb_preco = ((TextView)holder.itemView.findViewById(R.id.preco));

        // Subscribed rows show no price. Otherwise "0" shows "Grátis", and any other price gets
        // "ECV" appended with no space, so "500" shows "500ECV".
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
            // The date is split on "-" and the time on ":". The label joins the third date part,
            // the first three characters of what Util.getMes returns for the second part plus a
            // period, and the first two time parts as hour:minute.
            String[]data_parst = eventoTvArrayList.get(position).getDatainicio().split("-");
            String[] hora_parts = eventoTvArrayList.get(position).getHorainicio().split(":");
            v.setText(data_parst[2]+" "+Util.getMes(Integer.valueOf(data_parst[1]))
                    .substring(0,3)+". "+hora_parts[0]+":"+hora_parts[1]);
        }catch (Exception ex){
            // Any failure blanks the label instead of failing the bind, for example too few parts,
            // a non-numeric middle part or a Util.getMes result shorter than three characters.
            v.setText("");
        }
        // The loader is initialised on every bind before Util.imageLoader is used, and the image
        // path is appended to a fixed base URL.
        Util.initImagesLoader(context);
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
        // Each position reports its own view type, so RecyclerView keeps the rows of different
        // positions in separate recycling pools.
        return (position);
    }

    class ViewHolder0 extends RecyclerView.ViewHolder {
        public ViewHolder0(View view) {
            super(view);

        }
    }
}
