/*
 * Lays out Info cards in a horizontal RecyclerView, each about a third of the screen wide, using a
 * display width measured once in the constructor. Like InfoHorizontalAdapter, it chooses row_info2
 * or row_info by whether the item has an image URL and binds title, value and an optional validity
 * date. It differs in four ways: the tap is bound to the label view, "Carregar" opens NovaRecarga
 * with the number, the card width subtracts 12 instead of 55, and the label text is treated
 * differently.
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

import com.cytetec.myunitel.NovaRecarga;
import com.cytetec.myunitel.Object.Info;
import com.cytetec.myunitel.ParceirosActivity;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

import java.util.ArrayList;

public class InfoHorizontalAdapterPerfil extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<Info> infos;
    private String numero;
    /**
     * -1 marks that the screen size could not be read; cards then keep their layout width.
     */
    private int width = -1;

    public InfoHorizontalAdapterPerfil(Context context, ArrayList<Info> infos, String numero){
        this.context = context;
        this.infos = infos;
        this.numero = numero;
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Display width minus 10 pixels, e.g. 1080 becomes 1070; an exception while measuring
            // keeps -1.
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
        // The click handler is attached to botton_nome.
        holder.itemView.findViewById(R.id.botton_nome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = null;

                // Comparison ignores case; a match opens NovaRecarga with the number under the
                // "numero" key.
                if(infos.get(position).getBotton_nome() != null && infos.get(position).getBotton_nome().equalsIgnoreCase("Carregar")){
                    it = new Intent(context, NovaRecarga.class);
                    it.putExtra("numero",numero);
                }

                if(infos.get(position).getBotton_name() != null && infos.get(position).getBotton_name().equalsIgnoreCase("Trocar")){
                    it = new Intent(context, ParceirosActivity.class);
                }

                // When no label matched, it stays null and the tap does nothing.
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
            // e.g. width 1070 gives (1070 - 12) / 3 = 352 pixels per card, with integer division
            // dropping the remainder.
            geral.setLayoutParams(new LinearLayout.LayoutParams((width - 12) / 3, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        TextView titulo = ((TextView) holder.itemView.findViewById(R.id.titulo));
        Util.setFont(context, titulo, "dax.ttf");
        titulo.setText(Html.fromHtml(infos.get(position).getTitulo()));

        TextView valor = ((TextView) holder.itemView.findViewById(R.id.valor));
        Util.setFont(context, valor, "daxbold.ttf");
        valor.setText(infos.get(position).getValor());

        TextView button_name = ((TextView) holder.itemView.findViewById(R.id.botton_nome));
        Util.setFont(context, button_name, "dax.ttf");

        // A "trocar" label shows as empty text.
        if(infos.get(position).getBotton_nome() != null){
            // Case is ignored, so "Trocar" is blanked too; when the label is null neither branch
            // runs and no text is set here.
            if(!infos.get(position).getBotton_nome().equalsIgnoreCase("trocar")){
                button_name.setText(infos.get(position).getBotton_nome());
            }else{
                button_name.setText("");
            }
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
     * Position-as-type lets onCreateViewHolder look up the item and choose its layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
