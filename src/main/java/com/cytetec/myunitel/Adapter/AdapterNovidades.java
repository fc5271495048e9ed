/*
 * Lists events from ArrayContent items as row_novidades rows showing an image, a title, a place,
 * and a day and month badge taken from the start date. Tapping a row builds an Evento from the
 * item and opens EventosPlainView. Tapping the map button opens MapUnitel with the item's
 * coordinates, place, title, day count and start date as separate extras. If the start date does
 * not yield a day part and a numeric month, the badge is left blank instead of failing the bind.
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

import com.cytetec.myunitel.EventosPlainView;
import com.cytetec.myunitel.MapUnitel;
import com.cytetec.myunitel.Object.ArrayContent;
import com.cytetec.myunitel.Object.Evento;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

import java.util.ArrayList;

public class AdapterNovidades extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ArrayContent> arrayContents;
    private Context context;
    public AdapterNovidades( Context c,ArrayList<ArrayContent>  eventoList) {
        context = c;
        arrayContents = eventoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_novidades, parent, false);
        return new ViewHolder0(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Evento is filled field by field from the list item; both data and data_log
                // take the start date.
                Evento evento= new Evento();
                evento.setNome(arrayContents.get(position).getTitulo());
                evento.setData(arrayContents.get(position).getDatainicio());
                evento.setNum_dias(arrayContents.get(position).getNumerodias());
                evento.setHora(arrayContents.get(position).getHora());
                evento.setImagem(arrayContents.get(position).getImgurl());
                evento.setDescricao(arrayContents.get(position).getDescricao());
                evento.setCoordenadas(arrayContents.get(position).getCoordenadas());
                evento.setIdevento(arrayContents.get(position).getId());
                evento.setData_log(arrayContents.get(position).getDatainicio());
                evento.setLocal(arrayContents.get(position).getLocal());
                Intent intent = new Intent(context, EventosPlainView.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // EventosPlainView receives the whole Evento under key objecto.
                intent.putExtra("objecto", evento);
                context.startActivity(intent);
            }
        });
        // The map button has its own listener, so a tap on it is consumed there and does not also
        // fire the row click.
        holder.itemView.findViewById(R.id.map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MapUnitel.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Extras go under the keys coor, local, noome, n_dia and data; the menu adapter
                // opens MapUnitel without any of them.
                intent.putExtra("coor",arrayContents.get(position).getCoordenadas());
                intent.putExtra("local",arrayContents.get(position).getLocal());
                intent.putExtra("noome",arrayContents.get(position).getTitulo());
                intent.putExtra("n_dia",arrayContents.get(position).getNumerodias());
                intent.putExtra("data",arrayContents.get(position).getDatainicio());
                context.startActivity(intent);
            }
        });
        TextView titulo = (TextView) holder.itemView.findViewById(R.id.titulo);
        titulo.setText(arrayContents.get(position).getTitulo());
        Util.setFont(context,titulo,"daxbold.ttf");

        TextView local = (TextView) holder.itemView.findViewById(R.id.local);
        Util.setFont(context,local,"dax.ttf");
        local.setText(arrayContents.get(position).getLocal());

        // date is expected as yyyy-MM-dd
        String[] spl = arrayContents.get(position).getDatainicio().split("-");
        // Declared outside the try so that both the try and the catch assign it and the setFont
        // after the image load can use it.
        TextView mes;
        // A missing part (ArrayIndexOutOfBoundsException) or a non-numeric month
        // (NumberFormatException) jumps to the catch, which blanks both the day and the month.
        try {

            TextView dia = (TextView) holder.itemView.findViewById(R.id.dia);
            Util.setFont(context, dia, "daxbold.ttf");
            // For a start date written as year-month-day, spl[2] is the day part exactly as
            // written, so "05" is shown as "05".
            dia.setText(spl[2]);

            mes = (TextView) holder.itemView.findViewById(R.id.mes);
            Util.setFont(context, mes, "dax.ttf");
            // The month part is parsed to an int, so "07" gives 7, and Util.getMes turns that
            // number into the displayed text.
            mes.setText(Util.getMes(Integer.parseInt(spl[1])));
        }
        catch (Exception e){
            ((TextView) holder.itemView.findViewById(R.id.dia)).setText("");

            // mes is looked up again here because the try may have failed before assigning it.
            mes = (TextView) holder.itemView.findViewById(R.id.mes);
            mes.setText("");
        }

        Util.initImagesLoader(context);
        Util.imageLoader.displayImage( "https://content.example/app/backend/" +arrayContents.get(position).getImgurl(), ((ImageView) holder.itemView.findViewById(R.id.image)), Util.options );
        Util.setFont(context, mes, "dax.ttf");
    }

    @Override
    public int getItemCount() {
        return arrayContents.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Every position is its own view type, so holders are never shared between different events.
     */
    @Override public int getItemViewType(int position) {
        return position;
    }

    class ViewHolder0 extends RecyclerView.ViewHolder{
        public ViewHolder0(View itemView) {
            super(itemView);
        }

    }
}
