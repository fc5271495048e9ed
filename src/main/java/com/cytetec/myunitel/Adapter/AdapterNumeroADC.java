/*
 * Shows a list of phone numbers in which tapping a row selects exactly one of them, plus "botao"
 * entries that render an add-number card instead. Each position gets its own view type, and
 * onCreateViewHolder uses that type as an index into numero to pick the layout. numero and tipo
 * are read at the same index, so they must be parallel lists of equal length. A row click sets the
 * row's RadioButton and the static MyUnitel.number together.
 */
package com.cytetec.myunitel.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.InsertNewNumber;
import com.cytetec.myunitel.MyUnitel;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

import java.util.ArrayList;

public class AdapterNumeroADC extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<String> numero,tipo;
    private Activity context;
    /**
     * One-element array so the anonymous listeners can replace the checked button; it holds the
     * radio of the most recently selected row, or null before any click.
     */
    final RadioButton[] lastChached= {null};

    public AdapterNumeroADC(Activity context, ArrayList<String> numero, ArrayList<String> tipo) {

        this.context = context;
        this.numero = numero;
        this.tipo = tipo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        // viewType equals the position (see getItemViewType), so this reads the entry about to be
        // bound; "botao" in any letter case picks the add-number layout.
        if(numero.get(viewType).equalsIgnoreCase("botao")) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_add_adc_number, parent, false);
        }else{
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_numeros_adc, parent, false);
        }
        return new ViewHolder0(v);
    }

    class ViewHolder0 extends RecyclerView.ViewHolder {
        public ViewHolder0(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder v, final int position) {



        if(!numero.get(position).equalsIgnoreCase("botao")) {


            final RadioButton mRadioButton = v.itemView.findViewById(R.id.rbSelect);

            // Forwards a tap on the radio itself to the row, so both paths run the same
            // single-selection logic.
            mRadioButton.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View aView) {
                    v.itemView.performClick();

                }
            }));


            v.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unchecks the previously selected row before checking this one, so at most
                    // one radio is checked.
                    if (lastChached[0] != null) {
                        lastChached[0].setChecked(false);
                    }
                    MyUnitel.number = numero.get(position);
                    lastChached[0] = mRadioButton;
                    mRadioButton.setChecked(true);
                }
            });

            ImageView serv_ = (ImageView) v.itemView.findViewById(R.id.tipo);
            // Icon by tipo, compared case-insensitively: "Telemovel" gets tell, "Pen Net" gets
            // pen, anything else gets phone.
            if(tipo.get(position).equalsIgnoreCase("Telemovel") ){
                serv_.setImageResource(R.drawable.tell);
            }else if(tipo.get(position).equalsIgnoreCase("Pen Net") ){
                serv_.setImageResource(R.drawable.pen);
            }else {
                serv_.setImageResource(R.drawable.phone);
            }
            TextView n = (TextView) v.itemView.findViewById(R.id.numero);
            Util.setFont(context, n, "dax.ttf");
            n.setText(numero.get(position));
        }else{
            v.itemView.findViewById(R.id.card_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens InsertNewNumber with isFromAdc set under request code 10, so the
                    // hosting Activity gets the outcome in its onActivityResult.
                    Intent i = new Intent(context, InsertNewNumber.class);
                    i.putExtra("isFromAdc",true);
                    context.startActivityForResult(i,10);

                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {

        // A distinct type per position means holders are reused only for the same row, which keeps
        // the radio stored in lastChached tied to its number.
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
