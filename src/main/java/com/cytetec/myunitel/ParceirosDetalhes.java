/*
 * Shows one partner's details and lets the user pick one of its products to trade. The partner
 * arrives as the Serializable "obj" extra. onCreate fills the header, cover image and HTML
 * description, then starts a getProduto task that fetches up to 30 products. Its onPostExecute
 * parses them into produtoParceiros, attaches an AdapterPagamento and enables the price-simulation
 * button, which hands the same list to SimularPreco. A ProdutoParceiro posted on the default
 * EventBus reaches onEvent and opens a price dialog, whose confirm button forwards the product,
 * partner number, percentage and typed price to SelecionarNumeroProduto.
 */
package com.cytetec.myunitel;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Adapter.AdapterPagamento;
import com.cytetec.myunitel.Object.Parceiro;
import com.cytetec.myunitel.Object.ProdutoParceiro;
import com.cytetec.myunitel.Util.Util;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParceirosDetalhes extends AppCompatActivity {


    /**
     * Partner passed in by the caller. Every method reads it, so onCreate assumes the extra is
     * present and non-null.
     */
    private Parceiro parceiro;
    private RecyclerView recyclerViewpagamento;
    /**
     * Products loaded by getProduto. It starts empty, is filled once, and is then shared by the
     * adapter and the simulation screen.
     */
    private ArrayList<ProdutoParceiro>produtoParceiros;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parceiros_detalhes);
        // Must run before any other use of parceiro below.
        parceiro=(Parceiro) getIntent().getSerializableExtra("obj");
        setSupportActionBar((Toolbar)findViewById(R.id.mToolbar));
        ((TextView)findViewById(R.id.title)).setText(parceiro.getNome());

        // The extra topBar view is made visible only on API level 19; other levels keep the layout
        // default.
        if (Build.VERSION.SDK_INT==19){
            ((LinearLayout)findViewById(R.id.topBar)).setVisibility(View.VISIBLE);
        }
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");

        produtoParceiros=new ArrayList<>();

        recyclerViewpagamento= (RecyclerView) findViewById(R.id.recyclerViewpagamento);
        recyclerViewpagamento.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        // Nested scrolling is off so the list moves with the enclosing page instead of scrolling
        // on its own.
        recyclerViewpagamento.setNestedScrollingEnabled(false);

        // The loader must be set up before displayImage is called on Util.imageLoader.
        Util.initImagesLoader(getBaseContext());
        if (parceiro.getImg()!=null){
            // Absolute http or https addresses are used as they are. Anything else is taken as a
            // path under the backend base, so "img/x.png" becomes the base followed by
            // "img/x.png". No image is requested when the path is null.
            if (parceiro.getImg().startsWith("https://")||parceiro.getImg().startsWith("http://")){
                Util.imageLoader.displayImage(parceiro.getImg(),(ImageView)findViewById(R.id.couver),Util.options);

            }else {
                Util.imageLoader.displayImage("https://portal.example/app/backend/"+parceiro.getImg(),(ImageView)findViewById(R.id.couver),Util.options);

            }
        }

        ((TextView)findViewById(R.id.descricao)).setText(Html.fromHtml(parceiro.getDecricao()));

        // The guard avoids a second registration, because EventBus throws when a subscriber that
        // is already registered is registered again.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // Fetches only the first page (offset 0, limit 30), so a partner with more products shows
        // just 30.
        new getProduto().execute("https://portal.example/yiiapi/web/api/produtoparceiros/produtos-parceiros?parceiro="+parceiro.getIdparceiro()+"&offset=0&limit=30");

        // Kept disabled until the product request finishes, so SimularPreco is not opened before
        // getProduto has run.
        findViewById(R.id.simularPreco).setEnabled(false);
        acao ();
    }

    /**
     * EventBus calls this for each ProdutoParceiro posted on the default bus while this activity
     * is registered. Each event opens a fresh dialog.
     */
    public void onEvent(ProdutoParceiro produtoParceiro) {

        popUpPreco(produtoParceiro);

    }


    /**
     * The listener captures the selected product; the partner's number and the activity context
     * come from the enclosing activity.
     */
    private void popUpPreco(final ProdutoParceiro produtoParceiro){

        final Dialog dialog = new Dialog(this,android.R.style.Theme_Dialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.popup_preco);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.findViewById(R.id.btnContinuar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EditText editText=dialog.findViewById(R.id.edtpreco);

                // An empty field blocks the trade with a toast. Any non-empty text, including text
                // that is not a number, is passed on as a string.
                if (editText.getText().toString().length()==0){
                    Toast.makeText(getBaseContext(),"Introduza o preco do produto antes de continuar com a troca",Toast.LENGTH_LONG).show();
                }else {
                    Intent intent=new Intent(ParceirosDetalhes.this,SelecionarNumeroProduto.class);
                    intent.putExtra("obj",produtoParceiro);
                    intent.putExtra("numeroParceiro",parceiro.getNumero());
                    intent.putExtra("percentagem",produtoParceiro.getPercentagem());
                    intent.putExtra("preco",editText.getText().toString());
                    // Both boolean flags are always true on this path.
                    intent.putExtra("isTrocaPonto",true);
                    intent.putExtra("isFromRecargaScreen",true);
                    startActivity(intent);
                    if (dialog!=null){
                        dialog.dismiss();
                    }}
            }
        });

        // Keeps the keyboard hidden when the dialog opens, until the user taps the field.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // A transparent window background removes the default dialog frame, so only the layout's
        // own drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Wires the simulation button. The listener reads produtoParceiros at click time, so it passes
     * whatever getProduto has added by then.
     */
    private void acao (){

        findViewById(R.id.simularPreco).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ParceirosDetalhes.this,SimularPreco.class);
                intent.putExtra("nomeParceiro",parceiro.getNome());
                intent.putExtra("percentagem",parceiro.getPercentagem());
                intent.putExtra("arrayProduto",produtoParceiros);
                startActivity(intent);
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering here drops the bus's reference to this activity once it is destroyed.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.map_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;

            // Opens MapParceiros with the same partner object under the "obj" key.
            case R.id.map:
                Intent intent=new Intent(getBaseContext(),MapParceiros.class);
                intent.putExtra("obj",parceiro);
                startActivity(intent);
                break;
        }
        // Returns true for every item, so no selection reaches the default handling.
        return true;
    }

    private class getProduto extends AsyncTask<String,Integer,String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the main thread, and no-cache forces a fresh server response. On an IOException
         * the empty string is returned, which onPostExecute then fails to parse.
         */
        @Override
        protected String doInBackground(String... strings) {

            OkHttpClient client = new OkHttpClient ();
            Request request = new Request.Builder()
                    .url(strings[0])
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();
            String url="";
            try {
                Response response = client.newCall(request).execute();
                url=response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return url;
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
                // These view changes run before parsing, so the spinner is hidden whether or not
                // the product list was parsed; a failed parse disables the button again.
                findViewById(R.id.loading).setVisibility(View.GONE);
                findViewById(R.id.simularPreco).setEnabled(true);
            findViewById(R.id.textSimular).setVisibility(View.VISIBLE);

            try {

                JSONObject object=new JSONObject(s);
                // The "data" member is read as a string and parsed again into an array. Each
                // element is then mapped by Gson into a ProdutoParceiro.
                JSONArray date=new JSONArray(object.getString("data"));

                for (int i=0;i<date.length();i++){


                    ProdutoParceiro produtoParceiro=new Gson().fromJson(date.getString(i),ProdutoParceiro.class);


                    produtoParceiros.add(produtoParceiro);
                }
                // Any exception above, including one from an empty response, skips this line and
                // is handled below with a message. The list then keeps only the items added before
                // the failure, and no adapter is set.
                recyclerViewpagamento.setAdapter(new AdapterPagamento(getBaseContext(), produtoParceiros,parceiro.getNumero(),parceiro.getPercentagem()));

            }catch (Exception e){
                e.printStackTrace();
                findViewById(R.id.simularPreco).setEnabled(false);
                Toast.makeText(getBaseContext(),"Nao foi possivel carregar os produtos do parceiro",Toast.LENGTH_LONG).show();
            }
        }
    }
}
