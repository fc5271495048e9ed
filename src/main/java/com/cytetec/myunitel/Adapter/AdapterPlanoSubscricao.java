/*
 * Lists Plano subscription plans as rows showing name and price, and asks for confirmation when a
 * plan is tapped. Confirming posts the chosen Plano on the default EventBus and then calls the
 * static PlanoSubscricao.Dostuff(). Declining only cancels the dialog.
 */
package com.cytetec.myunitel.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Object.Plano;
import com.cytetec.myunitel.PlanoSubscricao;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AdapterPlanoSubscricao extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<Plano> planos;

    public AdapterPlanoSubscricao(Context context, ArrayList<Plano> planos) {
        this.context = context;
        this.planos = planos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_plano_tempo, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The tap uses the position captured at bind time to find the plan in planos, so list
        // changes need a rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogLogOut(position);

            }
        });

        TextView titulo = (TextView) holder.itemView.findViewById(R.id.nomePlano);

        titulo.setText(planos.get(position).getNomePlano());

        TextView valor = (TextView) holder.itemView.findViewById(R.id.valor);


        // getPrice must be non-null. "0" shows " Grátis", and any other value, such as "500",
        // shows "500 ECV".
        if(planos.get(position).getPrice().equalsIgnoreCase("0")){
            valor.setText(" Grátis");
        }else{
            valor.setText(planos.get(position).getPrice()+" ECV");
        }


    }


    class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(View view) {
            super(view);

        }
    }

    private void DialogLogOut(final int posi) {

        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(context);

        // The plan name is read again by posi when the dialog opens, so the question names the
        // plan that was tapped.
        builder.setMessage("Deseja continuar com o subscrição no plano " + planos.get(posi).getNomePlano() + "?");

        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // The event carries the chosen Plano to whatever is registered for that type on
                // the default bus, and Dostuff() is called right after the post.
                EventBus.getDefault().post(planos.get(posi));
                PlanoSubscricao.Dostuff();
            }
        });

        builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert11 = builder.show();

        // The message view is only reachable after show(), which is why the font is set here.
        TextView textView = (TextView) alert11.findViewById(android.R.id.message);

        Util.setFont(context, textView, "dax.ttf");

    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so holders are never shared between rows.
        return (position);
    }

    @Override
    public int getItemCount() {
        return planos.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
