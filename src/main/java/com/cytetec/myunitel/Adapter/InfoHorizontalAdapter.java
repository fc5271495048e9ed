/*
 * Lays out Info cards in a horizontal RecyclerView, sizing each card to about a third of the
 * screen width. The constructor measures the display once and stores the result in width. Each
 * item gets row_info2 when it has an image URL and row_info otherwise, through the
 * position-as-view-type lookup. Binding fills the title (parsed as HTML), the value, the button
 * label and an optional validity date. It also wires the card so a "Carregar" label opens
 * RecargaSaldo with the user's number and a "Trocar" label opens ParceirosActivity.
 */
package com.cytetec.myunitel.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Object.Info;
import com.cytetec.myunitel.ParceirosActivity;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Recarga.RecargaSaldo;
import com.cytetec.myunitel.Util.Util;

import java.util.ArrayList;

public class InfoHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<Info> infos;
    private String numero;

    /**
     * -1 marks that the screen size could not be read; cards then keep the width given by their
     * layout.
     */
    private int width = -1;

    public InfoHorizontalAdapter(Context context, ArrayList<Info> infos, String numero){
        this.context = context;
        this.infos = infos;
        this.numero = numero;
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Display width minus 10 pixels, e.g. 1080 becomes 1070; any exception while measuring
            // leaves width at -1.
            width = (size.x - 10);
        }catch(Exception e){}
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the position; a null or empty image URL selects row_info, anything else
        // row_info2.
        View view = infos.get(viewType).getImgurl() != null && infos.get(viewType).getImgurl().length() != 0 ? LayoutInflater.from(parent.getContext()).inflate(R.layout.row_info2, parent, false):LayoutInflater.from(parent.getContext()).inflate(R.layout.row_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The tap is bound to the geral container, so the whole card is the click target.
        holder.itemView.findViewById(R.id.geral).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = null;

                // The label comparison ignores case; a null label or any other text leaves it
                // null, and the tap then does nothing.
                if(infos.get(position).getBotton_name() != null && infos.get(position).getBotton_name().equalsIgnoreCase("Carregar")){
                    it = new Intent(context, RecargaSaldo.class);
                    it.putExtra("numero",numero);
                }

                if(infos.get(position).getBotton_name() != null && infos.get(position).getBotton_name().equalsIgnoreCase("Trocar")){
                    it = new Intent(context, ParceirosActivity.class);
                }

                if(it != null){
                    // The stored field is a plain Context, so the new-task flag is needed to start
                    // an activity from it.
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                }
            }
        });

        LinearLayout geral = (LinearLayout) holder.itemView.findViewById(R.id.geral);

        if(width != -1){
            // Three cards per screen: e.g. width 1070 gives (1070 - 55) / 3 = 338 pixels per card,
            // with integer division dropping the remainder.
            geral.setLayoutParams(new LinearLayout.LayoutParams((width - 55) / 3, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        TextView titulo = ((TextView) holder.itemView.findViewById(R.id.titulo));
        Util.setFont(context, titulo, "dax.ttf");
        titulo.setText(Html.fromHtml(infos.get(position).getTitulo()));

        TextView valor = ((TextView) holder.itemView.findViewById(R.id.valor));
        Util.setFont(context, valor, "daxbold.ttf");
        valor.setText(infos.get(position).getValor());

        TextView button_name = ((TextView) holder.itemView.findViewById(R.id.botton_nome));
        Util.setFont(context, button_name, "dax.ttf");
        if(infos.get(position).getBotton_name() != null){
            button_name.setText(infos.get(position).getBotton_name() );
        }else{
            // A null label is shown as empty text.
            button_name.setText("");
        }

        // Only a non-null, non-empty end date makes datat visible with the "Valido até" prefix;
        // otherwise its visibility stays as inflated.
        if(infos.get(position).getDatafim() != null && infos.get(position).getDatafim().length() > 0){
            TextView datat = ((TextView) holder.itemView.findViewById(R.id.datat));
            datat.setText("Valido até "+  infos.get(position).getDatafim());
            datat.setVisibility(View.VISIBLE);

            Util.setFont(context, datat, "dax.ttf");
        }
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Position-as-type is what onCreateViewHolder relies on to look up the item and pick its
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
