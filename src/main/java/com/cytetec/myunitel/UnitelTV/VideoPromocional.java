package com.cytetec.myunitel.UnitelTV;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Controller.VideoControllerView;
import com.cytetec.myunitel.CustonView.App;
import com.cytetec.myunitel.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen player of the "link" extra (the promo video); the TV players extend it.
 */
public class VideoPromocional extends AppCompatActivity implements VideoControllerView.MediaPlayerControl {

    private VideoView videoView;
    private VideoControllerView controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_promocional);

        String link = "" + getIntent().getStringExtra("link");
        videoView = findViewById(R.id.videoView);
        controller = new VideoControllerView(this, "", link);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                controller.setMediaPlayer(VideoPromocional.this);
                controller.setAnchorView((FrameLayout) findViewById(R.id.videoSurfaceContainer));
                videoView.start();
                findViewById(R.id.AVLoadingIndicatorView).setVisibility(View.GONE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                findViewById(R.id.tvError).setVisibility(View.VISIBLE);
                findViewById(R.id.AVLoadingIndicatorView).setVisibility(View.GONE);
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(link));

        findViewById(R.id.sair).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    // Counts one view of the content, as StreemPlayer does
    protected void RegisterView(final String payperview_id) {
        final String iduser = new DatabaseHandler(getBaseContext()).getUser().getIduser();
        StringRequest postrequest = new StringRequest(Request.Method.POST, "https://streaming.example/app/api/savePayperview", null, null) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("iduser", iduser);
                params.put("payperview_id", "" + payperview_id);
                params.put("isFirst", "1");
                return params;
            }
        };
        postrequest.setShouldCache(false);
        App.getInstance().addToRequestQueue(postrequest);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        controller.show();
        return false;
    }

    @Override
    public void start() {
        videoView.start();
    }

    @Override
    public void pause() {
        videoView.pause();
    }

    @Override
    public int getDuration() {
        return videoView.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public void seekTo(int i) {
        videoView.seekTo(i);
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return videoView.getBufferPercentage();
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void toggleFullScreen() {
    }
}
