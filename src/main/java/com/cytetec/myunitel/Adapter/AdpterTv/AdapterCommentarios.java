/*
 * Binds a list of Chat comments to RecyclerView rows, each row showing either a loading spinner or
 * the author, message, relative age and avatar. The list is stored by reference, so changes the
 * caller makes to it appear on the next bind. Age comes from the date part of getData_log via
 * Util.diferençaEntreData, and for same-day comments from the hours and minutes of the device
 * clock. getItemViewType returns the position, so every row has its own view type and holders are
 * never reused across positions.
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

import com.cytetec.myunitel.Object.Chat;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

import java.util.ArrayList;
import java.util.Calendar;

public class AdapterCommentarios extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Chat> chats;
    private Context context;

    public AdapterCommentarios(Context context, ArrayList<Chat> chats) {
        this.context=context;
        this.chats=chats;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comentarios, parent, false);
        RecyclerView.ViewHolder vh = new AdapterCommentarios.ItemViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull  RecyclerView.ViewHolder holder, int position) {
        // Items flagged isALoad are placeholders: their row shows only the progress bar and skips
        // all text and image binding.
        if(!chats.get(position).isALoad()){
            // Both visibilities are set in each branch, so a rebound holder never keeps the other
            // state.
            holder.itemView.findViewById(R.id.bb).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.pbHeaderProgress).setVisibility(View.GONE);

            ((TextView)holder.itemView.findViewById(R.id.from)).setText(chats.get(position).getNome());
            ((TextView)holder.itemView.findViewById(R.id.mesagem)).setText(chats.get(position).getMensagem());

            TextView date_coments = holder.itemView.findViewById(R.id.date_coments);
            // getData_log is split on a space into a date part and a time part, and dat[1] is read
            // only in the same-day branch.
            String[] dat = chats.get(position).getData_log().split(" ");
            long difDat = Util.diferençaEntreData(dat[0]);

            // A result of 0 means same day and 1 gives "1 Dia". Any other value, including a
            // negative one, is shown as its absolute value followed by "Dias".
            if (difDat == 0) {
                try {
                    Calendar cal = Calendar.getInstance();
                    Integer hora_actual =     Integer.parseInt(cal.get(Calendar.HOUR_OF_DAY)+"");
                    Integer hora_chat =     Integer.parseInt(dat[1].split(":")[0]);
                    Integer minutos_actual =     Integer.parseInt(cal.get(Calendar.MINUTE)+"");
                    Integer minutos_chat =     Integer.parseInt(dat[1].split(":")[1]);
                    // Hours take priority over minutes. With now at 14:20 and a comment at 14:05,
                    // dif_hora is 0 and dif_min is 15, giving "15 min". With now at 16:10 and a
                    // comment at 14:50, dif_hora is 2, giving "2 hora".
                    int dif_hora  = hora_actual - hora_chat;
                    int dif_min  = minutos_actual - minutos_chat;
                    if(dif_hora==0){
                        if(dif_min!=0){
                            date_coments.setText(Math.abs(dif_min)  +" min");
                        }else{
                            date_coments.setText("Agora");
                        }
                    }else{
                        date_coments.setText(Math.abs(dif_hora)+ " hora");
                    }
                }catch (Exception e){
                    // Reached when the time part is missing or not numeric, and the age label is
                    // then left empty.
                    e.printStackTrace();
                    date_coments.setText("");
                }

            } else if (difDat == 1) {
                date_coments.setText(difDat + " Dia");
            } else {
                date_coments.setText(Math.abs(difDat) + " Dias");
            }
            // The shared static imageLoader is initialised before it is used on every bind. The
            // avatar URL is the backend base followed by getFoto().
            Util.initImagesLoader(context);
            Util.imageLoader.displayImage("https://app.example/api/backend/"+chats.get(position).getFoto(), ((ImageView)holder.itemView.findViewById(R.id.image)),Util.options);

        }else{
            holder.itemView.findViewById(R.id.bb).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.pbHeaderProgress).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return chats.size();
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
