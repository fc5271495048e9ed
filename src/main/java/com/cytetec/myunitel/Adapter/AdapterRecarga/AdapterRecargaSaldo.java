/*
 * Shows top-up amounts as rows and sends a tap to the matching next screen. Each row's layout is
 * chosen from its tipoAtivacao; its price and optional image are bound, and an optional info label
 * opens ServicoInformativoRecarga. A tap leads to OutrosMontante for a custom amount, to
 * SelecionarNumero when no number is known, or directly to PagamentoWebView with the number, the
 * amount and the item id. onCreateViewHolder depends on getItemViewType returning the position,
 * because it uses the view type to look up the item.
 */
package com.cytetec.myunitel.Adapter.AdapterRecarga;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cytetec.myunitel.Object.ListaData;
import com.cytetec.myunitel.OutrosMontante;
import com.cytetec.myunitel.PagamentoWebView;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Recarga.ServicoInformativoRecarga;
import com.cytetec.myunitel.SelecionarNumero;
import com.cytetec.myunitel.Util.Util;
import com.joooonho.SelectableRoundedImageView;

import java.io.Serializable;
import java.util.ArrayList;

public class AdapterRecargaSaldo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<ListaData> ls;
    /**
     * No number is marked by the text "null"; the value cannot be Java null, since
     * equalsIgnoreCase is called on it in the click handler.
     */
    private String numero;

    public AdapterRecargaSaldo(Context context,
                               ArrayList<ListaData> ls,
                               String numero) {

        this.context = context;
        this.ls = ls;
        this.numero = numero;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v;

        // viewType is the item position (see getItemViewType)
        if (ls.get(viewType).getTipoAtivacao().equalsIgnoreCase("saldo e ativacao")) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_pr_servico_recarga, parent, false);
        }
        else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_pr_sado, parent, false);

        }


        // Only the row at position 7 gets this treatment: before its first draw under a
        // StaggeredGridLayoutManager it stays in one span but its width is doubled, for example
        // from 300 px to 600 px.
        if (viewType == 7) {
            View row = v;
            v.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            ViewGroup.LayoutParams lp = row.getLayoutParams();
                            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                                StaggeredGridLayoutManager.LayoutParams sglp =
                                        (StaggeredGridLayoutManager.LayoutParams) lp;

                                sglp.setFullSpan(false);

                                sglp.width = row.getWidth() * 2;

                                row.setLayoutParams(sglp);

                                ((StaggeredGridLayoutManager) ((RecyclerView) parent)
                                        .getLayoutManager())
                                        .invalidateSpanAssignments();
                            }
                            parent.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }
                    });
        }



        return new RowViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            // Both row layouts must contain a price view, because it is used without a null check.
            TextView text = (TextView) holder.itemView.findViewById(R.id.price);
            text.setText(ls.get(position).getPreco());

        SelectableRoundedImageView iimg = (SelectableRoundedImageView) holder.itemView.findViewById(R.id.image);


        // Only the row_pr_servico_recarga layout may contain the image, so loading runs only when
        // the view exists.
        if (iimg != null) {
            Util.initImagesLoader(context);
            Util.imageLoader.displayImage("https://app.example/api/backend/" + ls.get(position).getImgurl(), iimg, Util.options);
        }


        TextView info = (TextView) holder.itemView.findViewById(R.id.info);

        if (info != null) {
            info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ServicoInformativoRecarga.class);
                    intent.putExtra("objecto", (Serializable) ls.get(position));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }
            });
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removes the currency code from the price, so "500 CVE" becomes "500".
                String valor = ls.get(position).getPreco().replace("CVE", "").trim();


                Intent intent = null;


                // The "Outro Montante" item sends only the number on, and the amount is chosen on
                // the next screen.
                if (ls.get(position).getValor().equalsIgnoreCase("Outro Montante")) {
                    intent = new Intent(context, OutrosMontante.class);


                    // Either branch passes the same text on, "null" included.
                    if (numero.equalsIgnoreCase("null")) {
                        intent.putExtra("numero", "null");
                    } else {
                        intent.putExtra("numero", numero);
                    }
                } else {

                    if (numero.equalsIgnoreCase("null")) {
                        intent = new Intent(context, SelecionarNumero.class);
                        intent.putExtra("numero", "null");

                    } else {
                        intent = new Intent(context, PagamentoWebView.class);
                        intent.putExtra("numero", numero);
                    }


                    // Fixed amounts carry the cleaned value and the item id as text, for example
                    // idBonos "12" for id 12.
                    intent.putExtra("valor", valor);
                    intent.putExtra("idBonos", "" + ls.get(position).getId());

                }



                // Needed because startActivity may be called from a context that is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

    }


    /**
     * Shows Mensagem parsed as HTML in a dialog that cannot be cancelled; OK closes it, and the
     * font is set after show() because only then does the message view exist.
     */
    private void DialogMenssageSucesso(String Mensagem) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                (Activity) context);
        alertDialogBuilder.setMessage(Html.fromHtml(Mensagem));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInf, int id) {

                                dialogInf.cancel();

                            }
                        });


        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it

        alertDialog.show();

        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
        Util.setFont(context, messageText, "dax.ttf");

    }

    @Override
    public int getItemCount() {
        return ls.size();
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
     * Returning the position makes onCreateViewHolder receive the index of the item it builds.
     */
    @Override
    public int getItemViewType(int position) {
        return position;

    }


}
