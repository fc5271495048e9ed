/*
 * Lists quick-access services, each row showing a name and an image fetched from the backend by
 * its relative path. Tapping a row checks the local store for saved products. If there is at least
 * one, the service's fields are copied into a SubServico and handed to SelecionarNumeroProduto. If
 * there are none, a dialog tells the user to add a number first. The Context passed in must be an
 * Activity, because the dialog path casts it to one.
 */
package com.cytetec.myunitel.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Object.OutrosServicos;
import com.cytetec.myunitel.Object.SubServico;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.SelecionarNumeroProduto;
import com.cytetec.myunitel.Util.Util;

import java.util.ArrayList;

public class AdapterAcessoRapido extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, start activities and build the dialog; DialogMenssage needs it to be
     * an Activity.
     */
    private Context context;
    private ArrayList<OutrosServicos> arrayContents;


    public AdapterAcessoRapido(Context context, ArrayList<OutrosServicos> arrayContents) {

        this.context = context;
        this.arrayContents=arrayContents;

    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

       return new ViewHolder0(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_outos_servicos, parent, false));


    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new DatabaseHandler is built on every tap, so the product count reflects what
                // is stored at that moment.
                DatabaseHandler databaseHandler = new DatabaseHandler(context);
                if (databaseHandler.getProdutos().size() > 0) {

                    // The SubServico is built from the tapped row: nomeEntidade becomes titulo,
                    // and params starts as an empty list.
                    SubServico subServico=new SubServico();
                    subServico.setTitulo(arrayContents.get(position).getNomeEntidade());
                    subServico.setImgurl(arrayContents.get(position).getImgurl());
                    subServico.setId(arrayContents.get(position).getId());
                    subServico.setTipoAccao(arrayContents.get(position).getTipoAccao());
                    subServico.setPreco(arrayContents.get(position).getPreco());
                    subServico.setParams(new ArrayList<>());
                    Intent i = new Intent(context, SelecionarNumeroProduto.class);
                    // NEW_TASK lets startActivity run even when the Context is not an Activity.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("objecto", subServico);
                    // Every launch from this adapter passes this flag as true.
                    i.putExtra("isFromRecargaScreen", true);
                    context.startActivity(i);
                }
                else
                {
                    DialogMenssage("É necessário ter pelo menos um número adicionado para poder ativar um serviço");
                }
            }
        });


        TextView nome= (TextView) holder.itemView.findViewById(R.id.nomeServico);
        nome.setText(arrayContents.get(position).getNomeEntidade());
        Util.setFont(context,nome,"dax.ttf");
        // The loader is set up before Util.imageLoader is used on the next line; this happens on
        // every bind.
        Util.initImagesLoader(context);

        // The image path is relative and is appended to a fixed backend base address.
        Util.imageLoader.displayImage("https://portal.example/app/backend/"+arrayContents.get(position).getImgurl(), ((ImageView)holder.itemView.findViewById(R.id.image)) ,Util.options);



    }

    /**
     * Shows msg in an AlertDialog styled with R.style.myDialog; the cast means context must be an
     * Activity here.
     */
    private void DialogMenssage(String msg) {

        AlertDialog.Builder build = new AlertDialog.Builder(new ContextThemeWrapper((Activity) context, R.style.myDialog));

        build.setMessage(msg);
        // The listener body is empty, so pressing OK only closes the dialog.
        build.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog alert = build.show();
        // The message view is looked up only after show(), since the dialog's views exist from
        // then on.
        TextView textView = (TextView) alert.findViewById(android.R.id.message);
        Util.setFont(context,textView,"dax.ttf");


    }

    /**
     * Caches no views, so onBindViewHolder looks each one up with findViewById.
     */
    class ViewHolder0 extends RecyclerView.ViewHolder{

        public ViewHolder0(View itemView) {
            super(itemView);
        }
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
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
