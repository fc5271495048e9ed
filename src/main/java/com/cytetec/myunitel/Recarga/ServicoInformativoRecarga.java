/*
 * Detail screen for one item passed as the ListaData extra "objecto". It logs the access through
 * Util.gestaoAcesso, fills the title, heading, HTML description and price with their fonts, and
 * loads the item image. When the isServico extra is true, the ativar button copies the item into a
 * SubServico and opens SelecionarNumeroProduto with it; otherwise the button is hidden.
 */
package com.cytetec.myunitel.Recarga;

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
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Object.ListaData;
import com.cytetec.myunitel.Object.SubServico;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.SelecionarNumeroProduto;
import com.cytetec.myunitel.Util.Util;

import java.util.ArrayList;

public class ServicoInformativoRecarga extends AppCompatActivity {
    /**
     * Set once in onCreate and read again later by the ativar click listener.
     */
    private ListaData listaData;
    private static final int TYPE_FULL=0;
    private static final int TYPE_HALF=1;
    private static final int TYPE_QUARTER=2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servico_inf_recarga);
        setSupportActionBar((Toolbar)findViewById(R.id.mToolbar));
        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.KITKAT){
            findViewById(R.id.topBar).setVisibility(View.VISIBLE);
        }
        // Callers must put a ListaData under "objecto": a missing extra leaves null, and the next
        // line throws.
        listaData=(ListaData)getIntent().getSerializableExtra("objecto");
        // Access is reported before any view is filled, using the stored user's id and the item's
        // id.
        Util.gestaoAcesso(new DatabaseHandler(getBaseContext()).getUser().getIduser(),"ss",listaData.getId(),getBaseContext());
        TextView t=(TextView)findViewById(R.id.title);
        t.setText(listaData.getTitulo());
        Util.setFont(getBaseContext(),t,"robotoregular.ttf");

        t=(TextView)findViewById(R.id.titulo);
        t.setText(listaData.getTitulo());
        Util.setFont(getBaseContext(),t,"daxbold.ttf");

        t=(TextView)findViewById(R.id.descricao);
        // The description is read as HTML, so its tags render as formatting instead of showing as
        // text.
        t.setText(Html.fromHtml(listaData.getDescricao()));
        Util.setFont(getBaseContext(),t,"dax.ttf");
        t=(TextView)findViewById(R.id.preco);
        t.setText(listaData.getPreco());
        Util.setFont(getBaseContext(),t,"dax.ttf");
        // An absent extra reads as false, which hides the button.
        boolean isServico=getIntent().getBooleanExtra("isServico",false);
        if(isServico){
            findViewById(R.id.ativar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SubServico servico=new SubServico();
                    servico.setTitulo(listaData.getTitulo());
                    servico.setImgurl(listaData.getImgurl());
                    servico.setDescricao(listaData.getDescricao());
                    servico.setId(listaData.getId());
                    servico.setPreco(listaData.getPreco());
                    servico.setTipoAccao(listaData.getTipoAccao());
                    servico.setSubservicoComMembros(listaData.getSubservicoComMembros());
                    // A null params list is swapped for an empty one, so the SubServico handed on
                    // always carries a list.
                    if(listaData.getParams()==null){
                        servico.setParams(new ArrayList<>());
                    }else{
                        servico.setParams(listaData.getParams());
                    }
                    Intent intent=new Intent(ServicoInformativoRecarga.this,SelecionarNumeroProduto.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("objecto",servico);
                    intent.putExtra("isFromRecargaScreen",true);
                    startActivity(intent);
                }
            });
        }else{
            findViewById(R.id.ativar).setVisibility(View.GONE);
        }
        // The loader is set up first because displayImage reads Util.imageLoader and Util.options
        // right after.
        Util.initImagesLoader(getBaseContext());
        // imgurl is appended as a relative path to a fixed backend base.
        String url="https://backend.example/app/backend/"+listaData.getImgurl();
        Util.imageLoader.displayImage(url,(ImageView)findViewById(R.id.image),Util.options);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            onBackPressed();
        }
        // Always returns true, so every menu item counts as handled.
        return true;
    }
}
