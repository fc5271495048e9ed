/*
 * Feeds a Spinner one text row per Canal, showing the channel name in the dax.ttf font applied
 * through Util.setFont.
 */
package com.cytetec.myunitel.Adapter.AdpterTv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytetec.myunitel.Object.Canal;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

import java.util.ArrayList;

public class AdapterSpinnerCanal extends BaseAdapter {

    private ArrayList<Canal> nomeCanal;
    private Context context;



    public AdapterSpinnerCanal(Context context, ArrayList<Canal> nomeCanal) {
        this.nomeCanal = nomeCanal;
        this.context = context;
    }

    public int getCount() {
        return nomeCanal.size();
    }



    /**
     * Inflates a new row on each call. BaseAdapter's default getDropDownView delegates here, so
     * the open list and the closed selection share this layout.
     */
    public View getView(int i, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.spinnertxt_canal_seleted, parent, false);

        TextView nome = (TextView) row.findViewById(R.id.nome);
        nome.setText(nomeCanal.get(i).getNome());
        Util.setFont(context,nome,"dax.ttf");

        return row;
    }

    /**
     * Every item reports id 0 and getItem gives null, so the chosen Canal has to be taken from the
     * list by position.
     */
    public long getItemId(int i) {
        return 0;
    }

    public Object getItem(int arg0) {
        return null;
    }
}
