package com.cytetec.myunitel;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cytetec.myunitel.Controller.VideoControllerView;
import com.cytetec.myunitel.Object.Payper_Ondemand;

import java.util.ArrayList;

/** Plays the on-demand item at "position" of the list "objecto", as StreemPlayer does. */
public class StreemPlayerOndemand extends AppCompatActivity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, VideoControllerView.MediaPlayerControl {

    private MediaPlayer player;
    private VideoControllerView controller;
    private boolean playerReset = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_streem_player);

        ((SurfaceView) findViewById(R.id.videoSurface)).getHolder().addCallback(this);
        String[] media = media();
        controller = new VideoControllerView(this, media[1], media[0]);
        player = new MediaPlayer();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(this, Uri.parse(media[0]));
            player.setOnPreparedListener(this);
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int type, int code) {
                    findViewById(R.id.tvError).setVisibility(View.VISIBLE);
                    findViewById(R.id.AVLoadingIndicatorView).setVisibility(View.GONE);
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.sair).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /** The stream's URL and its cover image. */
    protected String[] media() {
        Payper_Ondemand item = ((ArrayList<Payper_Ondemand>) getIntent().getSerializableExtra("objecto")).get(getIntent().getIntExtra("position", 0));
        return new String[]{item.getLink(), item.getImagem()};
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.reset();
        playerReset = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerReset) {
            playerReset = false;
            try {
                player.setDataSource(this, Uri.parse(media()[0]));
                SurfaceHolder holder = ((SurfaceView) findViewById(R.id.videoSurface)).getHolder();
                if (holder.getSurface().isValid()) {
                    player.setDisplay(holder);
                    player.prepareAsync();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        controller.setMediaPlayer(this);
        controller.setAnchorView((FrameLayout) findViewById(R.id.videoSurfaceContainer));
        player.start();
        findViewById(R.id.AVLoadingIndicatorView).setVisibility(View.GONE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            player.setDisplay(surfaceHolder);
            player.prepareAsync();
        } catch (Exception e) {
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public int getDuration() {
        try {
            return player.getDuration();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getCurrentPosition() {
        try {
            return player.getCurrentPosition();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void seekTo(int i) {
        player.seekTo(i);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return 0;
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
        return false;
    }

    @Override
    public void toggleFullScreen() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        controller.show();
        return false;
    }
}
