/*
 * Shows category titles in upper case and keeps one of them highlighted with the accent colour, a
 * bold font and a visible underline view. The highlight is held in two fields shared by all rows,
 * LastTextView and line. The first row to be bound takes the highlight, and each tap moves it to
 * the tapped row. Every tap also posts an ActionEventBus with action "listToShow" and the category
 * string, for whichever subscriber shows the matching list.
 */
package com.cytetec.myunitel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Object.ActionEventBus;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AdapterCategoria extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<String> listString;
    /**
     * Title of the highlighted row, returned to the medium font when another row is tapped.
     */
    private TextView LastTextView=null;
    /**
     * Underline view of the highlighted row, hidden when the highlight moves.
     */
    private LinearLayout line=null;
    /**
     * True until the first bind, which gives the highlight to that row.
     */
    private boolean isFirst;

    public AdapterCategoria(Context context, ArrayList<String> listString) {

        this.context = context;
        this.listString=listString;
        isFirst=true;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

       return new ViewHolder0(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_iten_categoria, parent, false));


    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        final TextView textView= (TextView)holder.itemView.findViewById(R.id.titulo);
        Util.setFont(context,textView,"robotomedium.ttf");
        // Only the displayed text is upper-cased; the event carries the original string, so a row
        // "news" shows NEWS but posts "news".
        textView.setText(listString.get(position).toUpperCase());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                if(LastTextView==null) {
                    LastTextView=textView;
                    line.setVisibility(View.GONE);
                    line= (LinearLayout) holder.itemView.findViewById(R.id.line);
                    line.setVisibility(View.VISIBLE);
                    textView.setTextColor(context.getResources().getColor(R.color.colorAccentCK));
                    Util.setFont(context,textView,"robotobold.ttf");

                }
                else{
                    // The font and colour of the previous title are reset here.
                    Util.setFont(context,LastTextView,"robotomedium.ttf");
                    // This runs before the tapped title is recoloured, so the previous title takes
                    // the tapped title's still-unselected colours.
                    LastTextView.setTextColor(textView.getTextColors());
                    LastTextView=textView;
                    // The old underline is hidden before line is pointed at this row's underline.
                    line.setVisibility(View.GONE);
                    line= (LinearLayout) holder.itemView.findViewById(R.id.line);
                    line.setVisibility(View.VISIBLE);
                    textView.setTextColor(context.getResources().getColor(R.color.colorAccentCK));
                    Util.setFont(context,textView,"robotobold.ttf");
                }


                // The event is posted after the styling and carries the raw category string taken
                // from the list at this position.
                EventBus.getDefault().post(new ActionEventBus("listToShow",listString.get(position)));
            }
        });

        // Runs once per adapter: the first row bound is highlighted without a tap, and no event is
        // posted for it.
        if(isFirst) {
            LastTextView=textView;
            line= (LinearLayout) holder.itemView.findViewById(R.id.line);
            line.setVisibility(View.VISIBLE);
            textView.setTextColor(context.getResources().getColor(R.color.colorAccentCK));
            Util.setFont(context, textView, "robotobold.ttf");
            isFirst = false;
        }



    }


    /**
     * Caches no views, so each bind looks its views up with findViewById.
     */
    class ViewHolder0 extends RecyclerView.ViewHolder{

        public ViewHolder0(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return listString.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so a holder is only reused for
        // its own position.
        return position;
    }

}
