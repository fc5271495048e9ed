/*
 * Binds SubServico items as service rows, each with a title, an HTML description, a price, an
 * image and an activate button. Tapping the row or the maisIn view copies title, description,
 * image, id and price into a new ArrayContent, and opens ServicoInformativo with it and tipo "ss".
 * The activate button opens SelecionarNumeroProduto with the SubServico only when the local
 * DatabaseHandler holds at least one product, and otherwise shows a dialog. For Informativo items
 * that button is hidden and its text cleared.
 */
package com.cytetec.myunitel.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Object.ArrayContent;
import com.cytetec.myunitel.Object.SubServico;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.SelecionarNumeroProduto;
import com.cytetec.myunitel.ServicoInformativo;
import com.cytetec.myunitel.Util.Util;

import java.util.ArrayList;

public class AdapterServicosPlainView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context context;
  private ArrayList<SubServico> subServicos;

  public AdapterServicosPlainView(Context context, ArrayList<SubServico> subServicos) {
    this.context = context;
    this.subServicos = subServicos;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
      int viewType) {

    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.row_iten_servico_plain, parent, false);

    return new ViewHolder(view);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        // A new ArrayContent is built because ServicoInformativo receives that type here. Only
        // these five fields are carried over from the SubServico.
        ArrayContent arrayContent = new ArrayContent();

        arrayContent.setTitulo(subServicos.get(position).getTitulo());
        arrayContent.setDescricao(subServicos.get(position).getDescricao());
        arrayContent.setImgurl(subServicos.get(position).getImgurl());
        arrayContent.setId(subServicos.get(position).getId());
        arrayContent.setPreco(subServicos.get(position).getPreco());

        Intent intent = new Intent(context, ServicoInformativo.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("objecto", arrayContent);
        intent.putExtra("tipo", "ss");
        context.startActivity(intent);
      }
    });

    // getTipoAccao must be non-null. Informativo items get no visible activate button.
    if (subServicos.get(position).getTipoAccao().equalsIgnoreCase("Informativo")) {
      holder.itemView.findViewById(R.id.btAtivar).setVisibility(View.GONE);
    }

    // This does the same as the row tap, so both entry points reach the same detail screen with
    // the same extras.
    holder.itemView.findViewById(R.id.maisIn).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ArrayContent arrayContent = new ArrayContent();

        arrayContent.setTitulo(subServicos.get(position).getTitulo());
        arrayContent.setDescricao(subServicos.get(position).getDescricao());
        arrayContent.setImgurl(subServicos.get(position).getImgurl());
        arrayContent.setPreco(subServicos.get(position).getPreco());
        arrayContent.setId(subServicos.get(position).getId());

        Intent intent = new Intent(context, ServicoInformativo.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("objecto", arrayContent);
        intent.putExtra("tipo", "ss");
        context.startActivity(intent);
      }
    });

    holder.itemView.findViewById(R.id.btAtivar).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        // A new DatabaseHandler is created on each tap, and the product list is read only to check
        // that it is not empty.
        DatabaseHandler databaseHandler = new DatabaseHandler(context);

        if (databaseHandler.getProdutos().size() > 0) {
          Intent intent = new Intent(context, SelecionarNumeroProduto.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          // Unlike the detail path, this passes the SubServico itself rather than an ArrayContent
          // copy.
          intent.putExtra("objecto", subServicos.get(position));

          context.startActivity(intent);
        } else {
          DialogMenssage("É necessário ter pelo menos um número adicionado para poder ativar um serviço");
        }
      }
    });

    // The label is also blanked for Informativo items, on top of the view being hidden above.
    if (subServicos.get(position).getTipoAccao().equalsIgnoreCase("Informativo")) {
      ((TextView) holder.itemView.findViewById(R.id.btAtivar)).setText("");
    }

    TextView titulo = (TextView) holder.itemView.findViewById(R.id.titulo);
    Util.setFont(context, titulo, "daxbold.ttf");

    titulo.setText(subServicos.get(position).getTitulo());

    TextView desrisao = (TextView) holder.itemView.findViewById(R.id.descrisao);
    Util.setFont(context, desrisao, "dax.ttf");
    desrisao.setText(Html.fromHtml(subServicos.get(position).getDescricao()));

    TextView preco = (TextView) holder.itemView.findViewById(R.id.preco);
    Util.setFont(context, preco, "daxbold.ttf");

    // A price of "0" or "0 CVE", ignoring case, is rewritten to Gratuito on the model itself.
    // Later binds and the ArrayContent built on tap therefore see Gratuito, not the number.
    if (subServicos.get(position).getPreco().equalsIgnoreCase("0 CVE") ||
        subServicos.get(position).getPreco().equalsIgnoreCase("0")) {
      subServicos.get(position).setPreco("Gratuito");
    }

    preco.setText(subServicos.get(position).getPreco());

    TextView atv = (TextView) holder.itemView.findViewById(R.id.btAtivar);
    Util.setFont(context, atv, "dax.ttf");

    Util.initImagesLoader(context);
    // The image path is appended to the fixed base URL after the loader is initialised.
    Util.imageLoader.displayImage("https://media.example/backend/" + subServicos.get(position).getImgurl(),
        (ImageView) holder.itemView.findViewById(R.id.image), Util.options);
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * Returning the position gives each row a unique view type, so holders stay tied to one
   * position.
   */
  @Override public int getItemViewType(int position) {
    return (position);
  }

  @Override public int getItemCount() {
    return subServicos.size();
  }

  @Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
  }

  private void DialogMenssage(String msg) {
    AlertDialog.Builder builder;
    // The cast requires context to be an Activity, and the builder is themed with
    // R.style.myDialog.
    builder = new AlertDialog.Builder(new ContextThemeWrapper(((Activity) context), R.style.myDialog));
    builder.setMessage(msg);
    // The listener does nothing. AlertDialog buttons dismiss the dialog by default, so OK still
    // closes it.
    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {

      }
    });

    AlertDialog alert11 = builder.show();
    // The message view is found only after show(), so the dax.ttf font is set once the dialog is
    // built.
    TextView textView = (TextView) alert11.findViewById(android.R.id.message);
    Util.setFont(context, textView, "dax.ttf");
  }
}
