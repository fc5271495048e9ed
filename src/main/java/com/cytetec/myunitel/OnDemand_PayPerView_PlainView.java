/*
 * Shows the details of one pay-per-view or on-demand item, read from TVChannel.payper at the index
 * passed in the intent, and lets the user buy it or play it. onCreate fills the views, shows or
 * hides the buy card based on the item's subscribed flag and the subscription code, and for a
 * price of "0" registers the item and jumps straight to TimerCountDown. acao wires the clicks: the
 * buy card asks for confirmation through DialoConfimacao, which calls registarPayPerView to POST
 * the purchase. The play icon opens a player screen when the user is allowed, and otherwise shows
 * MensagemError. Every handler reads the static codigoSubcricicao and the shared payper list.
 */
package com.cytetec.myunitel;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.CustonView.App;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.Util.Util;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OnDemand_PayPerView_PlainView extends AppCompatActivity {

    private TextView descricao;
    /**
     * Static, so it outlives this activity; onCreate first resets it to "" and then overwrites it
     * from the intent extra.
     */
    public static String codigoSubcricicao;
    private UtilizadorApp utilizadorApp;
    private ProgressDialog progressDialog;
    private ImageView imageView;
    private CardView  card_view;
    private TextView  textViewAderir;
    /**
     * Chooses the access rule: a pay-per-view item is covered only by Util.SubsGgeral, while other
     * items are also covered by Util.Ondemand and Util.Combo.
     */
    private boolean isPayperView=false;
    /**
     * Index into TVChannel.payper; every handler reads the item at this index, so the list has to
     * keep that entry while the screen is open.
     */
    int position=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_demand__pay_per_view__plain_view);

        /** Inicializcao da Toobar */
        Toolbar myToolbar=(Toolbar)findViewById(R.id.mToolbar);
        setSupportActionBar(myToolbar);
        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");

        // Falls back to the first item when the extra is absent.
        position=getIntent().getIntExtra("position",0);



        if(Build.VERSION.SDK_INT==19) {
            ((LinearLayout)findViewById(R.id.topBar)).setVisibility(View.VISIBLE);
        }
        codigoSubcricicao="";
        // The locally stored user supplies the iduser and num_sub parameters of the purchase
        // request.
        utilizadorApp=new DatabaseHandler(getBaseContext()).getUser();

        imageView=(ImageView)findViewById(R.id.image);
        card_view=(CardView)findViewById(R.id.card_view);

        // Prepares Util.imageLoader and Util.options before the next line uses them to load the
        // item image.
        Util.initImagesLoaderEmpty(getBaseContext());
        Util.imageLoader.displayImage("https://portal.example/app/backend/"+TVChannel.payper.get(position).getImagem(),imageView,Util.options);


        // The comparisons below call equalsIgnoreCase on this value, so the caller has to supply
        // the extra.
        codigoSubcricicao=getIntent().getStringExtra("codigoSubcricicao");
        isPayperView=getIntent().getBooleanExtra("isPayperView",false);

        descricao=(TextView)findViewById(R.id.descricao);
        // Title, description and category can carry HTML markup, so they are rendered through
        // Html.fromHtml.
        descricao.setText(Html.fromHtml(TVChannel.payper.get(position).getDescricao()));
        ((TextView)findViewById(R.id.titulo)).setText(Html.fromHtml(TVChannel.payper.get(position).getTitulo()));
        ((TextView)findViewById(R.id.title)).setText(Html.fromHtml(TVChannel.payper.get(position).getNomeCategoria()));
        textViewAderir =(TextView)findViewById(R.id.aderir);



        // For pay-per-view, the buy card reads "Comprar <price> ECV" (a price of "150" gives
        // "Comprar 150 ECV") unless the item is already subscribed or the code is SubsGgeral, in
        // which case the card is hidden.
        if(isPayperView){
            if(!TVChannel.payper.get(position).isSubscribe() && !codigoSubcricicao.equalsIgnoreCase(Util.SubsGgeral))
                textViewAderir.setText("Comprar "+ TVChannel.payper.get(position).getPreco()+" ECV" );
            else {
                findViewById(R.id.card_view).setVisibility(View.GONE);
            }
        } else {
            // Other items also hide the card when the code is Ondemand or Combo.
            if(!TVChannel.payper.get(position).isSubscribe() && !codigoSubcricicao.equalsIgnoreCase(Util.SubsGgeral) && !codigoSubcricicao.equalsIgnoreCase(Util.Ondemand) && !codigoSubcricicao.equalsIgnoreCase(Util.Combo)){
                    textViewAderir.setText("Comprar " + TVChannel.payper.get(position).getPreco()+" ECV" );
            }
            else {
                findViewById(R.id.card_view).setVisibility(View.GONE);
            }
        }

        // The price is compared as text, so only exactly "0" counts as free. A free item is
        // registered silently, because registarPayPerView suppresses its dialogs for price "0". It
        // then goes straight to TimerCountDown and this screen finishes.
        if(TVChannel.payper.get(position).getPreco().equalsIgnoreCase("0")) {
            if(!TVChannel.payper.get(position).isSubscribe() && !codigoSubcricicao.equalsIgnoreCase(Util.SubsGgeral)) {
                registarPayPerView();
            }
            Intent i=new Intent(this,TimerCountDown.class);
            i.putExtra("objecto",position);
            startActivity(i);
            finish();
        }

        acao();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Attaches the buy, play and scroll listeners; onCreate calls it once after the views are
     * filled.
     */
    private void acao(){
        card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recomputes the onCreate buy rule at click time, so an item marked subscribed by
                // a completed purchase no longer opens the confirmation.
                boolean podeAdquirir=true;
                if(isPayperView) {
                    if (!TVChannel.payper.get(position).isSubscribe() && !codigoSubcricicao.equalsIgnoreCase(Util.SubsGgeral))
                        podeAdquirir = true;
                    else
                        podeAdquirir = false;
                } else {
                    if (!TVChannel.payper.get(position).isSubscribe() && !codigoSubcricicao.equalsIgnoreCase(Util.SubsGgeral) && !codigoSubcricicao.equalsIgnoreCase(Util.Ondemand) && !codigoSubcricicao.equalsIgnoreCase(Util.Combo))
                        podeAdquirir = true;
                    else
                        podeAdquirir = false;
                }

                if(podeAdquirir)
                    DialoConfimacao("Deseja aderir ao "+TVChannel.payper.get(position).getTitulo());
            }
        });

        findViewById(R.id.imagePlayStrem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pay-per-view plays through TimerCountDown and closes this screen when the item
                // is subscribed or the code is SubsGgeral. Other items open StreemPlayer and keep
                // this screen when the item is subscribed or the code is Ondemand or SubsGgeral.
                // All other cases get the subscribe-first message.
                if(isPayperView) {
                    if (TVChannel.payper.get(position).isSubscribe()) {
                        Intent i = new Intent(OnDemand_PayPerView_PlainView.this, TimerCountDown.class);
                        i.putExtra("objecto", position);
                        startActivity(i);
                        finish();
                    } else {
                        if (codigoSubcricicao.equalsIgnoreCase(Util.SubsGgeral)) {
                            Intent i = new Intent(OnDemand_PayPerView_PlainView.this, TimerCountDown.class);
                            i.putExtra("objecto", position);
                            startActivity(i);
                            finish();
                        } else {
                            MensagemError("Para visualizar este conteúdo terá que subscrever primeiro. O montante da subscrição será descontado do saldo da sua conta.");
                        }
                    }
                } else {
                    if (TVChannel.payper.get(position).isSubscribe()) {
                        Intent i = new Intent(OnDemand_PayPerView_PlainView.this, StreemPlayer.class);
                        i.putExtra("objecto", position);
                        startActivity(i);
                    } else {
                        if (codigoSubcricicao.equalsIgnoreCase(Util.Ondemand) || codigoSubcricicao.equalsIgnoreCase(Util.SubsGgeral)) {
                            Intent i = new Intent(OnDemand_PayPerView_PlainView.this, StreemPlayer.class);
                            i.putExtra("objecto", position);
                            startActivity(i);
                        } else {
                            MensagemError("Para visualizar este conteúdo terá que subscrever primeiro. O montante da subscrição será descontado do saldo da sua conta.");
                        }
                    }
                }
            }
        });

        final NestedScrollView nestedScrollView=(NestedScrollView)findViewById(R.id.scrollView);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {
                // Parallax effect: the header image moves half the scroll distance, so scrolling
                // 200 pixels shifts it by 100.
                int scrollY=nestedScrollView.getScrollY();
                imageView.setTranslationY(scrollY*0.5f);
            }
        });
    }

    /**
     * Shows msg with an OK button that dismisses the dialog.
     */
    private void MensagemError(String msg){
        AlertDialog.Builder builder=new AlertDialog.Builder(OnDemand_PayPerView_PlainView.this);
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        AlertDialog alertDialog=builder.show();
        // The message view exists only after show(), so the font is applied afterwards.
        TextView msmView=(TextView)alertDialog.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(),msmView,"dax.ttf");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            // Leaving through the toolbar empties the shared item list before going back.
            TVChannel.payper= new ArrayList<>();
            onBackPressed();
        }
        return true;
    }

   private void registarPayPerView(){
        // Only paid items get a progress dialog, which keeps the free-item registration from
        // onCreate invisible.
        if(!TVChannel.payper.get(position).getPreco().equalsIgnoreCase("0")){
            progressDialog= ProgressDialog.show(OnDemand_PayPerView_PlainView.this,"","Subscrevendo ...",true);
        }


        StringRequest stringRequest=new StringRequest(Request.Method.POST,"https://portal.example/app/api/subscribePayperviewOndemand", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(progressDialog!=null)
                    progressDialog.dismiss();
                try {
                    // Takes the text as decoded with ISO-8859-1, turns it back into those bytes,
                    // and decodes them as UTF-8 so accented characters come out right.
                    response=new String(response.toString().getBytes("ISO-8859-1"),"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try{
                    JSONObject o=new JSONObject(response);
                    // Success requires the "data" field to equal "Sucesso", ignoring case. On
                    // success, the item is marked subscribed, TVChannel.dataChangeState is raised
                    // and the label reads "Comprado". For paid items, any other "data" text is
                    // shown to the user as it came.
                    if(o.getString("data").equalsIgnoreCase("Sucesso"))
                    {
                        textViewAderir.setText("Comprado");
                        TVChannel.dataChangeState=true;
                        TVChannel.payper.get(position).setSubscribe(true);

                        if(!TVChannel.payper.get(position).getPreco().equalsIgnoreCase("0"))
                            DialogeMensage("Serviço aderido com sucesso");
                    } else {
                        if(!TVChannel.payper.get(position).getPreco().equalsIgnoreCase("0"))
                            DialogeMensage(o.getString("data"));
                    }
                } catch ( Exception e){
                    // A body that is not JSON, or that has no "data" field, ends here and is
                    // reported as a connection error for paid items.
                    if(!TVChannel.payper.get(position).getPreco().equalsIgnoreCase("0"))
                        DialogeMensage("Erro de conexão. Tente novamente");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // The error message is shown only inside the progressDialog check.
                if(progressDialog!=null) {
                    progressDialog.dismiss();
                    if(!TVChannel.payper.get(position).getPreco().equalsIgnoreCase("0"))
                        DialogeMensage("Erro de conexão. Verifique a sua conexão a internet");
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // Form fields of the POST; tipoConteudo is always "1" and the price is sent as the
                // same text that was compared against "0".
                Map<String,String> param=new HashMap<>();
                param.put("iduser",utilizadorApp.getIduser());
                param.put("idConteudo",TVChannel.payper.get(position).getId()+"");
                param.put("preco",TVChannel.payper.get(position).getPreco()+"");
                param.put("tipoConteudo","1");
                param.put("num_sub",utilizadorApp.getNumero_gestao_tv());
                return param;
            }
        };
        stringRequest.setShouldCache(false);
        // Uses Util.timeout for each attempt, allows one retry and a backoff multiplier of 1.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Util.timeout,1,1));
        App.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * Same layout and font as MensagemError; the OK button cancels the dialog.
     */
    private void DialogeMensage(String msg){
        AlertDialog.Builder builder=new AlertDialog.Builder(OnDemand_PayPerView_PlainView.this);
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });


        AlertDialog alertDialog=builder.show();
        TextView msmView=(TextView)alertDialog.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(),msmView,"dax.ttf");
    }


    /**
     * "Sim" starts registarPayPerView, and "Não" just cancels, so nothing is sent without
     * confirmation.
     */
    private void DialoConfimacao(String msg){
        AlertDialog.Builder builder=new AlertDialog.Builder(OnDemand_PayPerView_PlainView.this);
        builder.setMessage(msg);


        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                registarPayPerView();
            }
        });

        builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });


        AlertDialog alertDialog=builder.show();
        TextView msmView=(TextView)alertDialog.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(),msmView,"dax.ttf");
    }

}
