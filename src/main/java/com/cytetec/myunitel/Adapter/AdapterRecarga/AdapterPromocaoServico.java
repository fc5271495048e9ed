/*
 * Shows service promotions as rows with an image and a price, and on tap checks whether the chosen
 * service can be activated for a number. A row tap copies its ListaData into the shared field sb.
 * If a number is known, VerificarSaldoAtivacao sends a GET consultation and then opens
 * CustomDialogMetodoAtivacao with the parsed MetodoAtivacao, or shows the server's descricao text.
 * Otherwise the user is sent to SelecionarNumeroProduto to pick a number. A new tap cancels the
 * previous consultation, and every consultation goes through one Volley queue that is created
 * lazily.
 */
package com.cytetec.myunitel.Adapter.AdapterRecarga;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cytetec.myunitel.CustomDialog.CustomDialogMetodoAtivacao;
import com.cytetec.myunitel.Object.ListaData;
import com.cytetec.myunitel.Object.MetodoAtivacao;
import com.cytetec.myunitel.Object.SubServico;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Recarga.ServicoInformativoRecarga;
import com.cytetec.myunitel.SelecionarNumeroProduto;
import com.cytetec.myunitel.Util.Util;
import com.google.gson.Gson;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdapterPromocaoServico extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be an Activity, because the dialogs and CustomDialogMetodoAtivacao cast it to one.
     */
    private Context context;
    /**
     * Rows of the list, indexed directly by adapter position in every bind and click handler.
     */
    private ArrayList<ListaData> ls;
    /**
     * Phone number for the consultation; both Java null and the text "null" mean no number is
     * known.
     */
    private String numero;
    /**
     * Rebuilt on every row tap and read later by the response callback, so a second tap before the
     * reply replaces it.
     */
    private SubServico sb;
    /**
     * Last consultation sent, kept so that the next tap can cancel it.
     */
    private StringRequest postRequest = null;
    /**
     * Created on the first consultation and reused afterwards.
     */
    private RequestQueue requestQueue = null;
    public AdapterPromocaoServico(Context context,
                               ArrayList<ListaData> ls,
                               String numero) {

        this.context = context;
        this.ls = ls;
        this.numero = numero;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_pr_servico, parent, false);

        return new RowViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The image loader is initialised on every bind, before displayImage uses it.
        Util.initImagesLoader(context);
        // The image address is the backend base address followed by the item's relative imgurl.
        Util.imageLoader.displayImage("https://app.example/api/backend/" + ls.get(position).getImgurl(), (ImageView) holder.itemView.findViewById(R.id.image), Util.options);


        TextView text = (TextView) holder.itemView.findViewById(R.id.price);
        text.setText(ls.get(position).getPreco());

        TextView info = (TextView) holder.itemView.findViewById(R.id.info);

        // Not every row layout may contain an info label, so the listener is attached only when
        // one is found.
        if (info != null) {
            info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;

                    intent = new Intent(context, ServicoInformativoRecarga.class);


                    // The cast needs ListaData to be Serializable; otherwise the click throws
                    // ClassCastException.
                    intent.putExtra("objecto", (Serializable) ls.get(position));
                    intent.putExtra("isServico", true);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies the tapped row's fields into a fresh SubServico; the title also fills
                // nomeEntidade.
                sb = new SubServico();
                sb.setTitulo(ls.get(position).getTitulo());
                sb.setImgurl(ls.get(position).getImgurl());
                sb.setDescricao(ls.get(position).getDescricao());
                sb.setId(ls.get(position).getId());
                sb.setPreco(ls.get(position).getPreco());
                sb.setTipoAccao(ls.get(position).getTipoAccao());
                sb.setNomeEntidade(ls.get(position).getTitulo());
                sb.setSubservicoComMembros(ls.get(position).getSubservicoComMembros());

                // A missing params list becomes an empty list, so code that later reads sb never
                // gets null params.
                if (ls.get(position).getParams() == null) {
                    sb.setParams(new ArrayList<>());

                } else {
                    sb.setParams(ls.get(position).getParams());
                }


                if (numero != null && !numero.equalsIgnoreCase("null")){
                    // The path holds the number, the service id and a fixed last segment; the info
                    // view becomes the anchor for the connection-error message.
                    VerificarSaldoAtivacao("https://ucc.example/middleware/OperationService/Consulta/"+numero+"/" + sb.getId() + "/101", info, numero);
                }
                else {
                    // With no number, the selection screen receives the prepared sb together with
                    // the isFromRecargaScreen flag.
                    Intent intent = new Intent(context,SelecionarNumeroProduto.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("objecto", sb);
                    intent.putExtra("isFromRecargaScreen", true);
                    context.startActivity(intent);

                }

            }
        });

    }


    /**
     * Sends a GET to URL and shows a progress dialog until a reply or an error arrives. A parsable
     * reply that contains ValorACobrar opens the activation-method dialog. A reply that contains
     * only descricao shows that text in a dialog. Anything else shows a toast.
     */
    private void VerificarSaldoAtivacao(String URL, View view, final String numeroAc) {
        // An indeterminate progress dialog that blocks the screen; both listeners dismiss it.
        final ProgressDialog progressDialog = ProgressDialog.show(context, "", "A verificar requisitos de ativação ...", true);

        // Volley does not deliver a response for a cancelled request, so only the latest tap's
        // reply reaches the listener.
        if (postRequest != null) {
            postRequest.cancel();
        }

        postRequest = new StringRequest(Request.Method.GET,
                URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.e("response", response + " ff");

                progressDialog.dismiss();

                try {

                    try {
                        String isoString = response.toString();
                        // Turns the text back into bytes as ISO-8859-1 and decodes them as UTF-8,
                        // which recovers accented characters when Volley decoded the UTF-8 body as
                        // Latin-1.
                        response = new String(isoString.getBytes("ISO-8859-1"), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    // For any other failure, the exception's message is shown and handling of this
                    // reply stops.
                    Toast.makeText(context, e.getMessage().toString(), Toast.LENGTH_LONG).show();

                    progressDialog.dismiss();
                    return;
                }

                try {

                    // throws when the field is missing, so the error message below is shown instead
                    JSONObject obj = new JSONObject(response);
                    String valoracobrar = obj.getString("ValorACobrar");
                    Gson gson = new Gson();

                    // Gson maps the whole body onto MetodoAtivacao; the dialog then gets the
                    // service, that method and the number the check was made for.
                    MetodoAtivacao m = gson.fromJson(response, MetodoAtivacao.class);
                    CustomDialogMetodoAtivacao customDialogMetodoAtivacao = new CustomDialogMetodoAtivacao((Activity) context, sb, m, numeroAc);
                    customDialogMetodoAtivacao.show();


                } catch (Exception e) {

                    // If the body also has no "descricao", a generic message is shown to the user.
                    try {

                        // Fallback path: the body is parsed again to read the server's message.
                        JSONObject obj = new JSONObject(response);
                        String mensagem = obj.getString("descricao");

                        DialogMenssage2(mensagem);
                    } catch (Exception ee) {
                        Toast.makeText(context, "Não foi possível verificar os requisitos de ativação", Toast.LENGTH_LONG).show();
                    }

                }


                // Dismissing a dialog that is already dismissed has no effect, so this repeat does
                // no harm.
                progressDialog.dismiss();


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                progressDialog.dismiss();

                // The view passed by the caller anchors the connection-error message.
                Util.showError("Erro de conexão", view);
            }
        }) {

            // Returns an empty map, so no form fields are added; for a GET request Volley sends no
            // body anyway.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }

        };

        // Timeout of 1,000,000 ms with one retry; with the default backoff multiplier of 1 the
        // retry waits 1,000,000 + 1,000,000 × 1 = 2,000,000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(1000000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request queue is created once and reused for later checks.
        if (requestQueue == null) {
            // The application context is used so that the queue does not hold a reference to the
            // Activity.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(postRequest);
    }


    /**
     * Shows Mensagem as plain text in a dialog themed with myDialog that cannot be cancelled; only
     * OK closes it.
     */
    private void DialogMenssage2(String Mensagem) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(
                (Activity) context, R.style.myDialog));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(Mensagem);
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

        // The message TextView can be found only after show(), so the font is applied here.
        TextView messageText = (TextView)alertDialog.findViewById(android.R.id.message);
        Util.setFont(context, messageText, "dax.ttf");

    }

    /**
     * Like DialogMenssage2 but without the theme, and the message is parsed as HTML first.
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

        TextView messageText = (TextView)alertDialog.findViewById(android.R.id.message);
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
     * Every position is its own view type, so a holder is reused only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;

    }


}
