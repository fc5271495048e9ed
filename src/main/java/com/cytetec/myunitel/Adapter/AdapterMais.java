/*
 * Backs a menu list in which each Mais item's tipo string picks both its row layout and its click
 * action. onCreateViewHolder relies on getItemViewType returning the position, so it can look the
 * item up by viewType. onBindViewHolder then sets the title, font, icon and a listener. The
 * listener either starts another screen, launches or looks up a separate app through getAPP, shows
 * a toast, or asks to confirm sign-out through DialogLogOut. The stored user is read from the
 * local database once, in the constructor, and only the tv action consults it.
 */
package com.cytetec.myunitel.Adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.AboutMyUnitel;
import com.cytetec.myunitel.AddNumber2;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Cruz_laranja;
import com.cytetec.myunitel.Definicoes;
import com.cytetec.myunitel.Eventos;
import com.cytetec.myunitel.MapUnitel;
import com.cytetec.myunitel.Noticias;
import com.cytetec.myunitel.Object.Mais;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.PagamentoFatura;
import com.cytetec.myunitel.Promocao;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Recarga.RecargaSaldo;
import com.cytetec.myunitel.SignUp;
import com.cytetec.myunitel.Tarifarios;
import com.cytetec.myunitel.UnitelTV.Benvindo;
import com.cytetec.myunitel.UnitelTV.MyUntelTv;
import com.cytetec.myunitel.Util.Util;

import java.util.ArrayList;

public class AdapterMais extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Menu entries in display order; both binding and view creation index this list directly, so
     * it must stay in step with what the adapter was last notified of.
     */
    private ArrayList<Mais> maises;
    /**
     * Used to inflate fonts, start screens and build the sign-out dialog; DialogLogOut casts it to
     * Activity, so sign-out needs an Activity here.
     */
    private Context context;
    /**
     * Snapshot of the stored user taken at construction; the tv action checks it for null before
     * reading it.
     */
    private UtilizadorApp utilizadorApp;
    public AdapterMais( Context c,ArrayList<Mais> maisList) {
        context = c;
        maises = maisList;
        // A handler is opened only to read the user, so later changes to the stored user are not
        // seen by this adapter instance.
        DatabaseHandler db = new DatabaseHandler(context);
        utilizadorApp = db.getUser();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the item position (see getItemViewType)
        View v;
        // The layout check ignores case: "titulo" gets the heading row, "sessao" gets the
        // row_cont_tarif layout, and every other tipo gets the standard menu row.
        if(!maises.get(viewType).getTipo().equalsIgnoreCase("titulo")){
            if(!maises.get(viewType).getTipo().equalsIgnoreCase("sessao")){
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cont_mais, parent, false);
            }
            else {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cont_tarif, parent, false);
            }
        }
        else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_titulo_mais,parent,false);
        }
        // One holder class serves all three layouts; the binder finds its views by id on itemView.
        return new ViewHolder0(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        // Every layout must contain a view with id titulo, because it is looked up and filled for
        // every row.
        TextView textView = (TextView)holder.itemView.findViewById(R.id.titulo);
        textView.setText(maises.get(position).getTitulo());
        // Entries of type clt are drawn faded, with the title at 0.3 alpha and the icon at 0.2.
        // Holders are only reused for the same position, so this alpha never carries over to
        // another entry's row.
        if(maises.get(position).getTipo().equalsIgnoreCase("clt")){
            textView.setAlpha(0.3f);
            holder.itemView.findViewById(R.id.mais).setAlpha(0.2f);
        }
        // Heading rows get no icon; only non-heading layouts are expected to hold the mais image
        // view.
        if(!maises.get(position).getTipo().equalsIgnoreCase("titulo")) {
            Util.setFont(context,textView,"robotoregular.ttf");
            ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.mais);
            imageView.setImageResource(maises.get(position).getImage());
        }else {
            Util.setFont(context,textView,"robotomedium.ttf");
        }
        // Unlike the layout check, this switch matches tipo exactly, so a tipo that differs only
        // in case still gets a layout but no listener. "titulo" and unknown tipos fall through to
        // default and stay unclickable.
        switch (maises.get(position).getTipo()) {
            case "sessao":
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogLogOut();
                    }
                });
                break;
            case "myUn":
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,AboutMyUnitel.class);
                        // NEW_TASK lets startActivity succeed even when context is not an
                        // Activity; every launch in this adapter sets it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                break;
            case "prom":
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,Promocao.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                break;
            case "ntc":
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,Noticias.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                break;
            case "evt":
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,Eventos.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                break;
            case "tv":
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null user, or one whose TV management number equals "0" ignoring case,
                        // is sent to Benvindo; any other value opens MyUntelTv.
                        if(utilizadorApp!=null&&!utilizadorApp.getNumero_gestao_tv().equalsIgnoreCase("0")) {
                            Intent intent = new Intent(context, MyUntelTv.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        else {
                            Intent intent = new Intent(context, Benvindo.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                });
                break;
            case "hang":
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Identifies the separate app to launch if it is installed, or to look up
                        // in the store if it is not.
                        String uri = "com.cytetec.hangman";
                        String uri2 = "com.cytetec.AMECV.Splass";
                        getAPP(uri,uri2);
                    }
                });
                break;
            case "crzL":
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,Cruz_laranja.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                break;
            case "jack":
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String uri = "com.cytetec.jackpot";
                        String uri2 = "";
                        getAPP(uri,uri2);
                    }
                });
                break;
            case "clt":
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, "Em manutenção", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case "faturasPay":
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PagamentoFatura.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                break;
            case "def":
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, Definicoes.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                break;
            case "tarif":
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, Tarifarios.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                break;
            case "saldo":
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, RecargaSaldo.class);
                        // Passes the literal text "null" as the numero extra, so RecargaSaldo
                        // receives a non-null string.
                        intent.putExtra("numero","null");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                break;
            case "map":
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MapUnitel.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                break;
            case "AddCon":
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AddNumber2.class);
                        intent.putExtra("fromMyUnitel",true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                break;
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        return maises.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Returning the position makes every row its own view type, and onCreateViewHolder depends on
     * this to find its item by index. The holder pool is keyed by view type, so a holder is only
     * ever rebound to the same position.
     */
    @Override public int getItemViewType(int position) {
        return position;
    }

    class ViewHolder0 extends RecyclerView.ViewHolder{
        public ViewHolder0(View itemView) {
            super(itemView);
        }
    }
    // Launches the installed app, otherwise opens its store page
    private void getAPP(String uri,String uri2){
        // Whether the package is installed decides between launching it directly and sending the
        // user to its store listing.
        boolean b = Util.isPackageInstalled(uri, context.getPackageManager());
        if(b){
            // getLaunchIntentForPackage gives the intent for the package's launcher activity.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(uri);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        }else {
            try {
                // The market: URI opens the package's listing in a store app; if no installed app
                // handles that scheme, startActivity throws ActivityNotFoundException.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + uri));
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(browserIntent);
            } catch (ActivityNotFoundException anfe) {
                // Fallback that opens the same listing as a web page, so a browser can handle it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + uri));
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(browserIntent);
            }
        }
    }
    /**
     * Asks for confirmation before signing out; the builder and the final finish both cast context
     * to Activity.
     */
    private void DialogLogOut(){
        AlertDialog.Builder alert = new AlertDialog.Builder((Activity)context);

        alert.setMessage("Tem a certeza que deseja terminar a sessão?");
        alert.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton){
                // Sign-out clears every key in the MyPref preferences and uses commit, which
                // writes synchronously. It then empties the product and user tables, so SignUp
                // starts with no stored session data.
                SharedPreferences sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor myEdit = sp.edit();
                myEdit.clear();
                myEdit.commit();
                DatabaseHandler db = new DatabaseHandler(context);
                db.delectAllProduto();
                db.delectAllUser();
                Intent intent = new Intent(context, SignUp.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The hosting activity is finished after SignUp is started, so Back does not
                // return to this menu.
                context.startActivity(intent);
                ((Activity) context).finish();
                dialog.cancel();
            }
        });

        alert.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        // The dialog's message view exists only once show() has built it, so the font is applied
        // through the dialog that show() returns.
        AlertDialog alertDialog = alert.show();
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        Util.setFont(context,textView,"dax.ttf");
    }
}
