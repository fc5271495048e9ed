/*
 * Supplies spinner rows that show the name of each ProdutoParceiro, one plain text row per
 * product.
 */
package com.cytetec.myunitel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytetec.myunitel.Object.ProdutoParceiro;
import com.cytetec.myunitel.R;

import java.util.ArrayList;

public class SpinnerAdapterParceiros extends BaseAdapter {


    private ArrayList<ProdutoParceiro> produtoParceiros;
    private Context context;
    public SpinnerAdapterParceiros( Context context,
                                    ArrayList<ProdutoParceiro> produtoParceiros){

        this.context=context;
        this.produtoParceiros=produtoParceiros;

    }

    @Override
    public int getCount() {
        return produtoParceiros.size();
    }

    /**
     * Returns null, so a caller has to look up the selected product in its own list by position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * The item id is the position itself, so position 2 has id 2.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        // Inflates a new row_spinner_categoria row on every call instead of reusing convertView.
        View rowView = inflater.inflate(R.layout.row_spinner_categoria, parent, false);
        TextView text = (TextView) rowView.findViewById(R.id.nome);
        text.setText(produtoParceiros.get(position).getNome());

        return rowView;
    }
}
