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
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cytetec.myunitel.Activar_servico;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.CustonView.App;
import com.cytetec.myunitel.Object.MetodoAtivacao;
import com.cytetec.myunitel.Object.SubServico;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.PagamentoWebView;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * Lets the user pay a service activation by card, by balance (SMS code first) or with points
 * (CustomDialogMetodoAtivacaoPontos); the flags in MetodoAtivacao enable each choice.
 * Payment type codes: "0" card, "1" balance ("2" and "3" are the points ones).
 */
public class CustomDialogMetodoAtivacao extends Dialog implements View.OnClickListener {

    public Activity c;
    private MetodoAtivacao mt;
    private SubServico subservico;
    private String numeroAc;
    private boolean isFromOutrosServicosMyUnitelScream;
    private Dialog alertDialog;
    private UtilizadorApp utilizadorApp;

    public CustomDialogMetodoAtivacao(Activity a, SubServico subservico, MetodoAtivacao mt, String numeroAc) {
        this(a, subservico, mt, numeroAc, false);
    }

    public CustomDialogMetodoAtivacao(Activity a, SubServico subservico, MetodoAtivacao mt, String numeroAc, boolean isFromOutrosServicosMyUnitelScream) {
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
        setContentView(R.layout.custom_dialog_metodo);
        Display display = c.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        findViewById(R.id.box).getLayoutParams().height = size.y;

        enable(R.id.boxCartao, mt.getCartao() == 1);
        enable(R.id.boxSaldo, mt.getSaldo() == 1);
        enable(R.id.boxPontos, mt.getPontoCartao() == 1 || mt.getPontoSaldo() == 1);

        utilizadorApp = new DatabaseHandler(getContext()).getUser();

        ((TextView) findViewById(R.id.nomeServico)).setText("Escolha o referido metodo para a ativação do serviço " + subservico.getTitulo());
    }

    private void enable(int id, boolean on) {
        if (on) {
            findViewById(id).setOnClickListener(this);
        } else {
            findViewById(id).setEnabled(false);
            findViewById(id).setAlpha(0.5f);
        }
    }

    private String valor() {
        return mt.getValorACobrar().replace("CVE", "").replace("ECV", "").replace(" ", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.boxCartao:
                Intent intent = new Intent(getContext(), PagamentoWebView.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("valor", valor());
                intent.putExtra("numero", numeroAc);
                intent.putExtra("isFromAtivacaoServico", true);
                intent.putExtra("servicoID", subservico.getId());
                intent.putExtra("nomePacote", subservico.getNomeEntidade());
                intent.putExtra("tipoPagamento", "0");
                getContext().startActivity(intent);
                break;
            case R.id.boxSaldo:
                if (subservico.getParams() != null && subservico.getParams().size() > 0) {
                    Intent servico = new Intent(getContext(), Activar_servico.class);
                    servico.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    servico.putExtra("objecto", subservico);
                    servico.putExtra("numero", numeroAc);
                    servico.putExtra("isFromRecarga", true);
                    servico.putExtra("TipoPag", "1");
                    getContext().startActivity(servico);
                    break;
                }
                AlertDialog confirmar = new AlertDialog.Builder(c).create();
                confirmar.setMessage("Desejas ativar " + subservico.getTitulo() + " por " + mt.getValorACobrar() + " ECV?");
                confirmar.setButton(AlertDialog.BUTTON_POSITIVE, "Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        new codigoVerficacao(v).execute("https://api.operator.example/MDW_UCC/Operator/TokenSMS/CodeGenerate/" + utilizadorApp.getContacto().replace("+238", ""));
                    }
                });
                confirmar.setButton(AlertDialog.BUTTON_NEGATIVE, "Não", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                confirmar.show();
                break;
            case R.id.boxPontos:
                new CustomDialogMetodoAtivacaoPontos(c, subservico, mt, numeroAc, isFromOutrosServicosMyUnitelScream).show();
                break;
        }
        dismiss();
    }

    private void dialogAddCode(View v) {
        alertDialog = new Dialog(c);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.card_add_code);
        EditText edtCode = (EditText) alertDialog.findViewById(R.id.edtCode);
        alertDialog.findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edtCode.getText().toString().length() == 0) {
                    edtCode.setError("Código não pode ser vazio");
                    return;
                } else if (edtCode.getText().toString().length() < 4) {
                    edtCode.setError("Código não pode ser menor que 4");
                    return;
                }
                new validarCodigo(v).execute("https://api.operator.example/MDW_UCC/Operator/TokenSMS/CodeValidate/" + utilizadorApp.getContacto().replace("+238", "") + "/" + edtCode.getText());
            }
        });
        alertDialog.findViewById(R.id.resend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                new codigoVerficacao(v).execute("https://api.operator.example/MDW_UCC/Operator/TokenSMS/CodeGenerate/" + utilizadorApp.getContacto().replace("+238", ""));
            }
        });
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void EfectuarAtivacao(String url, View view) {
        final ProgressDialog pd = ProgressDialog.show(c, "", "A ativar ...", true);
        StringRequest postRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            String str = response;
                            try {
                                str = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            JSONObject jsonObject = new JSONObject(str);
                            if (jsonObject.getString("code").equalsIgnoreCase("1")) {
                                Util.gestaoReceita(utilizadorApp.getIduser(), subservico.getPreco(), c, subservico.getId());
                                DialogAlert(jsonObject.getString("descricao"), !isFromOutrosServicosMyUnitelScream);
                            } else if (jsonObject.getString("code").equalsIgnoreCase("0")) {
                                DialogAlert(jsonObject.getString("descricao"), false);
                            } else {
                                DialogAlert("Erro na ativação", false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogAlert("Erro na ativação", false);
                        }
                        pd.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();
                        Util.showError("Erro de conexão", view);
                    }
                });
        postRequest.setRetryPolicy(new DefaultRetryPolicy(Util.timeout, 0, 1.0f));
        App.getInstance().addToRequestQueue(postRequest);
    }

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
        Util.setFont(c, (TextView) alert.findViewById(android.R.id.message), "dax.ttf");
    }

    private static String pedido(String url) {
        Request request = new Request.Builder().url(url).get().cacheControl(new CacheControl.Builder().noCache().build()).build();
        try {
            return new OkHttpClient().newCall(request).execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    private class validarCodigo extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;
        View v;

        public validarCodigo(View v) {
            this.v = v;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(c, "", "Validando o código ...", true);
        }

        @Override
        protected String doInBackground(String... strings) {
            return pedido(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            try {
                if (new JSONObject(s).getInt("Code") != 1) {
                    Toast.makeText(c, "O código inserido é invalido", Toast.LENGTH_LONG).show();
                } else {
                    alertDialog.dismiss();
                    EfectuarAtivacao("https://api.operator.example/MDW_UCC/Operator/OperationService/Ativacao/" + numeroAc + "/3432/" + subservico.getId() + "/101/xxx/" + valor() + "/3/xxx/xx/xxx/1", v);
                }
            } catch (Exception ex) {
                Toast.makeText(c, "Erro ao validar o código", Toast.LENGTH_LONG).show();
            }
        }
    }

    private class codigoVerficacao extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;
        View v;

        public codigoVerficacao(View v) {
            this.v = v;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(c, "", "Enviando código por SMS ...", true);
        }

        @Override
        protected String doInBackground(String... strings) {
            return pedido(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            try {
                if (new JSONObject(s).getInt("Code") == 1) {
                    dialogAddCode(v);
                }
            } catch (Exception ex) {
                Toast.makeText(c, "Erro ao enviar o código por SMS", Toast.LENGTH_LONG).show();
            }
        }
    }
}
