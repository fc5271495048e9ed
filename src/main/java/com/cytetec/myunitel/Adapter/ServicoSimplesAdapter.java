/*
 * Lays out information cells, each with a title and a value, that share the screen width. The
 * constructor reads the display width once. Each bind sets the cell width to a third of that width
 * when there are three or more items and to a half when there are two; with one item the layout's
 * own width is kept. Titles are read as HTML and values are shown as plain text.
 */
package com.cytetec.myunitel.Adapter;

import android.content.Context;
import android.graphics.Point;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Object.Info;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

import java.util.ArrayList;

public class ServicoSimplesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Info> infos;
    /**
     * Display width in pixels less 10, measured once in the constructor.
     */
    private int width;

    public ServicoSimplesAdapter(Context context,
                                 ArrayList<Info> infos) {
        this.context = context;
        this.infos = infos;

        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // For example, a 1080 px display gives 1070.
        this.width = size.x - 10;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_servico_simples, parent, false);


        return new RowViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The click handler is empty, so tapping a cell does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        LinearLayout geral = (LinearLayout) holder.itemView.findViewById(R.id.geral);
        // With width 1070, three or more items give (1070 − 12) / 3 = 352 px per cell, and two
        // items give (1070 − 12) / 2 = 529 px.
        if (infos.size() >= 3) {
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams((width - 12) / 3,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            geral.setLayoutParams(parms);
        }
        else if (infos.size() >= 2){
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams((width - 12) / 2,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            geral.setLayoutParams(parms);
        }

        TextView titulo = (TextView) holder.itemView.findViewById(R.id.titulo);
        Util.setFont(context, titulo, "dax.ttf");
        // The title is parsed as HTML, so markup in it is rendered; the value below is set as
        // plain text.
        titulo.setText(Html.fromHtml(infos.get(position).getTitulo()));

        TextView valor = (TextView) holder.itemView.findViewById(R.id.valor);
        Util.setFont(context, valor, "daxbold.ttf");
        valor.setText(infos.get(position).getValor());

    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    class RowViewHolder extends RecyclerView.ViewHolder {
        public RowViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Each position gets its own view type, so a holder is reused only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
