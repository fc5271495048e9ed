/*
 * Lists the subscription plans for one channel and runs the subscription a user starts from a
 * plan's button. Binding fills in each plan's name, description and price, with the list price
 * struck to a second label when a promotional price is set. A tap works out the effective price
 * and then branches on the stored user's TV management number. With a number, a three-choice
 * dialog offers billing through that number, card payment, or cancel. Without one, the tap either
 * opens the card payment screen or confirms a free subscription. The two AsyncTasks post forms
 * over OkHttp and report through shared success or error dialogs; success finishes the host
 * Activity with RESULT_OK.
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

import org.json.JSONObject;

public class AdapterPlanosSubscricao extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Plano> planoArrayList;
    private Context context;
    private ProgressDialog progressDialog;
    private UtilizadorApp utilizadorApp;  //Objecto do utilizador
    private String nomeCanal;

    public AdapterPlanosSubscricao(Context context, ArrayList<Plano> planoArrayList, String nomeCanal) {
        this.context = context;
        this.planoArrayList = planoArrayList;
        this.nomeCanal =nomeCanal;

        // The user record is read from the local database once here, and every later click and
        // request uses this snapshot.
        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        utilizadorApp = databaseHandler.getUser();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_plano_subs, parent, false);
        return new ViewHolder0(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        ((TextView) holder.itemView.findViewById(R.id.nomePlano)).setText(planoArrayList.get(position).getNomePlano());
        ((TextView) holder.itemView.findViewById(R.id.descricaoPlano)).setText(planoArrayList.get(position).getDescricao());



        ((TextView) holder.itemView.findViewById(R.id.descricaoPlano)).setText(planoArrayList.get(position).getDescricao());

        TextView textViewPrecisoPromocional = (TextView) holder.itemView.findViewById(R.id.preco);

        // A promotional price of "-1" means there is no promotion. In that case only the list
        // price is shown and the old-price box is hidden. Otherwise the promotion goes in preco
        // and the list price in precoAnterior.
        if (planoArrayList.get(position).getPreco_promocional().equalsIgnoreCase("-1")) {

            textViewPrecisoPromocional.setText(planoArrayList.get(position).getPrice() + " ECV");
            holder.itemView.findViewById(R.id.boxPrecoInvalido).setVisibility(View.INVISIBLE);
        } else {

            ((TextView) holder.itemView.findViewById(R.id.preco)).setText(planoArrayList.get(position).getPreco_promocional() + " ECV");
            textViewPrecisoPromocional = (TextView) holder.itemView.findViewById(R.id.precoAnterior);
            textViewPrecisoPromocional.setText(planoArrayList.get(position).getPrice() + " ECV");
        }

        // Repeats the split above but replaces "0" with "Grátis". For example, promo "0" with
        // price "500" shows "Grátis" in preco and "500 ECV" in precoAnterior. In the no-promotion
        // branch, textViewPrecisoPromocional still points at preco from the first block.
        if (planoArrayList.get(position).getPreco_promocional().equalsIgnoreCase("-1")) {
            if (planoArrayList.get(position).getPrice().equalsIgnoreCase("0")) {
                textViewPrecisoPromocional.setText("Grátis");
            } else {
                textViewPrecisoPromocional.setText(planoArrayList.get(position).getPrice() + " ECV");
            }

            holder.itemView.findViewById(R.id.boxPrecoInvalido).setVisibility(View.INVISIBLE);
        } else {

            textViewPrecisoPromocional = (TextView) holder.itemView.findViewById(R.id.preco);
            if (planoArrayList.get(position).getPreco_promocional().equalsIgnoreCase("0")) {
                textViewPrecisoPromocional.setText("Grátis");
            } else {
                textViewPrecisoPromocional.setText(planoArrayList.get(position).getPreco_promocional() + " ECV");
            }


            textViewPrecisoPromocional = (TextView) holder.itemView.findViewById(R.id.precoAnterior);
            if (planoArrayList.get(position).getPrice().equalsIgnoreCase("0")) {
                textViewPrecisoPromocional.setText("Grátis");
            } else {
                textViewPrecisoPromocional.setText(planoArrayList.get(position).getPrice() + " ECV");
            }
        }

        ((View) holder.itemView.findViewById(R.id.ativar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "-1" is the value that routes a user away from the billing-by-number dialog; any
                // other value opens it.
                if (!utilizadorApp.getNumero_gestao_tv().equalsIgnoreCase("-1")) {
                    String preco = planoArrayList.get(position).getPrice();
                    if (!planoArrayList.get(position).getPreco_promocional().equalsIgnoreCase("-1")) {
                        preco = planoArrayList.get(position).getPreco_promocional();

                    }
                    // The effective price, promotional unless it is "-1", is passed along so the
                    // dialog can send it to the server or forward it to card payment.
                    DialogCOnfirmacao("Tem a certeza que pretende subscrever ao canal " + nomeCanal + " no plano " + planoArrayList.get(position).getNomePlano().toLowerCase() + "?", planoArrayList.get(position).getNum_dia(), planoArrayList.get(position).getId_subs_has_plano(),preco);
                } else {
                    String preco = planoArrayList.get(position).getPrice();
                    if (!planoArrayList.get(position).getPreco_promocional().equalsIgnoreCase("-1")) {
                        preco = planoArrayList.get(position).getPreco_promocional();
                    }
                    // Without a management number, a non-zero price must go through card payment,
                    // whose result comes back to the host Activity under request code 1.
                    if (!preco.equalsIgnoreCase("0")) {
                        Intent intent = new Intent(context, PagamentoSubscricao.class);
                        intent.putExtra("numeroDia", planoArrayList.get(position).getNum_dia() + "");
                        intent.putExtra("id_subs_has_plano", planoArrayList.get(position).getId_subs_has_plano() + "");
                        intent.putExtra("preco", preco + "");
                        ((Activity) context).startActivityForResult(intent, 1);
                    } else {

                        DialogCOnfirmacaoGrate("Tem a certeza que pretende subscrever ao canal " + nomeCanal + " no  plano " + planoArrayList.get(position).getNomePlano().toLowerCase() + "?", planoArrayList.get(position).getNum_dia(), planoArrayList.get(position).getId_subs_has_plano());
                    }
                }


            }
        });


    }

    /**
     * Yes/No confirmation for a plan that costs nothing.
     */
    private void DialogCOnfirmacaoGrate(String msg, final String numeroDia, final String idPlano) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setCancelable(false);
        builder1.setMessage(msg);

        builder1.setPositiveButton(
                "Sim",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        progressDialog = ProgressDialog.show(context, "", "A subscrever ...", true);
                        // Task arguments are positional: [url, number of days, plan id, price];
                        // the tasks read them as params[0] to params[3].
                        new newTaskSubscreeverGratesCard().execute("https://portal.example/api/freeSubscribe", numeroDia, idPlano, "0");
                    }
                });

        builder1.setNegativeButton(
                "Não",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });


        // The message view exists only once the dialog is shown, so the font lookup must come
        // after show().
        AlertDialog alert11 = builder1.show();
        TextView textView = (TextView) alert11.findViewById(android.R.id.message);
        Util.setFont(context, textView, "dax.ttf");

    }

    /**
     * Custom three-button dialog for users with a management number. SIm bills through the number,
     * cartao goes to card payment or a free subscription, and nao closes.
     */
    private void DialogCOnfirmacao(String msg, final String num_dia, final String id_subs_has_plano,final  String preco) {
        AlertDialog.Builder alert = new AlertDialog.Builder((Activity) context);
        alert.setCancelable(false);
        FrameLayout container = new FrameLayout((Activity) context);
        alert.setView(container);

        final AlertDialog alertDialog = alert.create();
        // Because a root is given, inflate attaches the layout to container and returns container,
        // so the findViewById calls below search inside it.
        View view = alertDialog.getLayoutInflater().inflate(R.layout.simple_alert_dialog, container);
        alertDialog.show();

        view.findViewById(R.id.SIm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The dialog is closed before the progress dialog opens. progressDialog is a
                // field, and onPostExecute dismisses whichever instance was stored last.
                progressDialog = ProgressDialog.show(context, "", "A subscrever ...", true);
                new newTaskSubscreeverComNumero().execute("https://portal.example/api/makeSubscribe", num_dia, id_subs_has_plano,preco);

            }
        });

        view.findViewById(R.id.nao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        view.findViewById(R.id.cartao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Card payment is skipped for a zero price, which falls back to the
                // free-subscription request.
                if (!preco.equalsIgnoreCase("0")) {
                    Intent intent = new Intent(context, PagamentoSubscricao.class);
                    intent.putExtra("numeroDia", num_dia);
                    intent.putExtra("id_subs_has_plano", id_subs_has_plano);
                    intent.putExtra("preco", preco);
                    ((Activity) context).startActivityForResult(intent, 1);
                } else {

                    progressDialog = ProgressDialog.show(context, "", "A subscrever ...", true);
                    new newTaskSubscreeverGratesCard().execute("https://portal.example/api/freeSubscribe", num_dia, id_subs_has_plano, "0");
                }
            }
        });

        ((TextView) view.findViewById(R.id.message)).setText(msg);
    }


    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is never reused
        // for a different position.
        return position;
    }

    @Override
    public int getItemCount() {
        return planoArrayList.size();

    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    class ViewHolder0 extends RecyclerView.ViewHolder {

        public ViewHolder0(View itemView) {
            super(itemView);

        }
    }

    /**
     * Billed subscription: posts the plan, price, day count and the user's management number. It
     * returns the response body, or "" on an IOException.
     */
    private class newTaskSubscreeverComNumero extends AsyncTask<String, Integer, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            // Form keys map to the positional arguments: id_SubHasPlano ← params[2], preco ←
            // params[3], num_dia ← params[1]. The two user fields come from the database snapshot.
            FormBody body = new FormBody.Builder()
                    .add("iduser", utilizadorApp.getIduser())
                    .add("id_SubHasPlano", params[2])
                    .add("preco", params[3])
                    .add("num_dia", params[1])
                    .add("num_sub", utilizadorApp.getNumero_gestao_tv())
                    .build();

            Request request = new Request.Builder()
                    .url(params[0])
                    .post(body)
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();

            try {
                return client.newCall(request).execute().body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // An empty string is the signal onPostExecute treats as a connection failure.
            return "";
        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread, so the progress dialog opened before execute() can be closed
            // here.
            progressDialog.dismiss();
            if (result.length() == 0) {
                DialogSubsCricaoError("Error. Verifique a sua conexão a internet");
            } else {
                try {
                    // Turns each character back into one byte and reads the bytes as UTF-8. For
                    // example, the two characters "Ã§" become "ç".
                    result = new String(result.toString().getBytes("ISO-8859-1"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server's "data" field decides the outcome. "Sucesso", in any case, means
                    // success, and any other text is shown to the user as the error. Unparsable
                    // JSON or a missing field gives the generic failure message.
                    if (jsonObject.getString("data").equalsIgnoreCase("Sucesso")) {
                        DialogSubsCricaoSucesso("Acabou de subscrever ao canal "+nomeCanal);


                    } else {
                        DialogSubsCricaoError(jsonObject.getString("data"));
                    }

                } catch (Exception e) {
                    DialogSubsCricaoError("Subscrição feita sem sucesso");
                }
            }
        }
    }

    /**
     * Free subscription: same flow as the billed task, but with no management number, and the
     * price is always sent as "0" whatever params[3] holds.
     */
    private class newTaskSubscreeverGratesCard extends AsyncTask<String, Integer, String> {
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {


            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            // preco is fixed at "0" instead of taken from params, and num_sub is not sent.
            FormBody body = new FormBody.Builder()
                    .add("iduser", utilizadorApp.getIduser())
                    .add("id_SubHasPlano", params[2])
                    .add("preco", "0")
                    .add("num_dia", params[1])
                    .build();

            Request request = new Request.Builder()
                    .url(params[0])
                    .post(body)
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();

            try {
                return  client.newCall(request).execute().body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return "";
        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before any result dialog so the two do not overlap.
            progressDialog.dismiss();

            if (result.length() == 0) {
                DialogSubsCricaoError("Error. Verifique a sua conexão a internet");
            } else {
                try {
                    result = new String(result.toString().getBytes("ISO-8859-1"), "UTF-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("data").equalsIgnoreCase("Sucesso")) {
                        DialogSubsCricaoSucesso("Acabou de subscrever ao canal "+nomeCanal);
                    } else {
                        DialogSubsCricaoError(jsonObject.getString("data"));
                    }

                } catch (Exception e) {
                    DialogSubsCricaoError("Subscrição feita sem sucesso");
                }
            }
        }
    }

    /**
     * Non-cancellable dialog, so the user must press OK, which is what returns the result and
     * closes the screen.
     */
    private void DialogSubsCricaoSucesso(String msg) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setCancelable(false);
        builder1.setMessage(msg);

        builder1.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Toast.makeText(context,"Acabou de subscrever ao canal "+nomeCanal,Toast.LENGTH_LONG).show();
                        // The context is cast to Activity, so this adapter must be built with an
                        // Activity. The empty intent only carries RESULT_OK back to the screen
                        // that opened this one.
                        Intent intent = new Intent();
                        ((Activity) context).setResult(Activity.RESULT_OK, intent);
                        ((Activity) context).finish();



                    }
                });


        AlertDialog alert11 = builder1.show();
        TextView textView = (TextView) alert11.findViewById(android.R.id.message);
        Util.setFont(context, textView, "dax.ttf");

    }

    /**
     * Leaves the plan screen open so the user can try again.
     */
    private void DialogSubsCricaoError(String msg) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setCancelable(false);
        builder1.setMessage(msg);

        builder1.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();


                    }
                });


        AlertDialog alert11 = builder1.show();
        TextView textView = (TextView) alert11.findViewById(android.R.id.message);
        // Red text marks the message as an error.
        textView.setTextColor(Color.RED);
        Util.setFont(context, textView, "dax.ttf");

    }


}
