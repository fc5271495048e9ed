/*
 * Lists a user's phone numbers in a RecyclerView and, when a row is tapped, runs one of several
 * service flows for that number. The flows are activating a sub-service after an SMS code check,
 * opening the group or direct activation screens, checking activation requirements from the
 * recharge screen, or exchanging partner points. Each flow chains dialogs with Volley requests or
 * AsyncTask-run OkHttp calls, and the JSON reply of each step picks the next dialog or activity.
 * The dialogs cast the context to Activity, so the adapter must be built with one. The Volley
 * queue, the last pending request and the SMS-code dialog are fields shared between these steps.
 */
package com.cytetec.myunitel.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cytetec.myunitel.Activar_servico;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.CustomDialog.CustomDialogMetodoAtivacao;
import com.cytetec.myunitel.Object.MetodoAtivacao;
import com.cytetec.myunitel.Object.ProdutoParceiro;
import com.cytetec.myunitel.Object.SubServico;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.PagamentoWebView;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.ServicoGrupo;
import com.cytetec.myunitel.Util.Util;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * One row per entry in numero. tipo is read at the same position, so it must hold at least as many
 * entries. With the short constructor, isFromRecargaScreen and isTrocaPonto stay false, so every
 * tap goes through the activation branches.
 */
public class AdapterNumerosAc extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Numbers shown in the rows; its size is the item count, and the tapped entry is passed as the
     * target number of the chosen flow.
     */
    private ArrayList<String> numero;
    /**
     * Device kind per number, compared case-insensitively with "Telemovel" and "Pen Net" to pick
     * the row icon.
     */
    private ArrayList<String> tipo;

    private SubServico subServico;
    private Context context;
    /**
     * SMS-code entry dialog set by dialogAddCode; validarCodigo dismisses it and starts activation
     * only while it is non-null.
     */
    Dialog alertDialog;

    /**
     * Stored from the long constructor; the exchange URL takes its percentage from produtoParceiro
     * instead.
     */
    private String percentagem;

    /**
     * Last activation or requirement-check request; each new one cancels the previous one first.
     */
    private StringRequest postRequest = null;

    /**
     * Volley queue created lazily on first use and shared by the group check, the activation and
     * the requirement check.
     */
    private RequestQueue grupoRequestQueue;

    /**
     * Current user read from the local database in both constructors; its contact number addresses
     * the SMS code calls and its id is passed when revenue is recorded.
     */
    private UtilizadorApp utilizadorApp;

    /**
     * Read only when isFromRecargaScreen is true; it then chooses points exchange over the
     * requirement check.
     */
    private boolean isTrocaPonto = false;
    private boolean isFromRecargaScreen = false;
    private String numeroParceiro;
    private ProdutoParceiro produtoParceiro;
    /**
     * Price placed as given into the exchange URL.
     */
    private String preco;


    /**
     * Plain activation variant; the DatabaseHandler is opened only to read the current user.
     */
    public AdapterNumerosAc(final Context context, ArrayList<String> numero, ArrayList<String> tipo, SubServico subServico) {
        this.context = context;
        this.numero = numero;
        this.tipo = tipo;
        this.subServico = subServico;
        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        utilizadorApp = databaseHandler.getUser();
    }

    /**
     * Recharge-screen variant; partnerNumber is stored as numeroParceiro, and produtoParceiro and
     * preco feed the points-exchange URL.
     */
    public AdapterNumerosAc(final Context context, ArrayList<String> numero, ArrayList<String> tipo
            , SubServico subServico, boolean isFromRecargaScreen,
                            boolean isTrocaPonto, String partnerNumber, ProdutoParceiro produtoParceiro, String percentagem, String preco) {
        this.context = context;
        this.numero = numero;
        this.tipo = tipo;
        this.subServico = subServico;

        this.isFromRecargaScreen = isFromRecargaScreen;
        this.isTrocaPonto = isTrocaPonto;
        this.numeroParceiro = partnerNumber;
        this.produtoParceiro = produtoParceiro;
        this.percentagem = percentagem;
        this.preco = preco;

        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        utilizadorApp = databaseHandler.getUser();

    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView reuses a holder
     * only at the position it was built for; onCreateViewHolder ignores the type and always
     * inflates the same layout.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder holder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        view = inflater.inflate(R.layout.row_numeros, parent, false);

        holder = new ViewHolder0(view);


        return holder;
    }

    /**
     * The click listener captures position. Outside the recharge screen, a sub-service with no
     * params asks for confirmation and SMS verification. One with params and subservicoComMembros
     * "0" opens Activar_servico, and any other value checks the group first. On the recharge
     * screen, isTrocaPonto picks points exchange, otherwise activation requirements are checked.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, final int position) {


        final TextView textView = (TextView) holders.itemView.findViewById(R.id.numero);


        holders.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (isFromRecargaScreen == false){

                    if (subServico.getParams().size() == 0) {
                        DialogAlert(numero.get(position), textView);
                    }else {

                        if(subServico.getSubservicoComMembros().equalsIgnoreCase("0") == true){

                            Intent intent = new Intent(context, Activar_servico.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("objecto", subServico);
                            intent.putExtra("numero", numero.get(position));
                            context.startActivity(intent);
                        }else {

                            // Stored in the static Util.numeroAc before the group check;
                            // DialogAlert's Sim handler sets the same field on the plain
                            // activation path.
                            Util.numeroAc = numero.get(position);
                            // Path is the number, the sub-service id and a fixed last segment; the
                            // number and title are passed on for the message and the ServicoGrupo
                            // intent.
                            getListGrupo("https://myuniteluccnew.uniteltmais.cv/MDW_UNITEL_UCC/Unitel/ConsultarServico/Grupo/" + numero.get(position) + "/" + subServico.getId() + "/101",
                                    numero.get(position), subServico.getTitulo());

                        }
                    }


                }else {

                    Log.e("quweqweuioqwe", "testeRecarga");

                    if (isTrocaPonto == true) {

                        DialogAlertTroca(numero.get(position), textView);

                    }else {

                        // Same path shape as the group check, on the requirement-check endpoint;
                        // the clicked text view is passed on for error display.
                        VerificarSaldoAtivacao("https://myuniteluccnew.uniteltmais.cv/MDW_UNITEL_UCC/Unitel/OperationService/Consulta/" + numero.get(position) + "/" + subServico.getId() + "/101",
                                textView, numero.get(position));
                    }
                }

            }
        });

        ImageView imageView = (ImageView) holders.itemView.findViewById(R.id.tipo);

        // Example: "pen net" matches the second test and shows the pen icon; any unmatched kind,
        // such as "Fixo", gets the phone icon.
        if (tipo.get(position).equalsIgnoreCase("Telemovel")) {

            imageView.setImageResource(R.drawable.tell);

        }else if (tipo.get(position).equalsIgnoreCase("Pen Net")){

            imageView.setImageResource(R.drawable.pen);

        }else {

            imageView.setImageResource(R.drawable.phone);
        }

        Util.setFont(context, textView, "dax.ttf");
        textView.setText(numero.get(position));

    }


    /**
     * Fetches the number's group for the sub-service and decides from its membros field. For
     * example, membros "" has length 0 and opens ServicoGrupo with the sub-service and number,
     * while "a,b" shows the message about adding members from the profile menu.
     */
    private void getListGrupo(String url, final String numero, final String nomeServico) {

        // Indeterminate progress dialog, dismissed first thing in either listener.
        final ProgressDialog progressDialog = ProgressDialog.show(context, "", "Verificação do grupo ...", true);
        StringRequest request = new StringRequest(com.android.volley.Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressDialog.dismiss();

                        try {

                            // Volley decodes bodies without a charset header as ISO-8859-1;
                            // re-encoding with that charset and decoding as UTF-8 recovers
                            // accented text sent as UTF-8.
                            response = new String(response.toString().getBytes("ISO-8859-1"), "UTF-8");

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }


                        try {

                            JSONObject jsonObject = new JSONObject(response);


                            String str = jsonObject.getString("membros");
                            String lista[] = str.split(",");


                            if (jsonObject.getString("membros").length() > 0){


                                if (lista.length > 0){

                                    DialogMenssage2("O número " + numero + " já tem o serviço " + nomeServico + " ativado. Para adicionar mais membros ao grupo "
                                            + nomeServico + " aceda ao menu Perfil e adione o número ao grupo");

                                }else {

                                    Intent intent = new Intent(context, ServicoGrupo.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("objecto", subServico);
                                    intent.putExtra("numero", numero);
                                    context.startActivity(intent);
                                }

                            }else {

                                Intent intent = new Intent(context, ServicoGrupo.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("objecto", subServico);
                                intent.putExtra("numero", numero);
                                context.startActivity(intent);
                            }

                        }catch (Exception exception){

                            // Any parse failure, including a reply without a membros key, ends
                            // here with a retry message.
                            DialogAlertMen("Erro ao verificar o grupo. Tente novamente");
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        progressDialog.dismiss();
                        DialogAlertMen("Erro de conexão! Verifique a sua conexão!");

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();


                return params;
            }

        };

        // Initial timeout of 1,000,000 ms, one retry, backoff multiplier 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(1000000, 1, 1.0f));
        if (grupoRequestQueue == null) {
            grupoRequestQueue = Volley.newRequestQueue(context);
        }
        grupoRequestQueue.add(request);

    }




    /**
     * Non-cancelable message dialog that only its OK button closes.
     */
    private void DialogMenssage2(String message) {


        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(((Activity) context), R.style.myDialog));
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });

        AlertDialog alert11 = builder.show();
        TextView messageText = (TextView)alert11.findViewById(android.R.id.message);
        Util.setFont(context, messageText, "dax.ttf");

    }

    /**
     * Confirmation before plain activation. Sim stores the number in Util.numeroAc and requests an
     * SMS code for the logged-in user's own contact, not for the number being activated. It then
     * closes the dialog.
     */
    private void DialogAlert(final String numero, final View view){

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(((Activity) context), R.style.myDialog));

        builder.setMessage("Deseja ativar o serviço " + subServico.getTitulo() + " no número " + numero + "?");
        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Util.numeroAc = numero;

                // The "+238" prefix is stripped from the contact before it goes into the path.
                new codigoVerficacao(view, numero).execute("https://myuniteluccnew.uniteltmais.cv/MDW_UNITEL_UCC/Unitel/TokenSMS/CodeGenerate/" + utilizadorApp.getContacto().replace("+238", ""));

                dialog.dismiss();

            }
        });

        builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });



        AlertDialog alert11 = builder.show();
        TextView messageText = (TextView)alert11.findViewById(android.R.id.message);
        Util.setFont(context, messageText, "dax.ttf");

    }

    /**
     * Requests an SMS code in the background. On a JSON reply whose Code is 1, it opens the code
     * entry dialog for the same view and number. The resend button in that dialog starts it again.
     */
    private class codigoVerficacao extends AsyncTask<String, Integer, String> {

        private View view;
        ProgressDialog progressDialog;
        String numero;

        public codigoVerficacao(View view, String numero){
            this.view = view;
            this.numero = numero;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = ProgressDialog.show(context, "", "Enviando código por SMS ...", true);
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Stays empty when the call throws IOException; onPostExecute then fails to parse ""
            // and shows the error toast.
            String resow = "";
            OkHttpClient client = new OkHttpClient();
            okhttp3.Request request = null;

            // noCache makes OkHttp fetch a fresh reply rather than a cached one.
            request = new Request.Builder().url(arg0[0]).get()
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();


            try {

                resow = client.newCall(request).execute().body().string();


            } catch (IOException e) {

                e.printStackTrace();
            }
            return resow;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(String resow) {
            super.onPostExecute(resow);
            progressDialog.dismiss();
            int codeCodigo = 0;

            if (resow != null){

                try {
                    JSONObject jsonObject = new JSONObject(resow);

                    codeCodigo = jsonObject.getInt("Code");

                    if (codeCodigo == 1){

                        dialogAddCode(view, numero);

                    }


                }catch (Exception e){

                    Toast.makeText(context, "Erro ao enviar o código. Tente novamente", Toast.LENGTH_LONG).show();
                }

            }

        }
    }

    /**
     * Checks the typed code with the server. Code 1 closes the code dialog and starts activation
     * for ative_numero. Any other Code shows an invalid-code toast, and a parse error, including
     * the empty string from a failed call, shows a retry toast.
     */
    private class validarCodigo extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog;
        View view;
        String ative_numero;

        public validarCodigo(View view, String ative_numero){

            this.view = view;
            this.ative_numero = ative_numero;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = ProgressDialog.show(context, "", "Validando o código ...", true);
            progressDialog.setCancelable(false);

        }

        @Override
        protected String doInBackground(String... arg0) {
            String resow = "";
            OkHttpClient client = new OkHttpClient();
            okhttp3.Request request = null;

            request = new Request.Builder().url(arg0[0]).get()
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();

            try {
                resow = client.newCall(request).execute().body().string();

            } catch (IOException e) {

                e.printStackTrace();

            }

            return resow;

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);


        }

        @Override
        protected void onPostExecute(String resow) {
            super.onPostExecute(resow);

            progressDialog.dismiss();


            try {

                JSONObject jsonObject = new JSONObject(resow);

                if (jsonObject.getInt("Code") == 1){

                    if (alertDialog != null){

                        alertDialog.dismiss();

                        // Path is the number, a fixed segment, the sub-service id and a fixed last
                        // segment; the pay button's view is passed on for error display.
                        EfectuarAtivacao("https://myuniteluccnew.uniteltmais.cv/MDW_UNITEL_UCC/Unitel/ActivarServico/ALL/" + ative_numero + "/3432/" + subServico.getId() + "/101", view);
                    }


                }else {

                    Toast.makeText(context, "O código inserido é invalido", Toast.LENGTH_LONG).show();
                }

            }catch (Exception e){

                Toast.makeText(context, "Erro ao validar o código. Tente novamente", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Builds the code entry dialog and stores it in alertDialog, replacing any earlier reference.
     * Pay checks the code length before calling validarCodigo. Resend dismisses this dialog and
     * requests a new code, which opens a fresh dialog on success.
     */
    private void dialogAddCode(final  View view, final String numero){


        alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setContentView(R.layout.card_add_code);

        final EditText edtCode = (EditText) alertDialog.findViewById(R.id.edtCode);

        View pay = alertDialog.findViewById(R.id.pay);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: "" sets the empty-code error, "123" has length 3 and sets the too-short
                // error, "1234" is sent.
                if (edtCode.getText().toString().length() == 0){

                    edtCode.setError("Código não pode ser vazio");

                }else if(edtCode.getText().toString().length() < 4){

                    edtCode.setError("Código não pode ser menor que 4");

                }else {

                    // The code is appended after the user's contact number, with its "+238" prefix
                    // removed.
                    new validarCodigo(v, numero).execute("https://myuniteluccnew.uniteltmais.cv/MDW_UNITEL_UCC/Unitel/TokenSMS/CodeValidate/" + utilizadorApp.getContacto().replace("+238", "") + "/" + edtCode.getText());
                }

            }
        });

        View reenviar = alertDialog.findViewById(R.id.resend);
        reenviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();

                new codigoVerficacao(view, numero).execute("https://myuniteluccnew.uniteltmais.cv/MDW_UNITEL_UCC/Unitel/TokenSMS/CodeGenerate/" + utilizadorApp.getContacto().replace("+238", ""));

            }
        });

        // The keyboard is hidden when the dialog gains focus, and the dialog spans the full screen
        // width.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        alertDialog.show();
        // A transparent window background leaves only the inflated card visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Confirms a points exchange. Sim builds a URL from the number, the partner id, preco and the
     * product's percentage, then starts efetuarTroca. An exception while building it, such as from
     * a null produtoParceiro, is swallowed before dismiss, so the dialog stays open.
     */
    private void DialogAlertTroca(final String numero, final View view){

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(((Activity) context), R.style.myDialog));

        builder.setMessage("Deseja efetuar troca no número " + numero + "?");
        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                try {
                    new efetuarTroca().execute("https://myuniteluccnew.uniteltmais.cv/MDW_UNITEL_UCC/Unitel/PontosParceiro/Troca/" + numero + "/" + produtoParceiro.getParceiros_idparceiro() + "/" + preco + "/" + produtoParceiro.getPercentagem());
                    dialog.dismiss();
                }catch (Exception e){

                }

            }
        });

        builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });



        AlertDialog alert11 = builder.show();
        TextView messageText = (TextView)alert11.findViewById(android.R.id.message);
        Util.setFont(context, messageText, "dax.ttf");

    }

    /**
     * Sends the exchange request. Here a code of "0" counts as success, the opposite of
     * activation, where "1" does. The descricao is shown in DialogTroca, which finishes the
     * activity on OK after a success.
     */
    private class efetuarTroca extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("À efetuar a troca de pontos.");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            String resow = "";
            OkHttpClient client = new OkHttpClient();
            okhttp3.Request request = null;

            // No method is set, so OkHttp sends a GET.
            request = new Request.Builder().url(arg0[0])
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();
            try {
                resow = client.newCall(request).execute().body().string();


            } catch (IOException e) {

                e.printStackTrace();
            }
            return resow;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(String resow) {
            super.onPostExecute(resow);
            Log.e("eqweqeqwe", resow + "");

            try {

                JSONObject jsonObject = new JSONObject(resow);

                if(jsonObject.getString("code").equalsIgnoreCase("0") == true){

                    progressDialog.dismiss();
                    DialogTroca(jsonObject.getString("descricao"), true);

                }else {

                    progressDialog.dismiss();
                    DialogTroca(jsonObject.getString("descricao"), false);

                }

                // Both branches have already dismissed it; dismissing a closed dialog has no
                // effect.
                progressDialog.dismiss();

            }catch (Exception e){

                // A parse failure, including the empty string from a failed call, ends in a
                // non-success dialog.
                progressDialog.dismiss();
                DialogTroca("Erro ao efetuar a troca. tente novamente", false);
            }

        }
    }

    /**
     * On OK, a success finishes the hosting Activity; otherwise the dialog is only closed.
     */
    private void DialogTroca(String menssagem, final boolean isSucess){


        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(((Activity) context), R.style.myDialog));
        builder.setMessage(menssagem);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if (isSucess == true){

                    ((Activity)context).finish();
                }else {

                    dialog.cancel();
                }

                dialog.cancel();

            }
        });

        AlertDialog alert = builder.show();
        TextView messageText = (TextView)alert.findViewById(android.R.id.message);
        Util.setFont(context, messageText, "dax.ttf");

    }

    /**
     * Overload picked by its boolean argument and used for activation results; canClouse true
     * finishes the hosting Activity on OK.
     */
    private void DialogAlert(final String message, final boolean canClouse){


        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(((Activity) context), R.style.myDialog));
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

               if (canClouse){

                   ((Activity)context).finish();

               }else {

                   dialog.dismiss();
               }

            }
        });

        AlertDialog alert = builder.show();
        TextView messageText = (TextView)alert.findViewById(android.R.id.message);
        Util.setFont(context, messageText, "dax.ttf");

    }


    /**
     * Plain OK dialog; AlertDialog closes itself when the button is pressed, so the listener needs
     * no body.
     */
    private void DialogAlertMen(String menssagem){


        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(((Activity) context), R.style.myDialog));
        builder.setMessage(menssagem);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


            }
        });

        AlertDialog alert = builder.show();
        TextView messageText = (TextView)alert.findViewById(android.R.id.message);
        Util.setFont(context, messageText, "dax.ttf");

    }


    /**
     * Calls the activation URL. Code "1" records revenue with the user id, the sub-service price
     * and id, then shows descricao and finishes the activity on OK. Code "0" shows descricao and
     * stays. Any other code or a parse error shows a generic activation error.
     */
    private void EfectuarAtivacao(String url, final View view){

        final ProgressDialog progressDialog = ProgressDialog.show(context, "", "A activar ...", true);

        // A still-pending earlier activation or requirement check is cancelled first, so Volley
        // does not deliver its response.
        if (postRequest != null) {
            postRequest.cancel();
        }

        postRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        Log.e("response", response);
                        try {

                            try {
                                response = new String(response.toString().getBytes("ISO-8859-1"), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.getString("code").equalsIgnoreCase("1") == true) {

                                Util.gestaoReceita(utilizadorApp.getIduser(), subServico.getPreco(), context, subServico.getId());
                                DialogAlert(jsonObject.getString("descricao"), true );


                            } else if (jsonObject.getString("code").equalsIgnoreCase("0") == true) {

                                DialogAlert(jsonObject.getString("descricao"), false );

                            } else {

                                DialogAlert("Erro na ativação", false );

                            }

                        } catch (Exception exception) {

                            DialogAlert("Erro na ativação", false );
                        }

                        // Dismissed after the result dialog is already showing.
                        progressDialog.dismiss();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        error.printStackTrace();

                        progressDialog.dismiss();
                        // The clicked view is handed to Util.showError with the connection
                        // message.
                        Util.showError("Erro de conexão", view);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                return params;
            }

        };

        // Util.timeout with zero retries, so Volley does not resend the activation after a
        // timeout.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(Util.timeout, 0, 1.0f));
        if (grupoRequestQueue == null) {
            grupoRequestQueue = Volley.newRequestQueue(context);
        }
        grupoRequestQueue.add(postRequest);

    }

    /**
     * Checks activation requirements for numeroAc. A reply with a ValorACobrar key is mapped to
     * MetodoAtivacao and handed to CustomDialogMetodoAtivacao. Otherwise its descricao is shown,
     * and a reply that is not JSON ends in a generic error.
     */
    private void VerificarSaldoAtivacao(String url, final View view, final String numeroAc){

        final ProgressDialog progressDialog = ProgressDialog.show(context, "",
                "A verificar requisitos de ativação ...", true);

        if (postRequest != null) {
            postRequest.cancel();
        }

        postRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("response", response + " ff");

                        // Dismissed up front; the later dismiss calls change nothing.
                        progressDialog.dismiss();

                        try {

                            try {

                                response = new String(response.toString().getBytes("ISO-8859-1"), "UTF-8");

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }


                        } catch (Exception exception) {


                            // Reached when the conversion throws something other than
                            // UnsupportedEncodingException; its message is shown and the handler
                            // stops.
                            Toast.makeText(context, exception.getMessage().toString(), Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();

                            return;

                        }

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Fails when the response has no charge value, falling back to the description
                            jsonObject.getString("ValorACobrar");

                            // Gson maps the whole reply onto MetodoAtivacao by field name.
                            MetodoAtivacao ativacao = new Gson().fromJson(response, MetodoAtivacao.class);

                            CustomDialogMetodoAtivacao dialogMetodoAtivacao = new CustomDialogMetodoAtivacao((Activity)context, subServico, ativacao, numeroAc);
                            dialogMetodoAtivacao.show();

                        }catch (Exception e){

                            try {

                                JSONObject jsonObject = new JSONObject(response);
                                // Fallback when the reply lacks ValorACobrar: the server's
                                // descricao becomes the message.
                                DialogMenssage2(jsonObject.getString("descricao"));

                            }catch (Exception exception){
                                Util.showError("Erro na verificação dos requisitos de ativação", view);
                            }

                        }


                        progressDialog.dismiss();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        error.printStackTrace();

                        progressDialog.dismiss();
                        Util.showError("Erro de conexão", view);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                return params;
            }

        };

        // Same long timeout and single retry as the group check.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(1000000, 1, 1.0f));
        if (grupoRequestQueue == null) {
            grupoRequestQueue = Volley.newRequestQueue(context);
        }
        grupoRequestQueue.add(postRequest);

    }

    /**
     * Row count follows numero only; tipo is not checked here.
     */
    @Override
    public int getItemCount() {
        return numero.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    /**
     * Holder with no cached views; onBindViewHolder looks up the number text and icon by id on
     * each bind.
     */
    class ViewHolder0 extends RecyclerView.ViewHolder {

        public ViewHolder0(View view) {
            super(view);

        }
    }

    /**
     * Non-cancelable yes/no prompt. Sim opens PagamentoWebView with the number and amount as
     * string extras, for example 500 becomes "500", plus isFromRecargaScreen. Não only closes the
     * prompt.
     */
    private void DialogMenssageConfirmacao(String menssagem, final int valorACaregar, final String numeroAC){


        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(((Activity) context), R.style.myDialog));
        builder.setCancelable(false);
        builder.setMessage(menssagem);
        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(context, PagamentoWebView.class);
                intent.putExtra("numero", "" + numeroAC);
                intent.putExtra("valor", "" + valorACaregar);

                intent.putExtra("isFromRecargaScreen", isFromRecargaScreen);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });

        builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });

        AlertDialog alert11 = builder.show();
        TextView messageText = (TextView)alert11.findViewById(android.R.id.message);
        Util.setFont(context, messageText, "dax.ttf");

    }

}
