/*
 * Opens a payment page in a WebView, building its query string from the intent extras. Three kinds
 * of caller are handled: service activation (isFromAtivacaoServico), bill payment (isFactura) and,
 * in every other case, a top-up. Each sets BotId, OperationCode, Points, RefPag and EntityPag
 * differently, while Numero and Price always come from the numero and valor extras. A
 * WebViewClient shows a blocking progress dialog while each page loads.
 */
package com.cytetec.myunitel;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Object.UtilizadorApp;

public class PagamentoWebView extends AppCompatActivity {
    /**
     * Replaced at each page start after the previous one is dismissed, so at most one is open at a
     * time.
     */
    private ProgressDialog progressDialog;
    private UtilizadorApp utilizadorApp;
    private DatabaseHandler databaseHandler;
    private WebView myWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagamento_web_view);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.mToolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        ActionBar actionBar =  getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);

        databaseHandler = new DatabaseHandler(getBaseContext());
        utilizadorApp = databaseHandler.getUser();

        myWebView = findViewById(R.id.webview);
        myWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = ProgressDialog.show(PagamentoWebView.this, "","Carregando ...", true);
                progressDialog.setCancelable(false);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Closes the dialog opened in onPageStarted for this load.
                progressDialog.dismiss();
                super.onPageFinished(view, url);
            }
        });

        // JavaScript is enabled for the payment page; on Lollipop and later, HTTP subresources
        // inside an HTTPS page are blocked.
        myWebView.getSettings().setJavaScriptEnabled(true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            myWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        String BotID;
        String OperationCode;
        // Defaults for the fields the branches below may leave unset; PointsID changes only in the
        // activation branch.
        String PointsID = "0";
        String referencia ="";
        String entidade = "";
        boolean isFromAtivacao = getIntent().getBooleanExtra("isFromAtivacaoServico",false);

        if (isFromAtivacao){
            BotID = getIntent().getStringExtra("servicoID");

            // The package name picks the operation code by substring: a name containing "Play"
            // gets 1015 even if it also contains "Dmeu", and any other name gets 0.
            if (getIntent().getStringExtra("nomePacote").contains("Play")){
                OperationCode = "1015";
            }
            else if (getIntent().getStringExtra("nomePacote").contains("Dmeu")){
                OperationCode = "1016";
            }
            else {
                OperationCode = "0";
            }

            // In the activation branch Points carries the tipoPagamento extra.
            PointsID = getIntent().getStringExtra("tipoPagamento");
        }
        else {
            BotID = "0";
            // Bill payment sends the reference and entity from PagamentoFatura; any other caller
            // gets the top-up code.
            if (getIntent().getBooleanExtra("isFactura",false)){
                OperationCode = "1020";
                referencia = getIntent().getStringExtra("referencia");
                entidade = getIntent().getStringExtra("entidade");
            }
            else {
                OperationCode = "1008";
                PointsID = "0";
            }

        }


        String Saldo = "0";

        // Bill payments from PagamentoFatura pass no numero extra.
        String Numero = getIntent().getStringExtra("numero");

        String Quantity = "0";
        String Price = getIntent().getStringExtra("valor");
        String Discount = "0";
        String RefPag = referencia;
        String EntityPag = entidade;


        // Uri.Builder percent-encodes each value, so spaces or symbols in the number or reference
        // stay inside their own parameter.
        myWebView.loadUrl(Uri.parse("https://payments.example/home/setpaymentinfo").buildUpon()
            .appendQueryParameter("BotId", BotID)
            .appendQueryParameter("OperationCode", OperationCode)
            .appendQueryParameter("Saldo", Saldo)
            .appendQueryParameter("Points", PointsID)
            .appendQueryParameter("Numero", Numero)
            .appendQueryParameter("Quantity", Quantity)
            .appendQueryParameter("Price", Price)
            .appendQueryParameter("Discount", Discount)
            .appendQueryParameter("RefPag", RefPag)
            .appendQueryParameter("EntityPag", EntityPag)
            .appendQueryParameter("channelCode", "1004")
            .build().toString());

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back, and the item is then passed on to the default handling.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


}
