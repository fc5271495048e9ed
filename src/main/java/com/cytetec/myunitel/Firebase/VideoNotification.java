/*
 * Screen opened from a video-promotion notification. It reads the VideoPromocional object passed
 * under the extra objecto and fills the title, subtitle, start date and time, HTML description and
 * background image from it. A video box opens the promotional video player and is hidden when
 * there is no video link. The close button finishes the activity.
 */
package com.cytetec.myunitel.Firebase;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cytetec.myunitel.Object.VideoPromocional;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;
import com.joooonho.SelectableRoundedImageView;

public class VideoNotification extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_notification);

        // Only on API 19 is the topBar view made visible. Other versions keep the visibility set
        // in the layout.
        if (Build.VERSION.SDK_INT == 19){
            LinearLayout topBar = findViewById(R.id.topBar);
            topBar.setVisibility(View.VISIBLE);
        }


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");

        // The screen needs this extra. If it is missing, the object is null and the next setText
        // throws.
        final VideoPromocional videoPromocional = (VideoPromocional) getIntent().getSerializableExtra("objecto");

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(videoPromocional.getTitulo());

        TextView subtitulo = (TextView) findViewById(R.id.subtitulo);
        subtitulo.setText(videoPromocional.getSubtitulo());

        TextView nomeCategoria = (TextView) findViewById(R.id.nomeCategoria);

        // datainicio is split on "-" and read as A-B-C, giving "C " + Util.getMes(B) + " às " +
        // horainicio. With fewer than three parts the text stays empty. If B is not a number, only
        // C is kept.
        String data = "";
        try {
            data = videoPromocional.getDatainicio().split("-")[2];
            data += " " + Util.getMes(Integer.parseInt(videoPromocional.getDatainicio().split("-")[1]));
            data += " às " + videoPromocional.getHorainicio();
        } catch (Exception e) {}

        TextView publicacao = (TextView) findViewById(R.id.dataHora);
        publicacao.setText(data);

        TextView conteudo = (TextView) findViewById(R.id.descricao);
        // fromHtml renders the markup in the description, as the other content screens do.
        conteudo.setText(Html.fromHtml(videoPromocional.getDescricao()));

        // The image loader is set up before displayImage uses Util.imageLoader and Util.options.
        Util.initImagesLoaderEmpty(getBaseContext());
        Util.imageLoader.displayImage("https://app.example/site/backend/" + videoPromocional.getImagem(), (SelectableRoundedImageView) findViewById(R.id.imagemfundo), Util.options);

        // An empty link or "0" counts as no video and hides the box, so its click listener can't
        // be reached.
        if (videoPromocional.getVideo_promocional().length() == 0 || videoPromocional.getVideo_promocional().equalsIgnoreCase("0"))
            findViewById(R.id.boxPromocional).setVisibility(View.GONE);

        findViewById(R.id.boxPromocional).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VideoNotification.this, com.cytetec.myunitel.UnitelTV.VideoPromocional.class);
                // Concatenating with "" turns a null link into the text "null" rather than passing
                // null.
                intent.putExtra("link", ""+videoPromocional.getVideo_promocional());
                startActivity(intent);
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

}
