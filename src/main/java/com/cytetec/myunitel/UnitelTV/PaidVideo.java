/*
 * Shows the details of one TV content item handed over in the launching intent (a pay-per-view
 * event, a trending or most-viewed on-demand item, or a channel on-demand item), lets the user
 * subscribe, and opens the matching player. onCreate reads the "tipo" and "objecto" extras into
 * shared fields (idConteudo, preco, titulo, tipoconteudo, linkVIdeo), fills the layout, then acao
 * wires the buttons. Subscribing goes either through confirmation dialogs that POST to the
 * subscribe endpoint with Volley, or through PagamentoConteudo started for result 1. Both success
 * paths set dataChange, which unlocks play and, on back, marks the item subscribed in static lists
 * of other screens. For pay-per-view, onResume starts a countdown to the event start, and it is
 * cancelled on pause, destroy and back.
 */
package com.cytetec.myunitel.UnitelTV;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.CustonView.App;
import com.cytetec.myunitel.Object.EventoTv;
import com.cytetec.myunitel.Object.Payper_ondemand_tv;
import com.cytetec.myunitel.Object.Tendencia;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;
import com.joooonho.SelectableRoundedImageView;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class PaidVideo extends AppCompatActivity {

    /**
     * Only one of these three item fields is filled, depending on which branch of onCreate matches
     * tipo; the others stay null.
     */
    private Payper_ondemand_tv payper_ondemand_tv;
    private EventoTv eventoTv;
    private Tendencia tendencia;
    /**
     * Shown while a subscribe request is in flight; both response handlers dismiss it.
     */
    private ProgressDialog progressDialog;
    private UtilizadorApp utilizadorApp;
    /**
     * Selects the onCreate branch, the player opened by play, and the static list updated in
     * onBackPressed; it is also sent on to PagamentoConteudo.
     */
    private String tipo="conteudo";
    /**
     * dataChange becomes true after a successful server subscription or an OK payment result; the
     * play gate and the back propagation read it, and canSee is set alongside it.
     */
    protected boolean dataChange = false, canSee = false;
    /**
     * Index of the item in the caller's list; -1 means no index, which skips the position-based
     * updates in onBackPressed.
     */
    private int isPosition = -1;
    /**
     * tipoconteudo is "1" for pay-per-view and "2" for on-demand, is sent as the tipoConteudo
     * request parameter, and decides in acao whether the promotional box can show; it stays ""
     * when no object extra arrives.
     */
    private String titulo = "", tipoconteudo = "";
    /**
     * Comes from the intent (default false) and is read only for pay-per-view; when true, play
     * works without subscribing here.
     */
    private boolean isTvSubscrive = false;
    private String idConteudo, linkVIdeo;
    /**
     * Null until a countdown starts; it is cancelled before a new one starts and on pause, destroy
     * and back, so no stale timer keeps writing to the views.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * The string "0" (compared ignoring case) marks the item as free, which changes the price
     * label and the subscribe dialog chosen.
     */
    private String preco="";
    /**
     * Container for the countdown, shown only while a positive time remains.
     */
    private View boxTImer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Lets the layout extend behind the status bar; the bar is then made transparent.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);



        }
        setContentView(R.layout.activity_paid_video);

        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The up arrow is handled in onOptionsItemSelected, which goes through onBackPressed, so
        // subscription propagation also runs from the toolbar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");

        // The stored user supplies iduser and the numero_gestao_tv value that picks the subscribe
        // path.
        final DatabaseHandler db = new DatabaseHandler(getBaseContext());
        utilizadorApp = db.getUser();
        boxTImer = findViewById(R.id.boxTImer);

        // Without an "objecto" extra no content field is filled and nothing is rendered, but acao
        // still runs.
        if(getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("objecto")) {

            tipo =   getIntent().getExtras().getString("tipo");

            if (tipo.equalsIgnoreCase("payperview")){
                tipoconteudo = "1";
                // Bundle.getInt returns 0 when "posicao" is absent, not -1.
                isPosition = getIntent().getExtras().getInt("posicao");
                isTvSubscrive = getIntent().getExtras().getBoolean("isTvSubscrive", false);

                eventoTv = (EventoTv) getIntent().getExtras().getSerializable("objecto");
                String datas = "";

                idConteudo = eventoTv.getId();
                 preco = eventoTv.getPreco();
                titulo = eventoTv.getTitulo();

                try {
                    // Splits the start date on "-" and takes the third part as the day and the
                    // second as a month number passed to Util.getMes, then appends " às " and the
                    // start time; if a step throws, datas keeps whatever was built so far.
                    datas = eventoTv.getDatainicio().split("-")[2];
                    datas +=" "+ Util.getMes(Integer.parseInt(eventoTv.getDatainicio().split("-")[1]));
                    datas +=" às "+eventoTv.getHorainicio();
                } catch (Exception e) {
                }


                // Only pay-per-view passes a subtitle and a time in the date text; the on-demand
                // branches pass "" and a day-plus-month date.
                setCOntentLayout(eventoTv.getImagem(), eventoTv.getTitulo(), eventoTv.getNomeCategoria(), eventoTv.getPreco(), eventoTv.getDescricao(), eventoTv.getSubtitulo(), datas);

                // Hides the buy button when the user already has TV access or the event is already
                // subscribed.
                if (isTvSubscrive ||eventoTv.isSubscribe()) {
                    findViewById(R.id.compar).setVisibility(View.GONE);
                }


            } else   if (tipo.equalsIgnoreCase("tendencia_ondemand") ||tipo.equalsIgnoreCase("maisVisto") ||tipo.equalsIgnoreCase("tendencias"))  {

                // All three trending-style types share content type "2" and the Tendencia object;
                // tipo still tells them apart in onBackPressed.
                tipoconteudo = "2";
                isPosition = getIntent().getExtras().getInt("posicao");

                tendencia = (Tendencia) getIntent().getExtras().getSerializable("objecto");
                preco = tendencia.getPreco();
                // Kept for the on-demand player opened by play.
                linkVIdeo = tendencia.getLink();
                idConteudo = tendencia.getId();
                titulo = tendencia.getTitulo();


                String datas = "";
                try {
                    // Same day-and-month text as for events, with no time; a parse failure leaves
                    // datas partial or empty.
                    datas = tendencia.getData_log().split("-")[2];
                    datas +=" "+ Util.getMes(Integer.parseInt(tendencia.getData_log().split("-")[1]));
                } catch (Exception e) {
                }


                setCOntentLayout(tendencia.getImagem(), tendencia.getTitulo(), tendencia.getNomeCategoria(), tendencia.getPreco(), tendencia.getDescricao(), "", datas);



            } else   if (tipo.equalsIgnoreCase("ondemandCanal") )  {

                // Channel on-demand items use the same content type as trending ones, but a
                // different object class and a different list in onBackPressed.
                tipoconteudo = "2";
                isPosition = getIntent().getExtras().getInt("posicao");

                payper_ondemand_tv = (Payper_ondemand_tv) getIntent().getExtras().getSerializable("objecto");
                linkVIdeo = payper_ondemand_tv.getLink();
                idConteudo = payper_ondemand_tv.getId();
                preco = payper_ondemand_tv.getPreco();
                titulo = payper_ondemand_tv.getTitulo();
                String datas = "";
                try {

                    datas = payper_ondemand_tv.getData_log().split("-")[2];
                    datas +=" "+ Util.getMes(Integer.parseInt(payper_ondemand_tv.getData_log().split("-")[1]));

                } catch (Exception e) {
                }


                setCOntentLayout(payper_ondemand_tv.getImagem(), payper_ondemand_tv.getTitulo(), payper_ondemand_tv.getNomeCategoria(),
                        payper_ondemand_tv.getPreco(), payper_ondemand_tv.getDescricao(),"" ,datas);
            }

        }

        // Runs after the fields are set, since the click handlers read titulo, preco and
        // idConteudo.
        acao();

    }
    /**
     * Wires the promotional image, the buy button and the play button using the fields filled in
     * onCreate.
     */
    private    void acao() {

        // On-demand items never show the promotional box; an event shows it only if it has a video
        // value that is non-empty and not "0" plus a non-empty image name.
        if(tipoconteudo.equalsIgnoreCase("2")){
            findViewById(R.id.boxPromocional).setVisibility(View.GONE);
             } else {
            if (eventoTv.getVideo_promocional() != null && eventoTv.getVideo_promocional().length() > 0&&!eventoTv.getVideo_promocional().equalsIgnoreCase("0") && eventoTv.getImg_promocional() != null && eventoTv.getImg_promocional().length() > 0) {
                // Util.initImagesLoaderEmpty is called before each use of Util.imageLoader in this
                // class.
                Util.initImagesLoaderEmpty(getBaseContext());
                // The image name is appended to the backend base address.
                Util.imageLoader.displayImage("https://media-portal.example/portal/backend/" + eventoTv.getImg_promocional(), ((SelectableRoundedImageView) findViewById(R.id.imagemfundo)), Util.options);
                findViewById(R.id.imagemfundo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        Log.e("ddd", eventoTv.getVideo_promocional());
                        // Tapping the promotional image opens VideoPromocional with the video link
                        // as the "link" extra.
                        Intent pay = new Intent(PaidVideo.this, VideoPromocional.class);
                        pay.putExtra("link", "" + eventoTv.getVideo_promocional());
                        startActivity(pay);

                    }
                });
            } else {
                findViewById(R.id.boxPromocional).setVisibility(View.GONE);
            }
        }


        findViewById(R.id.compar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Four paths: with a numero_gestao_tv other than "-1", free items get
                // DialoConfimacaoPrecoGratis and paid items DialoConfimacao; with "-1", free items
                // get DialoConfimacaoGrates and paid items go straight to PagamentoConteudo.
                if (!utilizadorApp.getNumero_gestao_tv().equalsIgnoreCase("-1")) {

                    if(preco.equalsIgnoreCase("0")){
                        DialoConfimacaoPrecoGratis("Tem a certeza que pretende subscrever a "+titulo+" ?");
                     } else {
                        DialoConfimacao("Tem a certeza que pretende subscrever a "+titulo+" ?");}

                } else {
                    if(preco.equalsIgnoreCase("0")){
                        DialoConfimacaoGrates("Desejas aderir ao "+ titulo);
                    }else {
                        Intent intent = new Intent(PaidVideo.this, PagamentoConteudo.class);
                        intent.putExtra("tipo", tipo);
                        intent.putExtra("nome", titulo);
                        intent.putExtra("id", idConteudo);
                        intent.putExtra("preco", preco);
                        // Request code 1 is handled in onActivityResult; DialoConfimacao's card
                        // button uses the same code.
                        startActivityForResult(intent, 1);
                    }
                }


            }
        });

        findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Play is allowed only after a subscription in this screen (dataChange) or with TV
                // access passed in the intent; otherwise an explanation dialog is shown.
                if(!dataChange&&!isTvSubscrive) {

                    DialogeMensage("Para visualizar este conteúdo terá que subscrever primeiro. O montante da subscrição será descontado do saldo da sua conta ou do seu cartão.");

                } else {

                        if (tipo.equalsIgnoreCase("payperview")) {

                            // Events open PlayerComment2 with the event object and subscription
                            // flags, and this screen finishes, so back from the player does not
                            // return here.
                            Intent intent = new Intent(getBaseContext(), PlayerComment2.class);
                            intent.putExtra("id", "" + eventoTv.getId());
                            intent.putExtra("objecto", eventoTv);
                            intent.putExtra("tipo", "payperview");
                            intent.putExtra("link", eventoTv.getLink());
                            intent.putExtra("desciption", eventoTv.getTitulo());
                            intent.putExtra("isLiveSubs", dataChange);
                            intent.putExtra("isTvSubs", isTvSubscrive);
                            intent.putExtra("preco", eventoTv.getPreco());
                            intent.putExtra("isLiveEnd", eventoTv.getIsEnded());
                            startActivity(intent);
                            finish();

                        } else {

                            // On-demand items open OndmandPlayerVideo2 with the stored link and
                            // id, and this screen stays on the back stack.
                            Intent intent = new Intent(getBaseContext(), OndmandPlayerVideo2.class);
                            intent.putExtra("link", linkVIdeo);
                            intent.putExtra("idOndemand", idConteudo);
                            intent.putExtra("isTvSubs", isTvSubscrive);
                            intent.putExtra("isVideoSubs", dataChange);
                            intent.putExtra("preco", preco);
                            startActivity(intent);
                        }}
            }
        });

    }
    /**
     * Plain yes/no dialog for free items when the user has numero_gestao_tv "-1"; "Sim" sends
     * registarPayPerViewGrates.
     */
    private void DialoConfimacaoGrates(String mensage) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(mensage);
        String positiveText = "Sim";
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        registarPayPerViewGrates();
                        dialog.dismiss();
                    }
                });
        String negativeText = "Não";
        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        // The message TextView exists only once the dialog is shown, so the font is applied after
        // show().
        final AlertDialog alertMEnssge = builder.show();
        TextView messageText = alertMEnssge.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(), (messageText), "dax.ttf");


    }


    /**
     * Non-cancelable custom dialog for free items when the user has a management number; "SIm"
     * sends registarPayPerView.
     */
    private void DialoConfimacaoPrecoGratis(String mensage) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        @SuppressLint("InflateParams")
        FrameLayout frameView = new FrameLayout(this);
        builder.setView(frameView);

        final AlertDialog alertDialog = builder.create();
        LayoutInflater inflater = alertDialog.getLayoutInflater();
        @SuppressLint("InflateParams") View dialoglayout = inflater.inflate(R.layout.simple_alert_dialog_gratis, frameView);

        // The inflated views already exist, so click handlers can be attached after show().
        alertDialog.show();

        dialoglayout.findViewById(R.id.SIm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                registarPayPerView();
                alertDialog.dismiss();

            }
        });


        dialoglayout.findViewById(R.id.nao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });



        ((TextView) dialoglayout.findViewById(R.id.message)).setText(mensage);

    }

    /**
     * Same custom-dialog construction as the free variant, but with a third "cartao" button that
     * sends the user to card payment instead of the account-based subscribe.
     */
    private void DialoConfimacao(String mensage) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        @SuppressLint("InflateParams")
        FrameLayout frameView = new FrameLayout(this);
        builder.setView(frameView);

        final AlertDialog alertDialog = builder.create();
        LayoutInflater inflater = alertDialog.getLayoutInflater();
        @SuppressLint("InflateParams") View dialoglayout = inflater.inflate(R.layout.simple_alert_dialog, frameView);

        alertDialog.show();

        dialoglayout.findViewById(R.id.SIm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                registarPayPerView();
                alertDialog.dismiss();

            }
        });


        dialoglayout.findViewById(R.id.nao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });

        // Card payment path: starts PagamentoConteudo for result 1 and closes the dialog; success
        // comes back through onActivityResult.
        dialoglayout.findViewById(R.id.cartao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(PaidVideo.this, PagamentoConteudo.class);
                intent.putExtra("tipo", tipo);
                intent.putExtra("nome", titulo);
                intent.putExtra("id", idConteudo);
                intent.putExtra("preco", preco);
                startActivityForResult(intent, 1);
                alertDialog.dismiss();

            }
        });

        ((TextView) dialoglayout.findViewById(R.id.message)).setText(mensage);

    }

    /**
     * Subscribes without a management number: posts to the shared subscribe endpoint with num_sub
     * fixed to "-1".
     */
    private void registarPayPerViewGrates() {
    progressDialog = ProgressDialog.show(PaidVideo.this, "","Registando ...", true);

        StringRequest mStringRequest = new StringRequest(Request.Method.POST, "https://media-portal.example/portal/api/subscribePayperviewOndemand", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                try {
                    // Re-decode the body, which arrives as Latin-1, as UTF-8
                    response = new String(response.toString().getBytes("ISO-8859-1"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


                try {
                    JSONObject object = new JSONObject(response);
                    // Success is the "data" field equal to "Sucesso" ignoring case; any other
                    // value is shown as the error text, and a missing field or non-JSON body falls
                    // to the generic error in the catch.
                    if (object.getString("data").equalsIgnoreCase("Sucesso")) {
                    // Unlocks play, lets onBackPressed mark the item in the caller's list, and
                    // hides the buy button so it cannot be used again.
                    dataChange = true;
                    canSee = true;
                    findViewById(R.id.compar).setVisibility(View.GONE);
                    DialogeMensage( "Serviço aderido com sucesso");

                    } else {
                        DialogeMensageError(object.getString("data"));
                    }
                } catch (Exception e) {
                    DialogeMensageError( "Erro de conexão. Tente novamente");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                error.printStackTrace();

                // The connection error message is shown only inside this check; progressDialog is
                // set by show() before the request is queued.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    DialogeMensage( "Erro de conexão. Verifique a sua conexão a internet");
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes these parameters as the POST body.
                Map<String, String> params = new HashMap<>();
                params.put("iduser", utilizadorApp.getIduser());
                params.put("idConteudo", "" + idConteudo);
                params.put("preco", ""+preco);
                params.put("tipoConteudo", tipoconteudo);
                params.put("num_sub", "-1");
                return params;
            }
        };
        // Caching is off so each subscribe reaches the server; the timeout comes from Util.timeout
        // with Volley's default retry count and backoff.
        mStringRequest.setShouldCache(false);
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(Util.timeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app-wide request queue; the listeners run later on the main thread.
        App.getInstance().addToRequestQueue(mStringRequest);

    }

    /**
     * Same request and response handling as registarPayPerViewGrates; only the num_sub parameter
     * and the progress text differ.
     */
    private void registarPayPerView() {

    progressDialog = ProgressDialog.show(PaidVideo.this, "","Subscrevendo ...", true);

        StringRequest mStringRequest = new StringRequest(Request.Method.POST, "https://media-portal.example/portal/api/subscribePayperviewOndemand", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }


                try {
                    // Re-decode the body, which arrives as Latin-1, as UTF-8
                    response = new String(response.toString().getBytes("ISO-8859-1"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("data").equalsIgnoreCase("Sucesso")) {
                        dataChange = true;
                        canSee = true;
                        findViewById(R.id.compar).setVisibility(View.GONE);
                        DialogeMensage( "Serviço aderido com sucesso");

                    } else {
                        DialogeMensageError(object.getString("data"));
                    }
                } catch (Exception e) {

                    DialogeMensageError( "Erro de conexão. Tente novamente");
                }





            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                error.printStackTrace();

                if (progressDialog != null) {
                    progressDialog.dismiss();
                    DialogeMensage( "Erro de conexão. Verifique a sua conexão a internet");

                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("iduser", utilizadorApp.getIduser());
                params.put("idConteudo", "" + idConteudo);
                params.put("preco", ""+preco);
                params.put("tipoConteudo", tipoconteudo);

                // A stored "-1" is sent as "1"; any other value is sent as it is, so a user with
                // number 12345 sends num_sub "12345".
                if (utilizadorApp.getNumero_gestao_tv().equalsIgnoreCase("-1")) {
                    params.put("num_sub", "1");

                } else {
                    params.put("num_sub", utilizadorApp.getNumero_gestao_tv());
                }
                return params;
            }

        };
        mStringRequest.setShouldCache(false);
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(Util.timeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getInstance().addToRequestQueue(mStringRequest);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both PagamentoConteudo launches use code 1; RESULT_OK has the same effect as a server
        // "Sucesso", but without a message dialog, and any other result changes nothing.
        if (requestCode == 1) {

            if(resultCode == RESULT_OK){

                dataChange = true;
                canSee = true;
                findViewById(R.id.compar).setVisibility(View.GONE);

            }
        }
    }

    /**
     * The parameters titulo and preco shadow the fields of the same name; only the passed values
     * are used here.
     */
    private void setCOntentLayout(String imagem, String titulo,String genero,String preco,String descricao,String subtitulo,String data){

        ImageView logo = findViewById(R.id.logosplass);
        Util.initImagesLoaderEmpty(getBaseContext());
        Util.imageLoader.displayImage("https://media-portal.example/portal/backend/" + imagem, logo, Util.options);
        ((TextView) findViewById(R.id.titulo)).setText(titulo);
        ((TextView) findViewById(R.id.nomeCategoria)).setText(genero);
        ((TextView) findViewById(R.id.subtitulo)).setText(subtitulo);


        TextView preco1 = findViewById(R.id.preco);
        // Only "0" shows the free label and hides labelCOm; a price such as "500" is shown as "500
        // ECV".
        if(preco.equalsIgnoreCase("0")) {
            preco1.setText("Subscrever grátis");
            findViewById(R.id.labelCOm).setVisibility(View.GONE);
         }else {
            preco1.setText(preco + " ECV");
        }


        ((TextView) findViewById(R.id.descricao)).setText(Html.fromHtml(descricao));
        ((TextView) findViewById(R.id.dataHora)).setText(data);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow is handled; returning true marks every item as handled.
        switch (item.getItemId()) {
            case android.R.id.home:

                onBackPressed();
                break;

        }
        return true;
    }
    /**
     * Information dialog with a single OK button and the dax.ttf font on its message.
     */
    private void DialogeMensage(String mensage) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(mensage);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        final AlertDialog alertMEnssge = builder.show();
        TextView messageText = alertMEnssge.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(), (messageText), "dax.ttf");


    }
    /**
     * Same as DialogeMensage, but the message text is red; it is used for server and parse errors.
     */
    private void DialogeMensageError(String mensage) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(mensage);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        final AlertDialog alertMEnssge = builder.show();
        TextView messageText = alertMEnssge.findViewById(android.R.id.message);
        messageText.setTextColor(Color.RED);
        Util.setFont(getBaseContext(), (messageText), "dax.ttf");



    }
    /**
     * Before leaving, copies a successful subscription into static lists held by MyUntelTv and
     * ChannelPlainVIew, so those screens show the item as subscribed without reloading.
     */
    @Override
    public void onBackPressed() {


        // The outer catch swallows index or null errors from the list updates, so going back
        // always reaches super.onBackPressed.
        try {


            if(dataChange){

                if (tipo.equalsIgnoreCase("payperview")) {

                    try {
                        // Events are marked by position in ChannelPlainVIew's list and also found
                        // by id in MyUntelTv's list, stopping at the first id match.
                        if (isPosition != -1) {
                            ChannelPlainVIew.eventoTvArrayList.get(isPosition).setSubscribe(true);
                        }
                    } catch (Exception e) {

                    }
                    if (MyUntelTv.eventoTvArrayList != null) {
                        for (int i = 0; i < MyUntelTv.eventoTvArrayList.size(); i++) {
                            if (MyUntelTv.eventoTvArrayList.get(i).getId().equalsIgnoreCase(idConteudo)) {
                                MyUntelTv.eventoTvArrayList.get(i).setSubscribe(true);
                                break;
                            }
                        }
                    }

                }
                else   if (tipo.equalsIgnoreCase("tendencia_ondemand")) {
                    // Each on-demand type maps to one list: tendencia_ondemand to MyUntelTv, and
                    // maisVisto, tendencias and ondemandCanal to ChannelPlainVIew.
                    if (isPosition != -1) {
                        MyUntelTv.tendenciaArrayList.get(isPosition).setOndemandSubscribe(true);
                    }
                }
                else   if (tipo.equalsIgnoreCase("maisVisto")) {
                    if (isPosition != -1) {
                        ChannelPlainVIew.maisVistoArrayList.get(isPosition).setOndemandSubscribe(true);
                    }
                }
                else   if (tipo.equalsIgnoreCase("tendencias")) {
                    if (isPosition != -1) {
                      ChannelPlainVIew.tendenciaArrayList.get(isPosition).setOndemandSubscribe(true);
                    }
                }

            else   if (tipo.equalsIgnoreCase("ondemandCanal")) {
                    if (isPosition != -1) {
                        ChannelPlainVIew.payper_ondemandArrayList.get(isPosition).setOndemandSubscribe(true);
                    }
                }
            }



        } catch (Exception e) {

        }

        // Stops the countdown before the activity goes away so onTick no longer touches its views.
        if (null != countDownTimer) {


            countDownTimer.cancel();

        }
        super.onBackPressed();


    }

    // Shows the time left until the event starts, ticking every second
    private void CountDown(String hora_agora_inicio, String hora_agora_fim) {
        try {


            // Both strings are parsed with the same minute-precision pattern; parsing also accepts
            // the unpadded numbers that initCountDown builds for the current time.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date_inicio = simpleDateFormat.parse(hora_agora_inicio);
            Date date_fim = simpleDateFormat.parse(hora_agora_fim);
            // Milliseconds from now to the event start; for example now 10:00 and start 12:30 on
            // the same day gives 9,000,000.
            long difference = date_fim.getTime() - date_inicio.getTime();


            // Zero or a negative value means the event has already started, so the timer box is
            // hidden and no timer is created.
            if (difference > 0) {
                boxTImer.setVisibility(View.VISIBLE);
                // Counts down the whole difference, calling onTick about once per second.
                countDownTimer = new CountDownTimer(difference, 1000) {

                    public void onTick(long millisUntilFinished) {

                        // Splits the remaining time into fields; 9,000,000 ms is 9000 s, giving 0
                        // seconds, 150 % 60 = 30 minutes, 2 hours and 0 days.
                        long seconds1 = (millisUntilFinished / 1000) % 60;
                        long minutes1 = (millisUntilFinished / (60 * 1000)) % 60;
                        int hour1 = (int) TimeUnit.HOURS.convert(millisUntilFinished, TimeUnit.MILLISECONDS);
                        hour1 = (int) (hour1 / 24);
                        int minutos = (minutes1 < 10) ? -1 : ((minutes1 == 10) ? 0 : 1);
                        int seconds = (seconds1 < 10) ? -1 : ((seconds1 == 10) ? 0 : 1);

                        // Whole days, with hours taken as the remainder after whole days;
                        // 90,000,000 ms is 25 hours, giving day 1 and hours 1.
                        int day = (int) TimeUnit.DAYS.convert(millisUntilFinished,
                                TimeUnit.MILLISECONDS);

                        long hours = TimeUnit.HOURS.convert(millisUntilFinished,
                                TimeUnit.MILLISECONDS) - day * 24;


                        // The day field is filled only while at least one full day remains;
                        // otherwise boxDia is hidden. Minutes and seconds are padded to two
                        // digits, hours are not.
                        if (day > 0) {


                            String segundo = seconds1 + "";
                            if (seconds1 < 10) {
                                segundo = "0" + segundo;

                            }
                            String min = minutes1 + "";
                            if (minutes1 < 10) {
                                min = "0" + min;

                            }

                            // Recomputes the same day count as day.
                            tDia.setText(TimeUnit.DAYS.convert(millisUntilFinished, TimeUnit.MILLISECONDS) + "");
                            tHora.setText(hours + "");
                            tMinuto.setText(min + "");
                            tSegundo.setText(segundo + "");

                        } else {
                            String segundo = seconds1 + "";
                            if (seconds1 < 10) {
                                segundo = "0" + segundo;

                            }
                            String min = minutes1 + "";
                            if (minutes1 < 10) {
                                min = "0" + min;

                            }


                            // Once under a day, boxDia stays hidden for the rest of this timer.
                            boxDia.setVisibility(View.GONE);
                            tHora.setText(hours + "");
                            tMinuto.setText(min + "");
                            tSegundo.setText(segundo + "");


                        }


                    }

                    // Hides the countdown when the start time is reached.
                    public void onFinish() {
                        boxTImer.setVisibility(View.GONE);
                    }

                }.start();
            } else {

                boxTImer.setVisibility(View.GONE);


            }

        } catch (
                java.text.ParseException e) {

            // An unparsable date, for example fim left as "" when the event fields failed, hides
            // the timer box.
            boxTImer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();



        // Only events have a start time to count down to; restarting on every resume recomputes
        // from the current clock, so time spent paused is accounted for.
        if(tipo.equalsIgnoreCase("payperview")) {

            initCountDown();

        }


    }
    /**
     * Assigned in initCountDown, which is the only caller of CountDown, so they are set before any
     * onTick uses them.
     */
    private View boxDia;
    private TextView tDia, tHora, tMinuto, tSegundo;

    /**
     * Looks up and styles the countdown views, builds the start and now timestamps, and starts a
     * new countdown.
     */
    private void initCountDown() {

        tDia = (TextView) findViewById(R.id.dia);
        Util.setFont(getBaseContext(), (tDia), "daxbold.ttf");


        tHora = (TextView) findViewById(R.id.hora);
        Util.setFont(getBaseContext(), (tHora), "daxbold.ttf");


        tMinuto = (TextView) findViewById(R.id.minuto);
        Util.setFont(getBaseContext(), (tMinuto), "daxbold.ttf");


        tSegundo = (TextView) findViewById(R.id.segundo);
        Util.setFont(getBaseContext(), (tSegundo), "daxbold.ttf");

        boxDia = findViewById(R.id.boxDia);
        // Cancels any earlier timer so repeated resumes do not leave two timers writing to the
        // same views.
        if (null != countDownTimer) {
            countDownTimer.cancel();

        }
        String fim = "";

     try {
            // Start times with seconds are cut to hours and minutes to match the parse pattern, so
            // "20:30:00" becomes "20:30"; a value without ":" is used as it is.
            String data_semana_inicio = eventoTv.getHorainicio();
            String [] temp_inicio = data_semana_inicio.split(":");
            if(temp_inicio.length >= 2) {

                fim = eventoTv.getDatainicio()+" "+temp_inicio[0] + ":" + temp_inicio[1];

            } else {
                fim = eventoTv.getDatainicio()+" "+data_semana_inicio;
            }


        } catch (Exception e) {
        }



        // The current device time at minute precision; Calendar.MONTH is zero-based, hence the +1.
        Calendar calendarAgora = Calendar.getInstance();


        int horaagora = calendarAgora.get(Calendar.HOUR_OF_DAY);

        int minutoagora = calendarAgora.get(Calendar.MINUTE);
        int ano = calendarAgora.get(Calendar.YEAR);
        int mes = calendarAgora.get(Calendar.MONTH);
        int dia = calendarAgora.get(Calendar.DAY_OF_MONTH);

        String inicio = ano+"-"+(mes+1)+"-"+dia+" "+horaagora+":"+minutoagora;
        CountDown(inicio, fim);



    }


    @Override
    protected void onPause() {
        // Stops the timer while the screen is not visible; onResume starts a fresh one.
        super.onPause();


        if (null != countDownTimer) {
            countDownTimer.cancel();

        }



    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so no tick runs after the activity is destroyed.
        super.onDestroy();

        if (null != countDownTimer) {
            countDownTimer.cancel();

        }




    }
}
