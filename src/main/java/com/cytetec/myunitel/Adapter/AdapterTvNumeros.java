/*
 * Lists phone numbers in a RecyclerView from two parallel lists: numero holds the number text and
 * tipo the line kind at the same index. Each row shows an icon chosen from tipo ("Telemovel", "Pen
 * Net" or anything else, compared ignoring case), the number, and a confirmation mark when the
 * number matches numeroPrincipal. Tapping a row opens a yes/no dialog. Confirming posts an
 * AddNumberOdj carrying that number on the default EventBus, so a subscriber elsewhere acts on the
 * choice.
 */
package com.cytetec.myunitel.Adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Object.AddNumberOdj;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AdapterTvNumeros extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity context;
    private ArrayList<String> numero;
    /**
     * Indexed by the same position as numero; getItemCount counts numero only, so tipo needs at
     * least as many entries or binding throws IndexOutOfBoundsException.
     */
    private ArrayList<String> tipo;
    /**
     * Must not be null, since equalsIgnoreCase is called on it during every bind.
     */
    private String numeroPrincipal;

    public AdapterTvNumeros(Activity context, ArrayList<String> numero,ArrayList<String> tipo, String numeroPrincipal){
        this.context = context;
        this.numero = numero;
        this.tipo = tipo;
        this.numeroPrincipal = numeroPrincipal;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_numeros_tv, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogConfir(position);
            }
        });

        ((ImageView)holder.itemView.findViewById(R.id.tipo)).setImageResource(tipo.get(position).equalsIgnoreCase("Telemovel")?R.drawable.tell: tipo.get(position).equalsIgnoreCase("Pen Net") ? R.drawable.pen:R.drawable.phone);

        // Matching ignores case, so the same number typed in different letter case still gets the
        // confirmed mark.
        if(numeroPrincipal.equalsIgnoreCase(numero.get(position))){
            holder.itemView.findViewById(R.id.confirmed).setVisibility(View.VISIBLE);
        }

        TextView text = ((TextView) holder.itemView.findViewById(R.id.numero));
        Util.setFont(context, text, "dax.ttf");
        text.setText(numero.get(position));
    }

    /**
     * Builds and shows the confirmation dialog for the number at position; "Sim" posts the event
     * and "Não" just cancels the dialog.
     */
    private void DialogConfir(final int position){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage("Deseja adicionar o número " + numero.get(position) +" como número de Gestão de TV?");
        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The event goes to whatever subscribers are registered on the default bus; this
                // adapter's lists are not changed by the confirmation.
                EventBus.getDefault().post(new AddNumberOdj(numero.get(position)));
            }
        });

        builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // show() creates and displays the dialog, and the message TextView can only be found once
        // the dialog content exists, which is why the font is applied after showing.
        AlertDialog alert11 = builder.show();
        TextView textView = (TextView) alert11.findViewById(android.R.id.message);
        Util.setFont(context, textView, "dax.ttf");
    }

    @Override
    public int getItemCount() {
        return numero.size();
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
     * One view type per position, as in the other adapters; the layout does not depend on it.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
