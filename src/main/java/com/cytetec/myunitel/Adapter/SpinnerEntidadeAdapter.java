/*
 * Supplies spinner rows that show the name of each EntidadePagamento. Every row uses the regular
 * font, and the first row is also drawn in grey text on a light grey background.
 */
package com.cytetec.myunitel.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytetec.myunitel.Object.EntidadePagamento;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

import java.util.ArrayList;

public class SpinnerEntidadeAdapter extends BaseAdapter {


    private ArrayList<EntidadePagamento> entidadePagamentos;

    private Context context;
    public SpinnerEntidadeAdapter( Context context,
                              ArrayList<EntidadePagamento> entidadePagamentos){

        this.context=context;
        this.entidadePagamentos=entidadePagamentos;

    }

    @Override
    public int getCount() {
        return entidadePagamentos.size();
    }

    /**
     * Returns null, and getItemId returns 0, so selections must be mapped back to the list by
     * position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        // Reuses the row_cards layout of SpinnerAdapter, which includes the bg container coloured
        // below.
        View rowView = inflater.inflate(R.layout.row_cards, parent, false);
        TextView text = (TextView) rowView.findViewById(R.id.nome);
        text.setText(entidadePagamentos.get(position).getName());


        // Only row 0 gets the grey text and the light grey background.
        if (position == 0) {
            Util.setFont(context, text, "dax.ttf");
            text.setTextColor(Color.parseColor("#929292"));
            LinearLayout bg = (LinearLayout) rowView.findViewById(R.id.bg);
            bg.setBackgroundColor(Color.parseColor("#eeeeee"));
        }
        // Applied to every row; for row 0 it repeats the font already set above.
        Util.setFont(context, text, "dax.ttf");

        return rowView;
    }
}
