/*
 * Collects card details for a top-up, a service activation or an invoice payment, sends them to a
 * remote payment API and then shows and saves the returned receipt. onCreate reads the amount and
 * mode from the intent extras, fills the card, month and year spinners, and action() wires the
 * buttons. The next button checks the card fields and opens a confirmation dialog. Top-up and
 * activation first request an SMS code (codigoVerficacao), take it in dialogAddCode and check it
 * with validarCodigo, which then calls EfectuarPagamento or EfectuarPagamentoServico over Volley.
 * The invoice path calls pagamentoFactura directly. A success dialog can fetch the receipt with
 * getByteImageRecibo, which shares bytes, documentId and hasPermision with the permission callback
 * so the PDF can be written to Downloads once storage access is granted.
 */
package com.cytetec.myunitel;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cytetec.myunitel.Adapter.SpinnerAdapter;
import com.cytetec.myunitel.Adapter.SpinnerSettingAdapter;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Object.MyCards;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.Util.Util;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

public class Pagamento extends AppCompatActivity {

    /**
     * Dialog that asks for the SMS code; dialogAddCode replaces it on each call, and validarCodigo
     * only goes on to pay when it is non-null, dismissing it first.
     */
    Dialog alertDialog;
    private Spinner listCard, spinnerAno, spinnerMes;
    private DatabaseHandler databaseHandler;
    /**
     * Index 0 holds a placeholder card, so spinner positions match list indices and position 0
     * means no stored card was picked.
     */
    private ArrayList<MyCards> myCardses;
    /**
     * Index 0 of each list is the "Ano"/"Mês" prompt; the other entries are two-character strings
     * that are copied into the ano/mes fields and matched against stored cards.
     */
    private ArrayList<String> listAno, listMes;
    private EditText numeroCartao, mes, ano, cv2, nome;
    /**
     * valor is the amount as a decimal integer string, shown with " ECV" and changed in steps of
     * 10; numero is the target number from the extras, used as the payment identification.
     */
    private String valor = "", numero = "";
    /**
     * Lets onResume skip reloading the card list on the first resume after onCreate, which has
     * already built it.
     */
    private boolean isFirst = true;
    private UtilizadorApp utilizadorApp;
    private Button next;
    /**
     * When true, the minus button refuses to go below valorMinimo.
     */
    private boolean isFromRecargaScreen = false;
    /**
     * Decoded receipt PDF, kept here so onRequestPermissionsResult can still write it after the
     * permission prompt returns.
     */
    byte[] bytes;
    /**
     * Starting amount from the extras; it becomes the floor for the minus button when
     * isFromRecargaScreen is set.
     */
    private String valorMinimo = "";
    private boolean hasPermision = false;
    /**
     * Two-digit expiry year copied from the ano field when the next button passes its checks; the
     * payment URLs read this field rather than the spinner.
     */
    private String cardYear = "";
    /**
     * Empty until a receipt has been loaded; when non-empty, a later permission grant writes the
     * pending PDF under this id.
     */
    String documentId = "";
    /**
     * Created on first use by the Volley payment methods and shared by them; onDestroy stops it.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagamento);
        Toolbar mToolbar = findViewById(R.id.mToolbar);
        setSupportActionBar(mToolbar);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            LinearLayout llTopBar = findViewById(R.id.topBar);
            llTopBar.setVisibility(View.VISIBLE);
        }

        // Both the current and the minimum amount start from the same "valor" extra; getExtras()
        // returns null if the intent has no extras, and this line would then throw.
        valorMinimo = valor = getIntent().getExtras().getString("valor");

        // Top-up and activation read the target number and origin. Invoices hide the recharge text
        // and the +/- buttons so the amount can't change, and ask for storage permission up front
        // so the receipt can be saved later.
        if (!getIntent().getBooleanExtra("isFactura", false)) {
            numero = getIntent().getExtras().getString("numero");
            isFromRecargaScreen = getIntent().getBooleanExtra("isFromRecargaScreen", false);

        } else {
            valor = getIntent().getStringExtra("valor");
            findViewById(R.id.t1).setVisibility(View.GONE);
            findViewById(R.id.less).setVisibility(View.GONE);
            findViewById(R.id.more).setVisibility(View.GONE);
            getPermission();
        }

        numeroCartao = findViewById(R.id.numero);
        mes = findViewById(R.id.mes);
        ano = findViewById(R.id.ano);
        cv2 = findViewById(R.id.cv2);
        next = findViewById(R.id.next);
        spinnerAno = findViewById(R.id.spinnerAno);
        spinnerMes = findViewById(R.id.spinnerMes);
        listCard = findViewById(R.id.listCard);
        databaseHandler = new DatabaseHandler(getBaseContext());
        utilizadorApp = databaseHandler.getUser();

        myCardses = new ArrayList<>();
        // Placeholder that keeps position 0 free; the selection listener ignores it.
        myCardses.add(new MyCards("Escolha Cartão de pagamento", "", "","") );
        myCardses.addAll(databaseHandler.getListCard());
        listCard.setAdapter(new SpinnerAdapter(getBaseContext(),myCardses));
        listAno = new ArrayList<>();
        listMes = new ArrayList<>();

        // Builds the prompt plus nine years: substring(2, 4) keeps the last two digits of the
        // four-digit year, so i = 1 gives the current year's two digits and i = 9 the year eight
        // ahead.
        for (int i=0; i < 10; i++)
        {
            if(i == 0) {
                listAno.add("Ano");
            } else {
                listAno.add(("" + (Calendar.getInstance().get(Calendar.YEAR) + (i - 1))).substring(2, 4));
            }
        }

        // Months are zero-padded ("01" to "12"), so each entry passes the length-2 check and sits
        // at the index equal to its month number.
        for (int i=0; i <= 12; i++)
        {
            if(i == 0) {
                listMes.add("Mês");
            } else if(i < 10) {
                listMes.add("0" + i);
            } else {
                listMes.add("" + i);
            }
        }

        SpinnerSettingAdapter STAno = new SpinnerSettingAdapter(getBaseContext(), listAno);
        // One adapter variable is reused: the year adapter is attached first, then a new month
        // adapter is built and assigned.
        spinnerAno.setAdapter(STAno); spinnerMes.setAdapter(STAno = new SpinnerSettingAdapter(getBaseContext(), listMes));

        ((TextView) findViewById(R.id.t1)).setText(Html.fromHtml("Recarga a efectuar no número <strong>"+numero+"</strong> no valor"));

        Util.setFont(getBaseContext(), (TextView) findViewById(R.id.title), "robotoregular.ttf");
        Util.setFont(getBaseContext(), (TextView) findViewById(R.id.t1), "dax.ttf");
        Util.setFont(getBaseContext(), (TextView) findViewById(R.id.valor), "daxbold.ttf");
        Util.setFont(getBaseContext(), (TextView) findViewById(R.id.cartao), "dax.ttf");

        ((TextView) findViewById(R.id.valor)).setText(valor+" ECV");
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle("");
        // Must run after the views above are found, because the listeners capture numeroCartao,
        // mes, ano, cv2 and the spinners.
        action();

        // Leaves the payment flow and brings the MyUnitel activity back to the top, clearing the
        // activities above it.
        findViewById(R.id.close2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MyUnitel.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the card list on later resumes so cards added or removed in other screens show
        // up. The selection resets to the placeholder because a new adapter is set.
        if(!isFirst) {
            myCardses = new ArrayList<>();
            myCardses.add(new MyCards("Escolha Cartão de pagamento", "", "","") );
            myCardses.addAll(databaseHandler.getListCard());
            listCard.setAdapter(new SpinnerAdapter(getBaseContext(),myCardses));
        }
        isFirst = false;
    }

    @Override
    protected void onDestroy() {
        // Stops the Volley dispatchers so queued payment requests are not processed once the
        // activity is gone.
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.card, menu);
        return true;
    }

    /**
     * Confirmation for service activation; "Sim" only asks for the SMS code, and the activation
     * request is sent later by validarCodigo once the code is accepted.
     */
    private void DialogAtivacaoServico() {
        AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(Pagamento.this);

        alertDialogBuilder2
                .setMessage("Desejas continuar com a ativação do serviço?")

                .setPositiveButton("Sim",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The contact number goes into the URL path with its "+238" prefix
                                // removed.
                                new codigoVerficacao().execute("https://api.example/MDW_UCC/TokenSMS/CodeGenerate/" + utilizadorApp.getContacto().replace("+238",""));
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("Não",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog2 = alertDialogBuilder2.show();
        TextView messageText2 = alertDialog2.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(),messageText2,"dax.ttf");
    }

    /**
     * Sets hasPermision when both storage permissions are held; otherwise requests both under code
     * 1234, and the answer arrives in onRequestPermissionsResult.
     */
    private void getPermission() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (ContextCompat.checkSelfPermission(getBaseContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                &&
                ContextCompat.checkSelfPermission(getBaseContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            hasPermision = true;
        } else {
            hasPermision = false;
            ActivityCompat.requestPermissions(this, permissions,
                    1234);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single granted entry is enough: the loop sets the flag, writes any pending receipt and
        // stops at the first grant it finds.
        if (requestCode == 1234 && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++){
                if(grantResults[i] ==
                        PackageManager.PERMISSION_GRANTED) {
                    hasPermision = true;

                    // documentId is only filled after getByteImageRecibo has loaded a PDF, so a
                    // grant that comes earlier just records the flag.
                    if(documentId.length() > 0)
                        createFile(bytes, documentId);
                    break;
                }
            }
        }
    }

    /**
     * Confirmation for the top-up and invoice paths, opened by the next button once the card
     * fields pass their checks.
     */
    private void DialogLogOut() {
        AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(Pagamento.this);

        alertDialogBuilder2
                .setMessage("Deseja continuar com o pagamento?")

                .setPositiveButton("Sim",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Top-ups go through the SMS code step first; invoices send the
                                // card data straight to pagamentoFactura with no code step.
                                if (!getIntent().getBooleanExtra("isFactura", false)) {
                                    Log.e("result", utilizadorApp.getContacto());
                                    new codigoVerficacao().execute("https://api.example/MDW_UCC/TokenSMS/CodeGenerate/" + utilizadorApp.getContacto().replace("+238", ""));
                                } else {
                                    // Path segments in order: card number, amount, the fixed
                                    // "xxx", CVV2, month, cardYear, contact, the "referencia" and
                                    // "entidade" extras, then the user id.
                                    new pagamentoFactura().execute("https://api.example/MDW_UCC/PagamentoFatura/fatura/" +
                                            numeroCartao.getText().toString() + "/" + valor + "/xxx/" + cv2.getText().toString() + "/" +
                                            mes.getText().toString() + "/" + cardYear + "/" +
                                            utilizadorApp.getContacto() + "/" +
                                            getIntent().getStringExtra("referencia") + "/" +
                                            getIntent().getStringExtra("entidade") + "/" +
                                            utilizadorApp.getIduser()
                                    );
                                }
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("Não",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog2 = alertDialogBuilder2.show();
        TextView messageText2 = alertDialog2.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(),messageText2,"dax.ttf");
    }

    /**
     * Result dialog for invoices; the receipt comes from the GetDocFat endpoint, and "Cancel"
     * leaves the payment screens the same way as close2.
     */
    private void DialogMenssageFactura(String msg, final String documentId) {
        AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(Pagamento.this);

        alertDialogBuilder2
                .setMessage(msg)

                .setPositiveButton("Ver comprovativo",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                new getByteImageRecibo(documentId).execute("https://api.example/MDW_UCC/PagamentoFatura/GetDocFat/"+documentId);
                                dialog.cancel();
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(getApplicationContext(), MyUnitel.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog2 = alertDialogBuilder2.show();
        TextView messageText2 = alertDialog2.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(),messageText2,"dax.ttf");
    }

    /**
     * Plain message with a single OK button; used for validation errors, server refusals and
     * connection failures.
     */
    private void DialogMenssage(String msg) {
        AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(Pagamento.this);

        alertDialogBuilder2
                .setMessage(msg)

                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog2 = alertDialogBuilder2.show();
        TextView messageText2 = alertDialog2.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(),messageText2,"dax.ttf");
    }

    /**
     * Result dialog for top-ups and activations; it can't be dismissed with back or an outside
     * tap, so the user must open the receipt (from GetDoc) or leave the screen.
     */
    private void DialogMenssageComfirm(String msg, final String documentId) {
        AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(Pagamento.this);

        alertDialogBuilder2
                .setMessage(msg).setCancelable(false)

                .setPositiveButton("Ver Comprovativo",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                new getByteImageRecibo(documentId).execute("https://api.example/MDW_UCC/PagamentoFatura/GetDoc/"+documentId);
                                dialog.cancel();
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(getApplicationContext(), MyUnitel.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog2 = alertDialogBuilder2.show();
        TextView messageText2 = alertDialog2.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(),messageText2,"dax.ttf");
    }

    private void action() {

        // Activation uses a fixed amount, so the +/- buttons are hidden before their listeners are
        // set.
        if(getIntent().getBooleanExtra("isFromAtivacaoServico",false))
        {
            findViewById(R.id.less).setVisibility(View.GONE);
            findViewById(R.id.more).setVisibility(View.GONE);
        }

        findViewById(R.id.less).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.image_click));
                // Example: with valorMinimo "100" and valor "100", 90 < 100 shows the minimum
                // message. Without that flag, valor "10" gives 0 and the click is ignored. A
                // non-numeric valor throws NumberFormatException, which the catch swallows, so the
                // button does nothing.
                try {
                    if(isFromRecargaScreen) {
                        if(Integer.parseInt(valor) - 10 < Integer.parseInt(valorMinimo)) {
                            DialogMenssage("Para ativar o serviço pretendido o valor da recarga não pode ser inferior a "+valorMinimo+" ECV");
                            return;
                        }
                    }
                    int newValor = Integer.parseInt(valor) - 10;
                    if(newValor <= 0)
                        return;
                    valor = ""+newValor;
                    ((TextView) findViewById(R.id.valor)).setText(valor +" ECV");
                } catch (Exception e) {
                }
            }
        });

        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.image_click));

                try {
                    // Adds 10 with no upper limit; the amount only changes on screen and is read
                    // later when the payment URL is built.
                    int newValor = Integer.parseInt(valor)+10;
                    valor = ""+newValor;
                    ((TextView) findViewById(R.id.valor)).setText(valor+" ECV");
                }catch (Exception e){}
            }
        });

        findViewById(R.id.cvv2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Pagamento.this,CVV2.class);
                startActivity(intent);
            }
        });

        // Position 0 is the placeholder and leaves the fields unchanged. Any other card fills the
        // number and selects its month and year when they are found in the lists, and those
        // spinners' listeners then copy the values into mes and ano.
        listCard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(i != 0)
                {
                    numeroCartao.setText(myCardses.get(i).getNumero());
                    int position = listMes.indexOf(myCardses.get(i).getMes());
                    if(position >= 0)
                        spinnerMes.setSelection(position);
                    position = listAno.indexOf(myCardses.get(i).getAno());
                    if(position >= 0)
                        spinnerAno.setSelection(position);
                }
                // The arrow is shown on the selected row's view when that layout contains one.
                ImageView img = view.findViewById(R.id.arrow);
                if(img != null)
                    img.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerMes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Keeps the mes field in step with the spinner; position 0 writes "Mês", which the
                // next button rejects.
                mes.setText(listMes.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerAno.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same as the month listener; position 0 writes "Ano".
                ano.setText(listAno.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Checks run in order and stop at the first failure: 16 characters of card number, a
        // 2-character month, a 2-character year, then a 3-character CVV2. Only lengths are
        // checked, not digits.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(numeroCartao.getText().toString().length() != 16) {
                    DialogMenssage("O número do Cartão não é válido.");
                    return;
                }

                // The prompts "Mês" and "Ano" are three characters long, so the length test alone
                // already rejects them; the text comparison catches them as well.
                if(mes.getText().toString().length() != 2 || mes.getText().toString().equalsIgnoreCase("Mês")){
                    DialogMenssage("O mês Invalido não é válido.");
                    return;
                }

                if(ano.getText().toString().length() != 2 || ano.getText().toString().equalsIgnoreCase("Ano") ){
                    DialogMenssage("O ano não é válido.");
                    return;
                }

                // Stored only once the year has passed its check, so the URLs built after the SMS
                // step use this value even if the spinner changes later.
                cardYear = ano.getText().toString();

                if(cv2.getText().toString().length() !=  3) {
                    DialogMenssage("CVV2 não é válido.");
                    return;
                }

                // The activation flag chooses which confirmation dialog opens; both end in an SMS
                // code request, except for invoices, which pay directly.
                if(getIntent().getBooleanExtra("isFromAtivacaoServico",false))
                    DialogAtivacaoServico();
                else
                    DialogLogOut();
            }
        });
    }

    /**
     * Code dialog: "pay" sends the code to validarCodigo only if it has at least 4 characters, and
     * "resend" closes this dialog and requests a new code, which opens a fresh dialog when the
     * request succeeds.
     */
    private void dialogAddCode() {
        alertDialog = new Dialog(Pagamento.this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setContentView(R.layout.card_add_code);
        final EditText edtCode = alertDialog.findViewById(R.id.edtCode);
        alertDialog.findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edtCode.getText().toString().length() == 0) {
                    edtCode.setError("Código não pode ser vazio");
                } else if (edtCode.getText().toString().length() < 4)
                    edtCode.setError("Código não pode ser menor que 4");
                else
                    new validarCodigo().execute("https://api.example/MDW_UCC/TokenSMS/CodeValidate/" + utilizadorApp.getContacto().replace("+238", "") + "/" + edtCode.getText());
            }
        });

        alertDialog.findViewById(R.id.resend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                new codigoVerficacao().execute("https://api.example/MDW_UCC/TokenSMS/CodeGenerate/" + utilizadorApp.getContacto().replace("+238", ""));
            }
        });

        // Keeps the keyboard hidden on open and stretches the dialog to full width; the background
        // is set after show(), and ColorDrawable(0) is fully transparent.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Activation request over Volley GET. Success is "code" equal to "1" (lower-case key), which
     * records the recharge through Util.gestaoRecarga and opens the receipt dialog with the
     * returned DocumentId; any other code shows "descricao".
     */
    private void EfectuarPagamentoServico(String utlPag, final String identificacao) {
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", "A efectuar pagamento ...", true);
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, utlPag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                // Volley decodes as ISO-8859-1; re-read the bytes as UTF-8
                try {
                    response = new String(response.toString().getBytes("ISO-8859-1"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject jsonObj = new JSONObject(response);

                    // Missing keys or a body that isn't JSON throw, and the catch shows the
                    // generic "could not confirm" message instead of a result.
                    if (jsonObj.getString("code").equalsIgnoreCase("1")) {
                        Util.numeroAc = numero;
                        Util.gestaoRecarga(new DatabaseHandler(Pagamento.this.getBaseContext()).getUser().getIduser(), valor, identificacao, getBaseContext());
                        DialogMenssageComfirm(jsonObj.getString("descricao"), jsonObj.getString("DocumentId"));
                    }
                    else
                        DialogMenssage( jsonObj.getString("descricao"));
                } catch (Exception e) {
                    DialogMenssage("Não foi possível confirmar o resultado do pagamento.");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressDialog.dismiss();
                DialogMenssage("Erro de conexão");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley only sends getParams() as a body for POST or PUT, so this empty map has
                // no effect on a GET; all data travels in the URL path.
                Map<String, String> map = new HashMap<>();
                return map;
            }
        };
        // Zero retries with multiplier 1: a timeout after Util.timeout milliseconds is reported
        // once as a connection error instead of sending the payment again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Util.timeout,
                0,
                1));
        // Created lazily so both payment methods share one queue for the life of the activity.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getBaseContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Writes the PDF to the public Downloads folder as "<id>_myunitel.pdf", replacing any earlier
     * file with that name; the stream is closed in finally, and any failure, such as missing
     * permission, shows the failure toast.
     */
    private void createFile(byte[] image, String filePath) {
        try {

            File file = new File(Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + filePath+"_myunitel.pdf");
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            try {
                bos.write(image);
                bos.flush();
            } finally {
                bos.close();
            }
            Toast.makeText(getBaseContext(), "Fatura guardado no seu dispositivo", Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            Toast.makeText(getBaseContext(), "Não foi possível guardar a fatura", Toast.LENGTH_LONG).show();
            Log.e("ex", e.getLocalizedMessage());
        }
    }

    /**
     * Top-up request over Volley GET. Path segments in order: card number, amount, the fixed "3",
     * CVV2, month, year, identification, the "idBonos" extra and the fixed "101". Unlike the
     * activation variant, it reads "Code" and "responseDesc", and success is the string "200".
     */
    private void EfectuarPagamento(String numeroCartao, final String valor, String tipo, String cv2, String mes, String ano, final String identificacao) {
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", "A efectuar pagamento ...", true);
        String url = "https://api.example/MDW_UCC/RecargaEBonus/recarga/" +
                numeroCartao + "/" + valor + "/3/" + cv2 + "/" + mes + "/" + ano + "/" + identificacao + "/" + getIntent().getStringExtra("idBonos") + "/101";
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("JUNKU", response);
                progressDialog.dismiss();

                try {
                    // Same re-decoding from ISO-8859-1 to UTF-8 as in EfectuarPagamentoServico.
                    response = new String(response.toString().getBytes("ISO-8859-1"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // getString turns a numeric 200 into "200", so a JSON number or a JSON string
                    // both match.
                    if(jsonObj.getString("Code").equalsIgnoreCase("200")) {
                        Util.numeroAc = numero;
                        Util.gestaoRecarga(new DatabaseHandler(Pagamento.this.getBaseContext()).getUser().getIduser(), valor, identificacao, getBaseContext());
                        DialogMenssageComfirm(jsonObj.getString("responseDesc"), jsonObj.getString("DocumentId"));
                    }
                    else
                        DialogMenssage( jsonObj.getString("responseDesc"));
                } catch (Exception e) {
                    DialogMenssage("Não foi possível confirmar o resultado do pagamento.");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressDialog.dismiss();
                DialogMenssage("Erro de conexão");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Util.timeout,
                0,
                1));
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getBaseContext());
        requestQueue.add(stringRequest);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts as back; the card item opens ListCard with request code 1, whose result
        // onActivityResult reads.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.card:
                Intent intent = new Intent(this,ListCard.class);
                startActivityForResult(intent,1);
                break;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Fills the form from the card chosen in ListCard. A month or year that isn't in the lists
        // falls back to position 0, the prompt, so the user has to choose one; the listCard
        // spinner path instead leaves the selection unchanged.
        if(requestCode == 1 && resultCode == RESULT_OK)
        {
            MyCards myCards = (MyCards)data.getSerializableExtra("result");
            numeroCartao.setText(myCards.getNumero());
            int position = 0;

            for(int i = 0; i < listMes.size(); i++) {
                if(myCards.getMes().equalsIgnoreCase(listMes.get(i))) {
                    position = i;
                    break;
                }
            }
                spinnerMes.setSelection(position);
                position = 0;

                for(int i = 0; i < listAno.size(); i++) {
                    if(myCards.getAno().equalsIgnoreCase(listAno.get(i))) {
                        position = i;
                        break;
                    }
                }
                spinnerAno.setSelection(position);
        }
    }

    /**
     * Invoice payment: a cache-less OkHttp GET on the background thread, with the body parsed on
     * the UI thread. Success here is the integer "Code" equal to 1, which opens
     * DialogMenssageFactura.
     */
    private class pagamentoFactura extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(Pagamento.this, "", "A efectuar pagamento ...", true);
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... strings) {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(strings[0]).get()
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();
            try {
                okhttp3.Response response = client.newCall(request).execute();
                // string() reads the whole body whatever the HTTP status, so an error page goes on
                // to the JSON parse; only an IOException becomes "".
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();

            // An empty string means the request itself failed, so the same "could not confirm"
            // message is shown as for a bad reply.
            if (s.length() > 0) {
                try {
                    JSONObject json = new JSONObject(s);
                    if(json.getInt("Code") == 1)
                        DialogMenssageFactura(json.getString("responseDesc"), json.getString("DocumentId"));
                    else
                        DialogMenssage(json.getString("responseDesc"));
                } catch (Exception e) {
                    DialogMenssage("Não foi possível confirmar o resultado do pagamento.");
                }
            } else
                DialogMenssage("Não foi possível confirmar o resultado do pagamento.");
        }
    }

    /**
     * Checks the SMS code; on "Code" 1 it dismisses the code dialog and sends the payment chosen
     * by the activation flag. Any other code shows a toast. A reply that isn't JSON shows nothing,
     * and the progress dialog is already closed.
     */
    private class validarCodigo extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(Pagamento.this, "", "Validando o código ...", true);
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... strings) {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(strings[0]).get()
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();
            try {
                okhttp3.Response response = client.newCall(request).execute();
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();

            try {
                JSONObject json = new JSONObject(s);
                if(json.getInt("Code") == 1) {
                    if(alertDialog != null) {
                        alertDialog.dismiss();
                        // Activation path segments in order: numero, the fixed "3432", the
                        // "servicoID" extra, "101", card number, amount, "3", CVV2, month,
                        // cardYear and the "tipoPagamento" extra; numero is also passed as the
                        // identification.
                        if(getIntent().getBooleanExtra("isFromAtivacaoServico",false))
                            EfectuarPagamentoServico("https://api.example/MDW_UCC/OperationService/Ativacao/" + numero + "/3432/" + getIntent().getStringExtra("servicoID") + "/101/" +
                                    numeroCartao.getText().toString() + "/" + valor + "/3/" + cv2.getText().toString() + "/" + mes.getText().toString() + "/" + cardYear + "/" + getIntent().getStringExtra("tipoPagamento"), numero);
                        else
                            EfectuarPagamento(numeroCartao.getText().toString(), valor, "TIPO", cv2.getText().toString(), mes.getText().toString(), cardYear, numero);
                    }
                } else {
                    Toast.makeText(getBaseContext(),"O código inserido é invalido",Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Requests an SMS code for the contact number; only "Code" 1 opens the code dialog, and any
     * other reply or a parse error leaves the screen as it was.
     */
    private class codigoVerficacao extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(Pagamento.this, "", "Enviando código por SMS ...", true);
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... strings) {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(strings[0]).get()
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();
            try {
                okhttp3.Response response = client.newCall(request).execute();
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            try {
                Log.e("result", s);
                JSONObject json = new JSONObject(s);
                if(json.getInt("Code") == 1) {
                    dialogAddCode();
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Fetches the receipt as JSON holding a Base64 PDF, with 30-second connect, write and read
     * timeouts, shows it in the PDF view and saves it to Downloads.
     */
    private class getByteImageRecibo extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;
        String docId;

        /**
         * The id given here, not the one in the URL, names the saved file and is copied into
         * documentId.
         */
        public getByteImageRecibo(String DocId) {
            super();
            docId = DocId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(Pagamento.this, "", "Gerando o seu recibo ...", true);
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build();

                Request request = new Request.Builder().url(strings[0]).get()
                        .cacheControl(new CacheControl.Builder().noCache().build())
                        .build();
                okhttp3.Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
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
                // The PDF area is shown before parsing, so it stays visible even if the reply
                // can't be read.
                findViewById(R.id.rvPdf).setVisibility(View.VISIBLE);
                JSONObject jsonObject = new JSONObject(s);

                // Stored in activity fields so that if the permission prompt is needed,
                // onRequestPermissionsResult can still write this PDF under this id.
                bytes = Base64.decode(jsonObject.getString("ContentDoc"), android.util.Base64.DEFAULT);
                documentId = docId;
                PDFView pdfView = findViewById(R.id.pdfView);
                pdfView.fromBytes(bytes).load();

                // Save the receipt now, or once storage permission is granted
                if(hasPermision)
                    createFile(bytes, docId);
                else
                    getPermission();

            } catch (Exception ex) {
                Log.e("ex", ex.getLocalizedMessage());
            }
        }
    }
}
