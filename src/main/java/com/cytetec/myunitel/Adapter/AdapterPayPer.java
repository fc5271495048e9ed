/*
 * Binds Payper_Ondemand items into row_payper rows and turns a tap on a row into navigation. Each
 * row shows the title, the category, a cover image, and either a price or an ownership label. The
 * isPayperView flag, fixed at construction, picks one of two modes. In pay-per-view mode every tap
 * opens OnDemand_PayPerView_PlainView. In on-demand mode a tap opens StreemPlayerOndemand only
 * when access is granted, and otherwise shows a message dialog. Both launches pass the whole list
 * and the tapped index, and first record the index and mode in static fields of TVChannel.
 */
package com.cytetec.myunitel.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Object.Payper_Ondemand;
import com.cytetec.myunitel.OnDemand_PayPerView_PlainView;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.StreemPlayerOndemand;
import com.cytetec.myunitel.TVChannel;
import com.cytetec.myunitel.Util.Util;

import java.util.ArrayList;

public class AdapterPayPer extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<Payper_Ondemand> payper_ondemands;
    private String codigoSubcricicao;
    /**
     * Defaults to false, so the three-argument constructor builds an adapter in on-demand mode.
     */
    private boolean isPayperView = false;

    public AdapterPayPer(Context context, ArrayList<Payper_Ondemand> payper_ondemands, String codigoSubcricicao) {
        this.context = context;
        this.payper_ondemands = payper_ondemands;
        this.codigoSubcricicao = codigoSubcricicao;
    }

    public AdapterPayPer(Context context, ArrayList<Payper_Ondemand> payper_ondemands, String codigoSubcricicao, boolean isPayperView) {
        this.context = context;
        this.payper_ondemands = payper_ondemands;
        this.codigoSubcricicao = codigoSubcricicao;
        this.isPayperView = isPayperView;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_payper, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The listener keeps the position it was bound with, so changes to the list must be
        // followed by a notify call that rebinds the rows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These static fields on TVChannel are written before either launch, so the
                // destination screen can read which row and mode were chosen.
                TVChannel.position = position;
                TVChannel.isPayperView = isPayperView;

                if (isPayperView) {
                    Intent intent = new Intent(context, OnDemand_PayPerView_PlainView.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed because startActivity on a Context that is
                    // not an Activity throws without it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The full list travels with the index, so the next screen receives every
                    // item, not just the tapped one.
                    intent.putExtra("objecto", payper_ondemands);
                    intent.putExtra("position", position);
                    intent.putExtra("codigoSubcricicao", codigoSubcricicao);
                    intent.putExtra("isPayperView", isPayperView);
                    context.startActivity(intent);
                } else {
                    // Access is granted by an item-level subscription, or by codigoSubcricicao
                    // matching SubsGgeral, Ondemand or Combo, ignoring case. codigoSubcricicao
                    // must be non-null or this throws NullPointerException.
                    if ((payper_ondemands.get(position).isSubscribe()) ||
                            (codigoSubcricicao.equalsIgnoreCase(Util.SubsGgeral)) ||
                            (codigoSubcricicao.equalsIgnoreCase(Util.Ondemand)) ||
                            (codigoSubcricicao.equalsIgnoreCase(Util.Combo))) {
                        Intent intent = new Intent(context, StreemPlayerOndemand.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("objecto", payper_ondemands);
                        intent.putExtra("position", position);
                        context.startActivity(intent);
                    } else {
                        DialogMensage("Para visualizar este conteúdo terá que subscrever primeiro. O montante da subscrição será descontado do saldo da sua conta.");
                    }
                }
            }
        });

        TextView nome = (TextView) holder.itemView.findViewById(R.id.nomeV);
        nome.setText(payper_ondemands.get(position).getTitulo());

        TextView categoria = (TextView) holder.itemView.findViewById(R.id.categoria);
        categoria.setText(payper_ondemands.get(position).getNomeCategoria());

        // The loader is initialised on every bind before it is used, and the item's image path is
        // appended to a fixed base URL.
        Util.initImagesLoader(context);
        Util.imageLoader.displayImage("https://media.example/backend/" + payper_ondemands.get(position).getImagem(), (ImageView) holder.itemView.findViewById(R.id.image), Util.options);

        TextView preco = (TextView) holder.itemView.findViewById(R.id.price);

        // In pay-per-view mode only a subscribed item or SubsGgeral counts as owned and reads
        // Comprado. Otherwise a null or empty price leaves the label blank, "0" gives " Grátis",
        // and "250" gives "250 ECV".
        if (isPayperView) {
            if ((payper_ondemands.get(position).isSubscribe()) ||
                    (codigoSubcricicao.equalsIgnoreCase(Util.SubsGgeral))) {
                preco.setText("Comprado");
            } else {
                if (payper_ondemands.get(position).getPreco() != null && payper_ondemands.get(position).getPreco().length() != 0) {
                    if (payper_ondemands.get(position).getPreco().equalsIgnoreCase("0")) {
                        preco.setText(" Grátis");
                    } else {
                        preco.setText(payper_ondemands.get(position).getPreco() + " ECV");
                    }
                } else {
                    preco.setText("");
                }
            }
        } else {
            // In on-demand mode the price box is hidden, but the label is still set using the same
            // four-way access rule as the tap handler.
            holder.itemView.findViewById(R.id.boxPreco).setVisibility(View.GONE);
            if ((payper_ondemands.get(position).isSubscribe()) ||
                    (codigoSubcricicao.equalsIgnoreCase(Util.SubsGgeral)) ||
                    (codigoSubcricicao.equalsIgnoreCase(Util.Ondemand)) ||
                    (codigoSubcricicao.equalsIgnoreCase(Util.Combo))) {
                preco.setText("Comprado");
            } else {
                preco.setText("");
            }
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder created for one
        // position is only ever reused for that same position.
        return (position);
    }

    @Override
    public int getItemCount() {
        return payper_ondemands.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Shows a dialog with one button, where OK dismisses it. The message view only exists after
     * show(), so the dax.ttf font is applied afterwards.
     */
    private void DialogMensage(String msg) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alert11 = builder.show();
        TextView textView = (TextView) alert11.findViewById(android.R.id.message);
        Util.setFont(context, textView, "dax.ttf");
    }

}
