/*
 * Shows the details of one informative item passed as "objecto": its title in both the toolbar
 * area and the body, its HTML description, its price and its image. It first records an access for
 * the stored user through Util.gestaoAcesso. That call uses "ss" when the intent carries a "tipo"
 * extra and "se" otherwise. The toolbar's up arrow acts as back.
 */
package com.cytetec.myunitel;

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
import com.cytetec.myunitel.Object.ArrayContent;
import com.cytetec.myunitel.Util.Util;

/**
 * Activity para servico informativo
 */

public class ServicoInformativo extends AppCompatActivity {

    private ArrayContent arrayContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servico_inf);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.mToolbar);
        setSupportActionBar(mToolbar);


        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            LinearLayout topBar =(LinearLayout)findViewById(R.id.topBar);
            topBar.setVisibility(View.VISIBLE);
        }

        arrayContent =(ArrayContent) getIntent().getSerializableExtra("objecto");
        DatabaseHandler db = new DatabaseHandler(getBaseContext());
        // Only the presence of the "tipo" key matters, not its value.
        if(getIntent().getExtras().containsKey("tipo")){
            Util.gestaoAcesso(db.getUser().getIduser(),"ss",arrayContent.getId(), getBaseContext());
        }else {
            Util.gestaoAcesso(db.getUser().getIduser(), "se", arrayContent.getId(), getBaseContext());
        }

        // Two title views show the same text, each with its own font.
        TextView titulo =(TextView)findViewById(R.id.title);
        titulo.setText(arrayContent.getTitulo());
        Util.setFont(getBaseContext(),titulo,"robotoregular.ttf");
        titulo =(TextView)findViewById(R.id.titulo);
        titulo.setText(arrayContent.getTitulo());
        Util.setFont(getBaseContext(),titulo,"daxbold.ttf");

        TextView desricao =(TextView)findViewById(R.id.descricao);
        // Html.fromHtml turns the description's markup into styled text.
        desricao.setText(Html.fromHtml(arrayContent.getDescricao()));
        Util.setFont(getBaseContext(),desricao,"dax.ttf");

        TextView preco =(TextView)findViewById(R.id.preco);
        preco.setText(arrayContent.getPreco());
        Util.setFont(getBaseContext(),preco,"dax.ttf");
        // The loader is initialised before displayImage uses it. The image path is appended to the
        // fixed backend prefix.
        Util.initImagesLoader(getBaseContext());
        Util.imageLoader.displayImage("https://portal.example/backend/"+arrayContent.getImgurl(), (ImageView)findViewById(R.id.image), Util.options);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up acts as back. Every item returns true, so no selection reaches the default handling.
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

}
