/*
 * Shows regions as rows with a name and an image, and lets the user toggle each region in or out
 * of the regioesAdd list held by the hosting ParceirosActivity. The adapter's context must be that
 * activity, since both the check and the update cast it. A tap looks for a Regiao with the same id
 * in regioesAdd. If there is none, it adds the region and shows the selected background and check
 * mark. Otherwise it removes the region and restores the plain background.
 */
package com.cytetec.myunitel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Object.Regiao;
import com.cytetec.myunitel.ParceirosActivity;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

import java.util.ArrayList;

public class AdapterRegioes extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Context context;
  private ArrayList<Regiao> regiaoArrayList;
  /**
   * This flag is shared by all rows and only holds a meaningful value during one run of a click
   * handler, which clears it before scanning.
   */
  boolean exist = false;

  public AdapterRegioes(Context context, ArrayList<Regiao> regiaoArrayList) {
    this.context = context;
    this.regiaoArrayList = regiaoArrayList;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
      int viewType) {

    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.row_regioes, parent, false);

    return new ViewHolder(view);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

    final RelativeLayout rlRegioes = (RelativeLayout) holder.itemView.findViewById(R.id.rlRegioes);

    // Reset the "region already selected" flag.
    exist = false;

    holder.itemView.setOnClickListener(new View.OnClickListener() {

      @Override public void onClick(View v) {

        exist = false;
        // Regions are matched by getIdregiao, ignoring case, and the loop keeps scanning after a
        // match.
        for (int i = 0; i < ((ParceirosActivity) context).regioesAdd.size(); i++) {

          if (((ParceirosActivity) context).regioesAdd.get(i)
              .getIdregiao()
              .equalsIgnoreCase(regiaoArrayList.get(position).getIdregiao())) {

            exist = true;
          }
        }

        // Not found means the region is being selected, so the styling and the list change are
        // applied together to keep the row and regioesAdd in agreement.
        if (!exist) {
          rlRegioes.setBackgroundResource(R.drawable.regiao_shape_selected);
          holder.itemView.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
          ((ParceirosActivity) context).regioesAdd.add(regiaoArrayList.get(position));
        } else {
          rlRegioes.setBackgroundResource(R.drawable.regiao_shape);
          holder.itemView.findViewById(R.id.imgSelected).setVisibility(View.GONE);
          ((ParceirosActivity) context).regioesAdd.remove(regiaoArrayList.get(position));
        }
      }
    });

    TextView nome = (TextView) holder.itemView.findViewById(R.id.nome);
    nome.setText(regiaoArrayList.get(position).getNome());

    Util.initImagesLoader(context);
    if (regiaoArrayList.get(position).getImg() != null) {
      if (regiaoArrayList.get(position).getImg().startsWith("https://") ||
          regiaoArrayList.get(position).getImg().startsWith("http://")) {
        Util.imageLoader.displayImage(regiaoArrayList.get(position).getImg(),
            (ImageView) holder.itemView.findViewById(R.id.ilhaImg), Util.options);
      } else {
        Util.imageLoader.displayImage("https://media.example/backend/" + regiaoArrayList.get(position).getImg(),
            (ImageView) holder.itemView.findViewById(R.id.ilhaImg), Util.options);
      }
    }
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * Returning the position makes every row a distinct view type, so a holder is reused only for
   * its own position.
   */
  @Override public int getItemViewType(int position) {
    return (position);
  }

  @Override public int getItemCount() {
    return regiaoArrayList.size();
  }

  @Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
  }
}
