/*
 * Shows one promotion passed as the Serializable "objecto" extra. Its HTML description gets
 * clickable links, and its image is loaded twice. One copy goes into a header that scrolls with a
 * parallax effect. The other goes into image2, which a tap on the header reveals and a tap on
 * image2 hides again. The promotion's id is passed to Util.gestaoAcesso before the views are
 * filled.
 */
package com.cytetec.myunitel;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Object.ItenPromocao;
import com.cytetec.myunitel.Util.Util;

public class PromocaoPlainView extends AppCompatActivity {

    private  int height=0;
    private ItenPromocao itenPromocao;
    private ImageView image,image2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promocao_plain_view);
        if (Build.VERSION.SDK_INT==19){
            ((LinearLayout)findViewById(R.id.topBar)).setVisibility(View.VISIBLE);
        }
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        // Must be non-null, because the id, description and image below all read from it.
        itenPromocao=(ItenPromocao) getIntent().getSerializableExtra("objecto");

        DatabaseHandler dba = new DatabaseHandler(getBaseContext());
        Util.gestaoAcesso(dba.getUser().getIduser(), "pr", itenPromocao.getIdpromocao(), getBaseContext());

        Util.setFont(getBaseContext(),(TextView) findViewById(R.id.title),"robotoregular.ttf");

        TextView textView=(TextView) findViewById(R.id.descrisao);
        // Html.fromHtml turns the markup into spans, and LinkMovementMethod below makes the link
        // spans respond to taps.
        textView.setText(Html.fromHtml(itenPromocao.getDescricao()));
        Util.setFont(getBaseContext(),textView,"dax.ttf");
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        Util.initImagesLoader(getBaseContext());
        image=(ImageView)findViewById(R.id.image);
        image2=(ImageView)findViewById(R.id.image2);

        // The image path is always prefixed with the backend base here, unlike ParceirosDetalhes,
        // which also accepts absolute URLs.
        Util.imageLoader.displayImage("https://portal.example/app/backend/"+itenPromocao.getImagem(),image,Util.options);
        // Same image loaded into the second view, which the click handlers below show and hide.
        Util.imageLoader.displayImage("https://portal.example/app/backend/"+itenPromocao.getImagem(),(ImageView)findViewById(R.id.image2),Util.options);


        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");

        height=image.getHeight();
        actionScroll ();
    }

    private void actionScroll (){

        final NestedScrollView nestedScrollView=(NestedScrollView)findViewById(R.id.nestedScroll);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                int scrollResolt=nestedScrollView.getScrollY();

                // Shifting the header down by half the scroll makes it seem to move at half speed.
                // At scrollY 200 it is shifted 100 px, so it rises only 100 px on screen.
                image.setTranslationY(scrollResolt*0.5f);

            }
        });

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // image2 stays visible until it is tapped itself.
                image2.setVisibility(View.VISIBLE);
            }
        });
        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image2.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

}
