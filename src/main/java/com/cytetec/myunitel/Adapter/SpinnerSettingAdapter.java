package com.cytetec.myunitel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytetec.myunitel.R;

import java.util.ArrayList;

/**
 * Spinner over plain strings; getItem gives the string, as Activar_servico reads it back.
 */
public class SpinnerSettingAdapter extends BaseAdapter {

    private ArrayList<String> lista;
    private Context context;

    public SpinnerSettingAdapter(Context context, ArrayList<String> lista) {
        this.context = context;
        this.lista = lista;
    }

    @Override
    public int getCount() {
        return lista.size();
    }

    @Override
    public Object getItem(int position) {
        return lista.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.row_spinner_categoria, parent, false);
        ((TextView) rowView.findViewById(R.id.nome)).setText(lista.get(position));
        return rowView;
    }
}
