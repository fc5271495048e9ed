/*
 * Lists partners by name and category, optionally with a distance. A tap either returns the chosen
 * partner to the calling activity or opens ParceirosDetalhes for it. isSimular decides: when true,
 * the hosting Activity finishes with RESULT_OK and the partner under the "obj" extra; otherwise
 * the details screen starts with that same extra. Both paths cast the Parceiro to Serializable.
 */
package com.cytetec.myunitel.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Object.Parceiro;
import com.cytetec.myunitel.ParceirosDetalhes;
import com.cytetec.myunitel.R;

import java.io.Serializable;
import java.util.ArrayList;

public class AdapterParceiros extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private ArrayList<Parceiro> parceiroArrayList;
    private Context context;
    /**
     * When false, the distance label and the direction view are hidden in every row.
     */
    private boolean needDistance;
    private boolean isSimular;

    public AdapterParceiros(Context context, ArrayList<Parceiro>  parceiroArrayList,boolean needDistance,boolean isSimular) {

        this.context = context;
        this.parceiroArrayList = parceiroArrayList;
        this.needDistance = needDistance;
        this.isSimular = isSimular;
    }

    /**
     * Leaves isSimular at its default false, so taps always open the details screen.
     */
    public AdapterParceiros(Context context, ArrayList<Parceiro>  parceiroArrayList,boolean needDistance) {

        this.context = context;
        this.parceiroArrayList = parceiroArrayList;
        this.needDistance = needDistance;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_parceiros, parent, false);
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

                if(isSimular){

                    Intent returnIntent = new Intent();
                    // The context must be the Activity started for a result, or the cast fails;
                    // finish() closes it so the caller receives the partner.
                    returnIntent.putExtra("obj",(Serializable) parceiroArrayList.get(position));
                    ((Activity) context).setResult(Activity.RESULT_OK,returnIntent);
                    ((Activity) context).finish();
                }else {

                    Intent i = new Intent(context, ParceirosDetalhes.class);
                    i.putExtra("obj", (Serializable) parceiroArrayList.get(position));
                    // The stored context may not be an Activity, so a new-task flag is set before
                    // starting.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }

            }
        });
        try{
            TextView kelometro = v.itemView.findViewById(R.id.kelometro);

            if(!needDistance){
                kelometro.setVisibility(View.GONE);
                v.itemView.findViewById(R.id.direction).setVisibility(View.GONE);
            }else{
                // The distance string is multiplied by 1.6 and shown with no decimals; for example
                // "5" gives 8.0 and the label "8 km". A null or non-numeric distance throws, and
                // the catch below only logs it.
                double x = 1.6*Float.valueOf(parceiroArrayList.get(position).getDistance());
                kelometro.setText(String.format("%.0f",x)+" km");
            }


        }catch (Exception c){
            Log.e("c",c.getLocalizedMessage());
        }


        ((TextView)v.itemView.findViewById(R.id.nome)).setText(parceiroArrayList.get(position).getNome());
        ((TextView)v.itemView.findViewById(R.id.tipo)).setText(parceiroArrayList.get(position).getNomeCategoria());

    }


    @Override
    public int getItemViewType(int position) {

        // A separate type per position, so holders recycle only for the same row.
        return position;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return parceiroArrayList.size();
    }
}
