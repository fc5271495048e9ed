/*
 * Shows one channel's subscription plans as list rows with name, description and price, and lets
 * the user subscribe to a plan. A tap on a row's activate button picks the effective price, which
 * is the promotional price unless that is "-1". Depending on whether the stored user has a TV
 * management number, it then opens a three-way confirmation dialog, starts the card payment screen
 * or confirms a free subscription. Confirmations start one of two background tasks that POST a
 * form to a server, then dismiss the shared progress dialog and show a success or error dialog.
 * The context must be an Activity, because the adapter casts it to start activities, set a result
 * and finish.
 */
package com.cytetec.myunitel.Adapter.AdpterTv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Object.Plano;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.UnitelTV.PagamentoSubscricao;
import com.cytetec.myunitel.Util.Util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class AdapterPlanosSubscription extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Used both to inflate dialogs and, cast to Activity, to launch the payment screen and finish
     * the host screen.
     */
    private Context context;
    /**
     * Plans shown in row order; row count and every per-row lookup index into this list.
     */
    private ArrayList<Plano> planoArrayList;
    /**
     * Read once from the local database at construction, so later changes to the stored user are
     * not seen by this adapter.
     */
    private UtilizadorApp utilizadorApp;
    /**
     * Channel name used only to build the confirmation and success messages.
     */
    private String nomeCanal;
    /**
     * Shared between the dialog handlers and the tasks: a handler assigns it just before starting
     * a task, and that task's onPostExecute dismisses it, so it must be set before execute is
     * called.
     */
    private ProgressDialog progressDialog;

    /**
     * The database lookup runs on the calling thread while the adapter is being built.
     */
    public AdapterPlanosSubscription(Context context, ArrayList<Plano> planoArrayList, String canal) {
        this.context = context;
        this.planoArrayList = planoArrayList;
        this.nomeCanal = canal;
        utilizadorApp = new DatabaseHandler(context).getUser();
    }

    /**
     * Inflates the same plan row layout for every view type and wraps it in a holder with no
     * cached views.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_plano_subs, parent, false);
        return new ViewHolder0(row);
    }


    /**
     * Fills the row for the plan at this position and wires its activate button. The sentinel "-1"
     * as a promotional price means there is no promotion. In that case the promotional box is
     * hidden and only the normal price shows. Otherwise the promotional price goes in the main
     * price field and the normal price in the previous-price field.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.nomePlano)).setText(planoArrayList.get(position).getNomePlano());
        ((TextView) holder.itemView.findViewById(R.id.descricaoPlano)).setText(planoArrayList.get(position).getDescricao());

        ((TextView) holder.itemView.findViewById(R.id.descricaoPlano)).setText(planoArrayList.get(position).getDescricao());
        TextView dev = holder.itemView.findViewById(R.id.preco);

        // For example, promo "-1" and price "800" gives "800 ECV" in the main field and hides the
        // promotional box.
        if (planoArrayList.get(position).getPreco_promocional().equalsIgnoreCase("-1")) {
            dev.setText(planoArrayList.get(position).getPrice() + " ECV");
            holder.itemView.findViewById(R.id.boxPrecoInvalido).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) holder.itemView.findViewById(R.id.preco)).setText(planoArrayList.get(position).getPreco_promocional() + " ECV");
            // From here on dev points at the previous-price field, so the block below writes the
            // normal price there.
            dev = holder.itemView.findViewById(R.id.precoAnterior);
            dev.setText(planoArrayList.get(position).getPrice() + " ECV");


        }

        // "-1" as promotional price means no promotion; "0" means free
        if (planoArrayList.get(position).getPreco_promocional().equalsIgnoreCase("-1")) {
            // With no promotion, dev still refers to the main price field, so price "0" turns into
            // "Grátis" there.
            if (planoArrayList.get(position).getPrice().equalsIgnoreCase("0")) {
                dev.setText("Grátis");
            } else {
                dev.setText(planoArrayList.get(position).getPrice() + " ECV");
            }
            holder.itemView.findViewById(R.id.boxPrecoInvalido).setVisibility(View.INVISIBLE);
        } else {
            // For example, promo "0" and price "500" shows "Grátis" as the current price and "500
            // ECV" as the previous one.
            TextView prcovinteAtual = (TextView) holder.itemView.findViewById(R.id.preco);
            if (planoArrayList.get(position).getPreco_promocional().equalsIgnoreCase("0")) {
                prcovinteAtual.setText("Grátis");
            } else {
                prcovinteAtual.setText(planoArrayList.get(position).getPreco_promocional() + " ECV");
            }

            TextView pdc = holder.itemView.findViewById(R.id.precoAnterior);
            if (planoArrayList.get(position).getPrice().equalsIgnoreCase("0")) {
                pdc.setText("Grátis");
            } else {
                pdc.setText(planoArrayList.get(position).getPrice() + " ECV");
            }
        }


        //---ativar
        holder.itemView.findViewById(R.id.ativar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A management number other than the "-1" sentinel lets the user choose between
                // charging that number and paying by card.
                if (!utilizadorApp.getNumero_gestao_tv().equalsIgnoreCase("-1")) {
                    // The charged price is the promotional one whenever a promotion exists, for
                    // example promo "300" over price "500" charges "300".
                    String preco = planoArrayList.get(position).getPrice();
                    if (!planoArrayList.get(position).getPreco_promocional().equalsIgnoreCase("-1")) {
                        preco = planoArrayList.get(position).getPreco_promocional();
                    }
                    DialogCOnfirmacao("Tem a certeza que pretende subscrever ao canal " + nomeCanal + " no plano " + planoArrayList.get(position).getNomePlano().toLowerCase() + "?", planoArrayList.get(position).getNum_dia(), planoArrayList.get(position).getId_subs_has_plano(), preco);
                } else {
                    // Same effective-price rule as above, but without a management number, so only
                    // card payment or a free subscription is possible.
                    String preco = planoArrayList.get(position).getPrice();
                    if (!planoArrayList.get(position).getPreco_promocional().equalsIgnoreCase("-1")) {
                        preco = planoArrayList.get(position).getPreco_promocional();
                    }

                    // A non-free plan goes to the payment screen with request code 1; the extras
                    // carry the day count, plan link id and price as strings.
                    if (!preco.equalsIgnoreCase("0")) {
                        Intent planoSublis = new Intent(context, PagamentoSubscricao.class);
                        planoSublis.putExtra("numeroDia", planoArrayList.get(position).getNum_dia() + "");
                        planoSublis.putExtra("id_subs_has_plano", planoArrayList.get(position).getId_subs_has_plano() + "");
                        planoSublis.putExtra("preco", preco + "");
                        ((Activity) context).startActivityForResult(planoSublis, 1);
                    } else {
                        // A free plan skips payment and asks for confirmation before calling the
                        // free-subscription endpoint.
                        DialogCOnfirmacaoGrate("Tem a certeza que pretende subscrever ao canal " + nomeCanal + " no  plano " + planoArrayList.get(position).getNomePlano().toLowerCase() + "?", planoArrayList.get(position).getNum_dia(), planoArrayList.get(position).getId_subs_has_plano());
                    }


                }
            }
        });

    }


    /**
     * Builds a non-cancelable yes/no dialog; "Sim" shows the progress dialog and then starts the
     * free task, and "Não" only closes the dialog.
     */
    private void DialogCOnfirmacaoGrate(String message, String num_dia, String id_subs_has_plano) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                progressDialog = ProgressDialog.show(context, "", "A subscrever ...", true);

                // Task arguments are positional: URL, day count, plan link id, then price, which
                // is always "0" here.
                new newTaskSubscreeverGratesCard().execute("https://subscriptions.example/app/api/freeSubscribe", num_dia, id_subs_has_plano, "0");

            }
        });

        builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // The message view exists only after show(), so the custom font is applied afterwards.
        AlertDialog alert = builder.show();

        TextView mensagemTexto = alert.findViewById(android.R.id.message);
        Util.setFont(context, mensagemTexto, "dax.ttf");

    }


    /**
     * Shows a custom layout with three buttons. "Sim" charges the price to the management number,
     * "nao" closes the dialog, and "cartao" goes to card payment, or to the free endpoint if the
     * price is "0".
     */
    private void DialogCOnfirmacao(String message, String num_dia, String id_subs_has_plano, String preco) {
        AlertDialog.Builder builder = new AlertDialog.Builder((Activity) context);
        builder.setCancelable(false);

        // An empty FrameLayout is set as the dialog view first, and the custom layout is inflated
        // into it as its parent.
        FrameLayout frameLayout = new FrameLayout((Activity) context);
        builder.setView(frameLayout);
        final AlertDialog alertDialog = builder.create();
        final LayoutInflater inflater = alertDialog.getLayoutInflater();
        final View dialoglayout = inflater.inflate(R.layout.simple_alert_dialog, frameLayout);
        alertDialog.show();

        dialoglayout.findViewById(R.id.SIm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

                progressDialog = ProgressDialog.show(context, "", "A subscrever ...", true);

                // Arguments follow the same order the task reads them in: strings[0] URL, [1] day
                // count, [2] plan link id, [3] price.
                new newTaskSubscreeverComNumero().execute("https://subscriptions.example/app/api/makeSubscribe", num_dia, id_subs_has_plano, preco);

            }
        });

        dialoglayout.findViewById(R.id.nao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        dialoglayout.findViewById(R.id.cartao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // A free price never reaches the payment screen; it subscribes directly.
                if (!preco.equalsIgnoreCase("0")) {
                    Intent planoSublis = new Intent(context, PagamentoSubscricao.class);
                    planoSublis.putExtra("numeroDia", num_dia);
                    planoSublis.putExtra("id_subs_has_plano", id_subs_has_plano);
                    planoSublis.putExtra("preco", preco);
                    ((Activity) context).startActivityForResult(planoSublis, 1);
                } else {


                    progressDialog = ProgressDialog.show(context, "", "A subscrever ...", true);

                    new newTaskSubscreeverGratesCard().execute("https://subscriptions.example/app/api/freeSubscribe", num_dia, id_subs_has_plano, "0");


                }
            }
        });

        ((TextView) dialoglayout.findViewById(R.id.message)).setText(message);
    }

    /**
     * Each position becomes its own view type, so the RecyclerView only reuses a holder for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return planoArrayList.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    class ViewHolder0 extends RecyclerView.ViewHolder {

        public ViewHolder0(@NonNull View itemView) {
            super(itemView);
        }


    }


    // Paid subscription charged to the TV management number
    private class newTaskSubscreeverComNumero extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        /**
         * Runs off the main thread. It returns the raw response body, or an empty string when the
         * call throws an IOException, so that onPostExecute can tell a network failure from a
         * server answer.
         */
        @Override
        protected String doInBackground(String... strings) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .build();

            // Sends the user id and the management number along with the plan link id, price and
            // day count taken from the positional arguments.
            RequestBody formBody = new FormBody.Builder()
                    .add("iduser", utilizadorApp.getIduser())
                    .add("id_SubHasPlano", strings[2])
                    .add("preco", strings[3])
                    .add("num_dia", strings[1])
                    .add("num_sub", utilizadorApp.getNumero_gestao_tv())
                    .build();


            Request request = new Request.Builder()
                    .url(strings[0])
                    .post(formBody)
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();

            try {

                // A synchronous call is fine here because this method runs on the background
                // thread.
                Response response = client.newCall(request).execute();

                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                // The empty string is the only signal for a connection failure.
                return "";
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        /**
         * Runs on the main thread. It first dismisses the progress dialog, then shows a
         * connectivity error for an empty body or interprets the JSON reply.
         */
        @Override
        protected void onPostExecute(String resposta) {
            super.onPostExecute(resposta);
            progressDialog.dismiss();
            if (resposta.length() == 0) {
                DialogSubsCricaoError("Error. Verifique a sua conexão a internet");
            } else {
                try {
                    // Each char is re-encoded as one ISO-8859-1 byte and those bytes are decoded
                    // as UTF-8; if the charset is unsupported, the original text is kept.
                    resposta = new String(resposta.toString().getBytes("ISO-8859-1"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject jsonObject = new JSONObject(resposta);
                    // Only a "data" value equal to "Sucesso", ignoring case, counts as success;
                    // any other value is shown to the user as the error text.
                    if (jsonObject.getString("data").equalsIgnoreCase("Sucesso")) {
                        DialogSubsCricaoSucesso("Acabou de subscrever ao canal " + nomeCanal);
                    } else {
                        DialogSubsCricaoError(jsonObject.getString("data"));
                    }
                } catch (Exception ee) {
                    // Invalid JSON or a missing "data" key ends here with a generic failure
                    // message.
                    DialogSubsCricaoError("Subscrição feita sem sucesso");
                }
            }
        }
    }


    // Free subscription
    private class newTaskSubscreeverGratesCard extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        /**
         * Same request flow as the paid task, but the form omits the management number and always
         * sends price "0".
         */
        @Override
        protected String doInBackground(String... strings) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .build();

            RequestBody formBody = new FormBody.Builder()
                    .add("iduser", utilizadorApp.getIduser())
                    .add("id_SubHasPlano", strings[2])
                    .add("preco", "0")
                    .add("num_dia", strings[1])
                    .build();


            Request request = new Request.Builder()
                    .url(strings[0])
                    .post(formBody)
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();

            try {

                Response response = client.newCall(request).execute();

                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(String resposta) {
            super.onPostExecute(resposta);
            // Relies on the handler having assigned progressDialog before execute.
            progressDialog.dismiss();
            if (resposta.length() == 0) {
                DialogSubsCricaoError("Error. Verifique a sua conexão a internet");
            } else {
                try {
                    resposta = new String(resposta.toString().getBytes("ISO-8859-1"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject jsonObject = new JSONObject(resposta);
                    if (jsonObject.getString("data").equalsIgnoreCase("Sucesso")) {
                        DialogSubsCricaoSucesso("Acabou de subscrever ao canal " + nomeCanal);
                    } else {
                        DialogSubsCricaoError(jsonObject.getString("data"));
                    }
                } catch (Exception ee) {
                    DialogSubsCricaoError("Subscrição feita sem sucesso");
                }
            }
        }
    }


    /**
     * Non-cancelable, so the user must press OK. OK shows a toast, returns RESULT_OK to whichever
     * screen started the host Activity, and finishes it.
     */
    private void DialogSubsCricaoSucesso(String mensagem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(mensagem);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(context, "Acabou de subscrever ao canal " + nomeCanal, Toast.LENGTH_LONG).show();
                // The result Intent carries no extras; RESULT_OK alone signals the subscription.
                Intent planoSublis = new Intent();
                ((Activity) context).setResult(Activity.RESULT_OK, planoSublis);
                ((Activity) context).finish();

            }
        });

        AlertDialog alert = builder.show();

        TextView mensagemTexto = alert.findViewById(android.R.id.message);

        Util.setFont(context, mensagemTexto, "dax.ttf");

    }


    /**
     * Shows the given message in red with the custom font; OK only closes the dialog.
     */
    private void DialogSubsCricaoError(String mensagem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setCancelable(false);
        builder.setMessage(mensagem);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.show();

        TextView mensagemTexto = alert.findViewById(android.R.id.message);
        // The message view is looked up after show(), because before that it does not exist.
        mensagemTexto.setTextColor(Color.RED);
        Util.setFont(context, mensagemTexto, "dax.ttf");

    }


}
