/*
 * Lets the user pick how to pay for activating a sub-service: from the account balance or by card.
 * The balance path is a chain of callbacks. A confirmation dialog leads to an SMS code request
 * (codigoVerficacao), then a code-entry dialog (dialogAddCode), then code validation
 * (validarCodigo), and finally the activation call (EfectuarAtivacao); each step is started from
 * the previous step's success branch. The card path passes the price and service identifiers to
 * PagamentoWebView as intent extras. Fields carry the state these steps share: the user loaded in
 * onCreate, the code-entry dialog, the pending Volley request and a static request queue. A
 * receipt helper can fetch a base64 PDF, show it in the host activity's viewer and save it to
 * Downloads.
 */
package com.cytetec.myunitel.CustomDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Object.MetodoAtivacao;
import com.cytetec.myunitel.Object.SubServico;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.PagamentoWebView;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * Implements its own click listener so that both payment boxes are handled in onClick.
 */
public class CustomDialogMetodoAtivacaoPontos extends Dialog implements View.OnClickListener {

    /**
     * Host activity, used to build dialogs and read the display size. In the receipt flow it also
     * supplies views (rvPdf, pdfView, close2) that belong to the activity's layout, not to this
     * dialog.
     */
    public Activity c;
    public Dialog d;
    public Button yes, no;
    boolean isSaldo = false;
    /**
     * Activation method. Its PontoSaldo and PontoCartao flags (1 means enabled) decide which boxes
     * respond to taps. Its campaign price is shown, sent to the card page and placed in the
     * activation URL.
     */
    private MetodoAtivacao mt;
    private SubServico subservico;
    /**
     * Target number, passed to the card payment page and into the activation URL. The SMS code, by
     * contrast, goes to the logged-in user's own contact.
     */
    private String numeroAc;
    /**
     * Latest activation request, kept so that a new call can cancel the previous one.
     */
    private StringRequest postRequest = null;
    /**
     * Static, so one Volley queue is shared by every instance of this dialog; it is created lazily
     * on the first activation.
     */
    private static RequestQueue requestQueue = null;
    private boolean isFromOutrosServicosMyUnitelScream;
    /**
     * Code-entry dialog built by dialogAddCode; validarCodigo checks it for null and dismisses it
     * before activating.
     */
    Dialog alertDialog;
    /**
     * Loaded from the local database in onCreate. Its contact and id feed the SMS, activation and
     * revenue calls, so those steps rely on onCreate having run.
     */
    private UtilizadorApp utilizadorApp;

    /**
     * Only stores the arguments; views and the user are set up in onCreate.
     */
    public CustomDialogMetodoAtivacaoPontos(Activity a, SubServico subservico, MetodoAtivacao mt, String numeroAc, boolean isFromOutrosServicosMyUnitelScream) {
        super(a);
        this.c = a;
        this.mt = mt;
        this.subservico = subservico;
        this.numeroAc = numeroAc;
        this.isFromOutrosServicosMyUnitelScream = isFromOutrosServicosMyUnitelScream;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.custom_dialog_metodo_pontos);
        // Sets the content box to the full display height so the dialog covers the screen
        // vertically.
        Display display = c.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        findViewById(R.id.box).getLayoutParams().height = size.y;

        // Any value other than 1, including 0, disables and dims the balance box, and it never
        // gets a click listener.
        if (mt.getPontoSaldo() != 1) {
            findViewById(R.id.boxPontosSaldo).setEnabled(false);
            findViewById(R.id.boxPontosSaldo).setAlpha(0.5f);

        } else findViewById(R.id.boxPontosSaldo).setOnClickListener(this);

        // When its flag is not 1, the card box is disabled and gets no listener, but unlike the
        // balance box it is not dimmed.
        if (mt.getPontoCartao() != 1) findViewById(R.id.boxPontosCartao).setEnabled(false);
        else findViewById(R.id.boxPontosCartao).setOnClickListener(this);

        utilizadorApp = new DatabaseHandler(getContext()).getUser();

        ((TextView) findViewById(R.id.nomeServico)).setText("Escolha o referido metodo para a ativação do serviço " + subservico.getTitulo());
    }

    @Override
    public void onClick(View v) {
        // Whichever box was tapped, the dismiss after the switch closes this chooser once the next
        // step has been started.
        switch (v.getId()) {
            case R.id.boxPontosSaldo:
                AlertDialog alertDialog = new AlertDialog.Builder(c).create();
                // The price text from mt is shown as-is, followed by "ECV".
                alertDialog.setMessage("Desejas ativar " + subservico.getTitulo() + " por " + mt.getPrecoCampanha() + " ECV?");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Requests an SMS code for the user's contact with "+238" removed, e.g.
                        // "+2389991234" becomes the path segment "9991234". The tapped view v is
                        // carried through the chain for later error reporting.
                        new codigoVerficacao(v).execute(new String[]{"https://api.operator.example/MDW_UCC/Operator/TokenSMS/CodeGenerate/" + utilizadorApp.getContacto().replace("+238", "")});
                    }
                });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Não", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
                break;
            case R.id.boxPontosCartao:
                // Strips currency labels and spaces so the extra holds bare digits, e.g. "1 500
                // CVE" becomes "1500"; replace removes every occurrence, not only the first.
                String valor = mt.getPrecoCampanha();
                valor = valor.replace("CVE", "");
                valor = valor.replace("ECV", "");
                valor = valor.replace(" ", "");

                // The payment page gets everything as extras: amount, target number, service id
                // and name, the activation marker and payment type "3".
                Intent intent = new Intent(getContext(), PagamentoWebView.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("valor", valor);
                intent.putExtra("numero", numeroAc);
                intent.putExtra("isFromAtivacaoServico", true);
                intent.putExtra("servicoID", subservico.getId());
                intent.putExtra("nomePacote", subservico.getNomeEntidade());
                intent.putExtra("tipoPagamento", "3");
                getContext().startActivity(intent);
                break;
        }
        dismiss();
    }

    /**
     * Builds a new code-entry dialog on each call and stores it in alertDialog, replacing any
     * earlier reference. v is only passed on to the validation and resend tasks.
     */
    private void dialogAddCode(View v) {
        alertDialog = new Dialog(c);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setContentView(R.layout.card_add_code);
        EditText edtCode = (EditText) alertDialog.findViewById(R.id.edtCode);
        alertDialog.findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rejects empty input and anything shorter than four characters, e.g. "123" is
                // refused and "1234" is sent; longer codes are accepted as typed.
                if (edtCode.getText().toString().length() == 0) {
                    edtCode.setError("Código não pode ser vazio");
                    return;
                } else if (edtCode.getText().toString().length() < 4) {
                    edtCode.setError("Código não pode ser menor que 4");
                    return;
                }

                // The typed code becomes the last path segment, after the stripped contact number.
                new validarCodigo(v).execute(new String[]{("https://api.operator.example/MDW_UCC/Operator/TokenSMS/CodeValidate/" + utilizadorApp.getContacto().replace("+238", "")) + "/" + edtCode.getText()});
            }
        });

        alertDialog.findViewById(R.id.resend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this entry dialog before asking for a new code. A successful resend opens
                // a fresh entry dialog through codigoVerficacao.
                alertDialog.dismiss();
                new codigoVerficacao(v).execute(new String[]{"https://api.operator.example/MDW_UCC/Operator/TokenSMS/CodeGenerate/" + utilizadorApp.getContacto().replace("+238", "")});

            }
        });


        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
        // The transparent background is applied after show, on top of the full-width, wrap-height
        // layout set above.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    /**
     * Runs the activation as a Volley GET and reports the outcome; the progress dialog is
     * dismissed on both the response path and the error path.
     */
    private void EfectuarAtivacao(String url, View view) {
        final ProgressDialog pd = ProgressDialog.show(getContext(), "", "A ativar ...", true);

        // Cancelling the pending request means only the newest activation delivers a callback,
        // since Volley does not deliver responses for cancelled requests.
        if (postRequest != null) {
            postRequest.cancel();
        }
        postRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            String str = response;

                            // Response text arrives as ISO-8859-1; re-read its bytes as UTF-8
                            try {
                                str = new String(response.toString().getBytes("ISO-8859-1"), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            JSONObject jsonObject = new JSONObject(str);

                            // The activation endpoint answers with a lowercase "code" string. "1"
                            // records revenue through Util.gestaoReceita using the sub-service's
                            // base price, "0" shows the server's descricao, and any other value
                            // shows a generic error.
                            if (jsonObject.getString("code").equalsIgnoreCase("1")) {
                                Util.gestaoReceita(utilizadorApp.getIduser(), subservico.getPreco(), getContext(), subservico.getId());
                            } else if (jsonObject.getString("code").equalsIgnoreCase("0")) {
                                DialogAlert(jsonObject.getString("descricao"), false);
                            } else {
                                DialogAlert("Erro na ativação", false);
                            }
                        } catch (Exception e) {
                            // Catches malformed JSON and missing keys, both of which JSONObject
                            // reports by throwing.
                            e.printStackTrace();
                            DialogAlert("Erro na ativação", false);
                        }
                        pd.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure is reported twice: as a toast and through
                        // Util.showError on the view that started the flow.
                        error.printStackTrace();
                        pd.dismiss();
                        Toast.makeText(getContext(), "Erro de conexão", Toast.LENGTH_LONG).show();
                        Util.showError("Erro de conexão", view);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley reads getParams only for request bodies, so this empty map has no effect
                // on a GET.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

        };
        // Uses Util.timeout with zero retries and a backoff multiplier of 1.0, so a timed-out
        // activation is not sent again.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                Util.timeout,
                0,
                1.0f));

        // Using the application context keeps the shared static queue from holding a reference to
        // this dialog's activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext().getApplicationContext());
        }
        requestQueue.add(postRequest);
    }

    /**
     * With canClouse true, the positive button downloads the receipt for docId and the negative
     * button finishes the host activity. With false, both buttons just close the alert.
     */
    private void DialogVerFactura(String msg, String docId, boolean canClouse) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(c, R.style.myDialog));
        builder.setMessage(msg);
        builder.setPositiveButton("Ver Comprovativo", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (canClouse) {
                    new getByteImageRecibo(docId).execute(new String[]{"https://api.operator.example/MDW_UCC/Operator/PagamentoFatura/GetDoc/" + docId});
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (canClouse) {
                    c.finish();
                } else {
                    dialog.dismiss();
                }
            }
        });

        androidx.appcompat.app.AlertDialog alert = builder.show();
        // The framework message view exists only after show, so it is looked up there to apply the
        // dax.ttf font.
        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        Util.setFont(getContext(), messageText, "dax.ttf");
    }

    /**
     * Downloads a receipt document as JSON, shows it in the host activity's PDF viewer and saves a
     * copy named after docId.
     */
    private class getByteImageRecibo extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;
        String docId;

        public getByteImageRecibo(String docId) {
            this.docId = docId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(c, "", "Gerando o seu recibo ...", true);
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... strings) {
            String responseString = "";
            // Connect, write and read timeouts are 30 seconds each; any exception leaves
            // responseString empty.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS).build();

            // noCache forces a fresh request instead of a cached copy.
            Request request = new Request.Builder().url(strings[0]).get().cacheControl(new CacheControl.Builder().noCache().build()).build();
            try {
                okhttp3.Response response = client.newCall(request).execute();
                responseString = response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return responseString;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {

                // The overlay is made visible before parsing, and it belongs to the host
                // activity's layout.
                c.findViewById(R.id.rvPdf).setVisibility(View.VISIBLE);

                JSONObject jsonObject = new JSONObject(result);
                // ContentDoc holds the PDF as base64. An empty or non-JSON result throws here and
                // ends in the toast below.
                String pdfData = jsonObject.getString("ContentDoc");

                byte[] data = Base64.decode(pdfData, Base64.DEFAULT);

                // Closing the viewer also finishes the host activity.
                c.findViewById(R.id.close2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        c.findViewById(R.id.rvPdf).setVisibility(View.GONE);
                        c.finish();
                    }
                });

                PDFView pdfView = c.findViewById(R.id.pdfView);
                pdfView.fromBytes(data).load();
                // Saves the file after the viewer load call; createFile shows its own success or
                // failure toast.
                createFile(data, docId);

            } catch (Exception e) {
                Toast.makeText(c.getBaseContext(), "Não foi possível obter o PDF", Toast.LENGTH_LONG).show();
                Log.e("ex", e.getLocalizedMessage());
            }
        }
    }

    /**
     * Writes the bytes to the public Downloads folder as name plus "_myunitel.pdf", e.g. docId
     * "123" becomes "123_myunitel.pdf". FileOutputStream replaces any existing file of that name.
     */
    private void createFile(byte[] bytes, String name) {
        try {
            File file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS) + "/" + name + "_myunitel.pdf");
            // try-with-resources closes the stream even if the write throws.
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
                bos.write(bytes);
                bos.flush();
            }
            Toast.makeText(c.getBaseContext(), "Fatura guardado no seu dispositivo", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(c.getBaseContext(), "Não foi possível guardar a fatura", Toast.LENGTH_LONG).show();
            Log.e("ex", e.getLocalizedMessage());
        }
    }

    /**
     * With canClouse true, OK finishes the host activity. Every call in this class passes false,
     * so OK only closes the alert.
     */
    private void DialogAlert(String msg, boolean canClouse) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(c, R.style.myDialog));
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (canClouse) {
                    c.finish();
                } else {
                    dialog.dismiss();
                }
            }
        });

        androidx.appcompat.app.AlertDialog alert = builder.show();
        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        Util.setFont(getContext(), messageText, "dax.ttf");
    }

    /**
     * Checks the typed SMS code with the server and, on success, starts the activation.
     */
    private class validarCodigo extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;
        View v;

        public validarCodigo(View v) {
            this.v = v;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(c, "", "Validando o código ...", true);
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... strings) {
            String responseString = "";

            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder().url(strings[0]).get().cacheControl(new CacheControl.Builder().noCache().build()).build();
            okhttp3.Response response;
            try {
                response = client.newCall(request).execute();
                // On IOException the empty string is returned, and parsing it in onPostExecute
                // throws.
                responseString = response.body().string();
                return responseString;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseString;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(s);

                // The token endpoints answer with a capitalised integer "Code", unlike the
                // activation endpoint. Any value other than 1 counts as an invalid code and leaves
                // the entry dialog open for another try.
                if (jsonObject.getInt("Code") != 1) {
                    Toast.makeText(c, "O código inserido é invalido", Toast.LENGTH_LONG).show();
                } else {
                    // Activation runs only while a code dialog reference exists; that dialog is
                    // dismissed first so the activation progress dialog shows alone.
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                        // The activation path carries the target number, the sub-service id and
                        // the campaign price; the other segments are fixed as written.
                        EfectuarAtivacao("https://api.operator.example/MDW_UCC/Operator/OperationService/Ativacao/" + numeroAc + "/3432/" + subservico.getId() + "/101/xxx/" + mt.getPrecoCampanha() + "/3/xxx/xx/xxx/2", v);
                    }
                }
            } catch (Exception ex) {
                // Reached when the response is empty or not JSON, for example after a network
                // failure in doInBackground.
                Toast.makeText(c, "Erro ao validar o código", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Asks the server to send an SMS code to the user's contact and opens the entry dialog when
     * the server reports success.
     */
    private class codigoVerficacao extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;
        View v;

        public codigoVerficacao(View v) {
            this.v = v;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(c, "", "Enviando código por SMS ...", true);
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... strings) {
            String responseString = "";
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(strings[0]).get().cacheControl(new CacheControl.Builder().noCache().build()).build();
            okhttp3.Response response;
            try {
                response = client.newCall(request).execute();
                responseString = response.body().string();
                return responseString;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseString;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(s);
                // Only Code 1 opens the entry dialog; any other value just closes the progress
                // dialog.
                if (jsonObject.getInt("Code") == 1) {

                    dialogAddCode(v);
                }
            } catch (Exception ex) {
                // Empty or malformed responses, including those left by network failures, end up
                // here.
                Toast.makeText(c, "Erro ao enviar o código por SMS", Toast.LENGTH_LONG).show();
            }
        }
    }
}
