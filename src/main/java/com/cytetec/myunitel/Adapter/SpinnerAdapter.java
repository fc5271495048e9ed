/*
 * Supplies spinner rows that show each MyCards description. The first row is set apart with a bold
 * font on a light grey background; the other rows use the regular font.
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

import com.cytetec.myunitel.Object.MyCards;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

import java.util.ArrayList;

public class SpinnerAdapter extends BaseAdapter {


    private ArrayList<MyCards> myCardses;
    private Context context;
    public SpinnerAdapter( Context context, ArrayList<MyCards> myCardses2){

        this.context=context;
        this.myCardses=myCardses2;

    }

    @Override
    public int getCount() {
        return myCardses.size();
    }

    /**
     * Returns null, and getItemId returns 0, so callers must read the card from their own list by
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

        // A fresh row is inflated on every call; convertView is ignored.
        View rowView = inflater.inflate(R.layout.row_cards, parent, false);
        TextView text = (TextView) rowView.findViewById(R.id.nome);
        text.setText(myCardses.get(position).getDescricao());

        // Only row 0 gets the bold font and the grey background.
        if (position == 0) {
            Util.setFont(context, text, "daxbold.ttf");
            LinearLayout bg = (LinearLayout) rowView.findViewById(R.id.bg);
            bg.setBackgroundColor(Color.parseColor("#eeeeee"));
        } else {
            Util.setFont(context, text, "dax.ttf");
        }

        return rowView;
    }
}
