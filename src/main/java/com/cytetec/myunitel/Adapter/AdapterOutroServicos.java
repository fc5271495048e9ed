/*
 * Lists available services and, on a tap, checks by HTTP GET whether the chosen service can be
 * activated on the number given to the adapter. The check copies the row into a SubServico and
 * shows a progress dialog. A reply carrying "ValorACobrar" opens CustomDialogMetodoAtivacao with
 * the reply parsed by Gson; other replies show the server's "descricao" or a generic error. A
 * second flow, a confirmation in DialogAlert followed by EfectuarAtivacao, sends the activation
 * and reports its "code". Both flows share postRequest and the static queue, so a new call cancels
 * a request still pending from this adapter.
 */
package com.cytetec.myunitel.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.cytetec.myunitel.Object.MetodoAtivacao;
import com.cytetec.myunitel.Object.OutrosServicos;
import com.cytetec.myunitel.Object.SubServico;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdapterOutroServicos extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<OutrosServicos> arrayContents;
    private Context context;
    /**
     * Target number for every check; the value "add" in any letter case stands for no number yet
     * and blocks each tap with a notice.
     */
    private String numero;
    /**
     * Last request sent by this adapter instance, kept so the next call can cancel it before
     * replacing it.
     */
    private StringRequest postRequest = null;
    /**
     * One queue shared by all adapters, built on the application context.
     */
    private static RequestQueue requestQueue = null;

    public AdapterOutroServicos(Context context, ArrayList<OutrosServicos> arrayContents, String numero) {

        this.context = context;
        this.arrayContents = arrayContents;
        this.numero = numero;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_outos_servicos, parent, false);
        return new ViewHolder0(v);
    }

    class ViewHolder0 extends RecyclerView.ViewHolder {
        public ViewHolder0(View itemView) {
            super(itemView);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder v, final int position) {

        v.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!numero.equalsIgnoreCase("add")) {
                    // Copies the row's fields into a SubServico; titulo and nomeEntidade both take
                    // getNomeEntidade, and params starts empty.
                    SubServico mSubServicos = new SubServico();
                    mSubServicos.setTitulo(arrayContents.get(position).getNomeEntidade());
                    mSubServicos.setImgurl(arrayContents.get(position).getImgurl());
                    mSubServicos.setId(arrayContents.get(position).getId());
                    mSubServicos.setTipoAccao(arrayContents.get(position).getTipoAccao());
                    mSubServicos.setPreco(arrayContents.get(position).getPreco());
                    mSubServicos.setNomeEntidade(arrayContents.get(position).getNomeEntidade());
                    mSubServicos.setParams(new ArrayList<>());
                    // The query path is the number, then the service id, then a fixed trailing
                    // segment; the row view is passed so errors can be shown on it.
                    VerificarSaldoAtivacao("https://ucc.operator.example/MDW_UCC/Operator/OperationService/Consulta/"+numero+"/" + mSubServicos.getId() + "/101",v.itemView,numero,mSubServicos);
                }else{
                    DialogAlert("É necessário ter pelo menos um número adicionado para poder ativar um serviço",true);
                }
            }
        });

        TextView tipo_ = (TextView) v.itemView.findViewById(R.id.nomeServico);
        tipo_.setText(arrayContents.get(position).getNomeEntidade());
        Util.setFont(context,tipo_,"dax.ttf");

        // Util.initImagesLoader runs on every bind, before Util.imageLoader and Util.options are
        // used below.
        Util.initImagesLoader(context);
        // The item's image path is appended to a fixed base address.
        Util.imageLoader.displayImage("https://portal.operator.example/operator/backend/"+arrayContents.get(position).getImgurl(),(ImageView)v.itemView.findViewById(R.id.image),Util.options);


    }
    /**
     * Shows an indeterminate progress dialog, cancels this adapter's pending request, then queues
     * a GET whose reply Volley delivers on the main thread; each reply and error path dismisses
     * the dialog.
     */
    private void VerificarSaldoAtivacao(String url,View v,String numero,SubServico subServicos){

        final ProgressDialog progressDialog = ProgressDialog.show(context, "", "A verificar requisitos de ativação ...", true);
        if (postRequest != null) {
            postRequest.cancel();
        }
        postRequest = new StringRequest(Request.Method.GET,url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response1) {
                        Log.e("response",response1+" ff");
                        progressDialog.dismiss();
                        try {

                            try {
                                // The characters are turned back into ISO-8859-1 bytes and read as
                                // UTF-8, which repairs UTF-8 text that was read as Latin-1; for
                                // example "Ã©" becomes "é".
                                response1 = new String(response1.toString().getBytes("ISO-8859-1"), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            // Any other failure while re-decoding shows its message and stops
                            // handling this reply.
                            Toast.makeText(context, e.getMessage().toString(), Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();

                            return;
                        }

                        try {

                            JSONObject obj = new JSONObject(response1);
                            // getString throws when "ValorACobrar" is absent, so its presence
                            // alone decides whether the payment-method dialog opens; the value
                            // itself is not used.
                            obj.getString("ValorACobrar");

                            // Gson maps the whole reply onto MetodoAtivacao; the context must be
                            // an Activity for the cast to succeed.
                            new CustomDialogMetodoAtivacao((Activity) context,subServicos,new Gson().fromJson(response1,MetodoAtivacao.class),numero,true).show();
                        }catch (Exception e) {
                            try {
                                JSONObject obj = new JSONObject(response1);
                                // If "descricao" is also missing, a generic error is shown.
                                DialogMenssage2(obj.getString("descricao"));
                            } catch (Exception e1) {
                                // Also reached when the reply is not valid JSON.
                                Util.showError("Erro na verificação dos requisitos de ativação", v);


                            }
                        }

                        progressDialog.dismiss();




                    }
                },

                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        progressDialog.dismiss();
                        // Volley routes network failures, timeouts and HTTP error statuses here.
                        Util.showError("Erro de conexão", v);

                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {

                // No form parameters are sent; all the server needs is in the URL path.
                Map<String, String> params = new HashMap<>();

                return params;
            }
        };
        // Keeps Volley's default retry count and backoff multiplier, with a custom initial
        // timeout.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(1000000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Reuses the shared queue instead of building one for each call.
        RequestQueue queue = getRequestQueue();
        queue.add(postRequest);
    }

    /**
     * Shows a server message in a dialog that closes only through its OK button, since back and
     * outside taps are disabled.
     */
    private void DialogMenssage2(String message) {


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper((Activity) context, R.style.myDialog));
        alertDialogBuilder.setCancelable(false);

        // set dialog message
        alertDialogBuilder
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });

        // create and show the alert dialog
        AlertDialog alertDialog = alertDialogBuilder.show();

        // apply the custom font to the message
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        // The dialog's message view exists only once show() has built it, which is why the lookup
        // and font come after show().
        Util.setFont(context, textView, "dax.ttf");
    }

    /**
     * Asks to confirm activating service nome on the number passed as title; "Sim" sends the
     * activation for that number and id through EfectuarAtivacao, and "Não" just closes the
     * dialog.
     */
    private void DialogAlert(String title,View v,String id,String nome) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper((Activity) context, R.style.myDialog));

        // set dialog message
        alertDialogBuilder
                .setMessage("Deseja ativar o serviço "+nome+" no número "+title+"?")
                .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        EfectuarAtivacao("https://ucc.operator.example/MDW_UCC/Operator/ActivarServico/ALL/"+title+"/3432/"+id+"/101",v);
                        dialog.dismiss();

                    }
                })
                .setNegativeButton("Não",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                });

        // create and show the alert dialog
        AlertDialog alertDialog = alertDialogBuilder.show();

        // apply the custom font to the message
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        Util.setFont(context, textView, "dax.ttf");
    }
    /**
     * Plain notice with an OK button; the empty handler still closes the dialog, since AlertDialog
     * buttons dismiss by default.
     */
    private void DialogAlert(String title,boolean t) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper((Activity) context, R.style.myDialog));

        // set dialog message
        alertDialogBuilder
                .setMessage(title)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        // create and show the alert dialog
        AlertDialog alertDialog = alertDialogBuilder.show();

        // apply the custom font to the message
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        Util.setFont(context, textView, "dax.ttf");
    }
    /**
     * Sends the activation request and reports its outcome; like the check, it first cancels this
     * adapter's pending request, and each path dismisses its progress dialog.
     */
    private void EfectuarAtivacao(String url,View v){

        final ProgressDialog progressDialog = ProgressDialog.show(context, "", "A ativar ...", true);
        if (postRequest != null) {
            postRequest.cancel();
        }
        postRequest = new StringRequest(Request.Method.GET,url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response1) {
                        try {

                            try {
                                // Same re-decoding as in the check, but here a failure is ignored
                                // and the raw reply is parsed.
                                response1 = new String(response1.toString().getBytes("ISO-8859-1"), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {


                        }

                        try {

                            JSONObject obj = new JSONObject(response1);
                            // Codes "1" and "0" both show the server's descricao, any other code
                            // gets a generic message, and a missing code or descricao falls into
                            // the catch below.
                            if(obj.getString("code").equalsIgnoreCase("1")){
                                DialogAlert(obj.getString("descricao"),true);
                            }else if(obj.getString("code").equalsIgnoreCase("0")){
                                DialogAlert(obj.getString("descricao"),false);
                            }else{
                                DialogAlert("Erro na ativação",false);
                            }
                        }catch (Exception e) {
                            Util.showError("Erro na ativação", v);



                        }

                        progressDialog.dismiss();




                    }
                },

                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        progressDialog.dismiss();
                        Util.showError("Erro de conexão", v);

                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                return params;
            }
        };
        // Zero retries, so Volley sends the activation only once, even when Util.timeout expires.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(Util.timeout,0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue queue = getRequestQueue();
        queue.add(postRequest);
    }


    /**
     * Created on the first request and reused afterwards; every caller shown runs on the main
     * thread.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public int getItemViewType(int position) {

        // Every type inflates the same layout, so a per-position type only limits holder reuse to
        // the same row.
        return position;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {


        return arrayContents.size();
    }
}
