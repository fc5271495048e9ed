/*
 * Binds ArrayContent items as service rows, each with a title, an HTML description, a styled
 * button label and an image. Tapping a row opens ServicoInformativo when getTipoAccao equals
 * Informativo, ignoring case, and ServicoItenPlainView otherwise. Either way, the tapped item is
 * passed as the objecto extra.
 */
package com.cytetec.myunitel.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Object.ArrayContent;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.ServicoInformativo;
import com.cytetec.myunitel.ServicoItenPlainView;
import com.cytetec.myunitel.Util.Util;

import java.util.ArrayList;

public class AdapterServicos extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context context;
  private ArrayList<ArrayContent> arrayContents;

  public AdapterServicos(Context context, ArrayList<ArrayContent> arrayContents) {
    this.context = context;
    this.arrayContents = arrayContents;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
      int viewType) {

    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.row_iten_servico, parent, false);

    return new ViewHolder(view);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent;
        // getTipoAccao must be non-null. Any value other than Informativo routes to
        // ServicoItenPlainView.
        if (arrayContents.get(position).getTipoAccao().equalsIgnoreCase("Informativo")) {
          intent = new Intent(context, ServicoInformativo.class);
        } else {
          intent = new Intent(context, ServicoItenPlainView.class);
        }
        // The new-task flag lets startActivity work when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("objecto", arrayContents.get(position));
        context.startActivity(intent);
      }
    });

    TextView titulo = (TextView) holder.itemView.findViewById(R.id.titulo);
    Util.setFont(context, titulo, "daxbold.ttf");
    titulo.setText(arrayContents.get(position).getTitulo());

    TextView desrisao = (TextView) holder.itemView.findViewById(R.id.descrisao);
    Util.setFont(context, desrisao, "dax.ttf");
    // Html.fromHtml renders the description's markup as styled text instead of showing raw tags.
    desrisao.setText(Html.fromHtml(arrayContents.get(position).getDescricao()));

    // Only the font is set on this view, so its text comes from the layout.
    TextView atv = (TextView) holder.itemView.findViewById(R.id.bt);
    Util.setFont(context, atv, "dax.ttf");

    // The loader is initialised on each bind, and the item's image path is joined to the fixed
    // base URL.
    Util.initImagesLoader(context);
    Util.imageLoader.displayImage("https://media.example/backend/" + arrayContents.get(position).getImgurl(),
        (ImageView) holder.itemView.findViewById(R.id.image), Util.options);
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * Each position gets its own view type, so a holder is never reused across positions.
   */
  @Override public int getItemViewType(int position) {
    return (position);
  }

  @Override public int getItemCount() {
    return arrayContents.size();
  }

  @Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
  }
}
