/*
 * Lists numbers with a type icon, and a tap on any row opens PagamentoWebView for that number. The
 * extras combine the row's number, the static SelecionarNumero.valor read at tap time, and the
 * BonousId fixed when the adapter was built. numero and tipo are read at the same position, so
 * they must have equal length.
 */
package com.cytetec.myunitel.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.PagamentoWebView;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.SelecionarNumero;
import com.cytetec.myunitel.Util.Util;

import java.util.ArrayList;

public class AdapterNumeros extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private ArrayList<String> numero,tipo;
    private Context context;
    private String BonousId;

    public AdapterNumeros(Context context, ArrayList<String> numero,ArrayList<String> tipo,String BonousId) {

        this.context = context;
        this.numero = numero;
        this.tipo = tipo;
        this.BonousId = BonousId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;

            // All rows use row_numeros, whatever the viewType.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_numeros, parent, false);

        return new ViewHolder0(v);
    }

    class ViewHolder0 extends RecyclerView.ViewHolder {
        public ViewHolder0(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder v, final int position) {

        v.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, PagamentoWebView.class);
                // The adapter holds a plain Context, which may not be an Activity, and starting an
                // activity from a non-Activity context requires a new-task flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("numero",numero.get(position));
                // Read when the row is tapped, not when the adapter is built, so a later change to
                // SelecionarNumero.valor is picked up.
                intent.putExtra("valor", SelecionarNumero.valor);
                intent.putExtra("idBonos",BonousId);
                context.startActivity(intent);
            }
        });
            ImageView serv_ = (ImageView) v.itemView.findViewById(R.id.tipo);
            // "Telemovel" gets tell, "Pen Net" gets pen, anything else gets phone, compared
            // case-insensitively.
            if(tipo.get(position).equalsIgnoreCase("Telemovel") ){
                serv_.setImageResource(R.drawable.tell);
            }else if(tipo.get(position).equalsIgnoreCase("Pen Net") ){
                serv_.setImageResource(R.drawable.pen);
            }else {
                serv_.setImageResource(R.drawable.phone);
            }

            TextView n = (TextView) v.itemView.findViewById(R.id.numero);
            Util.setFont(context,n,"dax.ttf");
            n.setText(numero.get(position));


    }

    @Override
    public int getItemViewType(int position) {

        // Each position has its own view type, so holders are recycled only for the same row.
        return position;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return numero.size();
    }
}
