/*
 * Plays one pay-per-view item full screen, chosen from the shared TVChannel.payper list by the
 * index passed in the intent, and reports the viewing to a server. onCreate sends a first view
 * report ("1"), builds a MediaPlayer through Play, and starts a ClientThread that sends a
 * follow-up report ("2") every 30 seconds. Playback begins in a chain: surfaceCreated prepares the
 * player asynchronously, and onPrepared wires up the VideoControllerView and starts playback.
 * onPause resets the player and stops the report loop, and onResume restarts both, using the
 * playerReset and threadCanRun flags to tell the two states apart. Next/previous events from
 * EventBus and taps on the promo box relaunch this activity with a new index, registering free
 * items with the server along the way.
 */
package com.cytetec.myunitel;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Controller.AtionButton;
import com.cytetec.myunitel.Controller.OnSwipeTouchListener;
import com.cytetec.myunitel.Controller.VideoControllerView;
import com.cytetec.myunitel.CustonView.App;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.Util.Util;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Also acts as the MediaPlayerControl for the controller view, so every control call from the
 * controller is forwarded to the single player field.
 */
public class StreemPlayer extends AppCompatActivity implements SurfaceHolder.Callback, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, VideoControllerView.MediaPlayerControl {

    /**
     * Created in Play, reset in onPause, given a new data source in onResume and released in
     * onDestroy; the control methods below call it directly.
     */
    private MediaPlayer player;
    private VideoControllerView controller;
    private SurfaceView videoSurface;
    private UtilizadorApp utilizadorApp;
    private String nextVideos = "http://commondatastorage.googleapis.com/android-tv/Sample%20videos/April%20Fool's%202013/Introducing%20Gmail%20Blue.mp4";
    private View boxPub;
    /**
     * Index of the playing item in TVChannel.payper; it is read by ClientThread on its own thread
     * and moved by onEvent just before a relaunch.
     */
    private int position = 0;
    /**
     * Index picked by showNext for the promo box; the box's tap handler opens the item at this
     * index.
     */
    private int pos = 0;

    /**
     * Volatile so the worker loop sees a replacement thread; a ClientThread keeps running only
     * while it is the thread stored here.
     */
    private volatile Thread thread;
    /**
     * Cleared in onPause to end the report loop; onResume treats a false value as the sign to
     * start a fresh thread.
     */
    private boolean threadCanRun = true;
    /**
     * Set after onPause has reset the player, telling onResume that the player needs its data
     * source set again before it can prepare.
     */
    private boolean playerReset = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_streem_player);

        // Guarded because onResume also registers, and the same subscriber must not be registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Falls back to index 0 when the intent carries no extra.
        position = getIntent().getIntExtra("objecto", 0);

        videoSurface = (SurfaceView) findViewById(R.id.videoSurface);
        SurfaceHolder videoHolder = videoSurface.getHolder();
        // Preparation starts in surfaceCreated, so this callback must be in place before the
        // surface exists.
        videoHolder.addCallback(this);

        DatabaseHandler db = new DatabaseHandler(getBaseContext());
        utilizadorApp = db.getUser();

        // The "1" flag marks the opening report for this view; ClientThread sends "2" for each
        // later report.
        RegisterView(utilizadorApp.getIduser(),TVChannel.payper.get(position).getId(),"1");

        // Play only configures the player; nothing plays until the surface exists and the
        // asynchronous prepare finishes.
        Play(TVChannel.payper.get(position).getLink() + "");

        // The worker reports at once on its first pass, so the server gets "1" and then "2" almost
        // together, followed by "2" every 30 seconds.
        thread = new Thread(new ClientThread());
        thread.start();

        findViewById(R.id.sair).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Fire-and-forget POST of a view report: the response body is ignored and errors are only
     * printed. The three values are captured as finals and put into the form body when Volley
     * builds the request.
     */
    private void RegisterView(final String iduser, final String payperview_id, final String isFirst){

        StringRequest postrequest = new StringRequest(Request.Method.POST, "https://streaming.example/app/api/savePayperview",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("iduser", iduser);
                params.put("payperview_id", payperview_id);
                params.put("isFirst", isFirst);
                return params;
            }

        };

        postrequest.setShouldCache(false);

        // Goes onto the app-wide Volley queue, which delivers the listener callbacks on the main
        // thread.
        App.getInstance().addToRequestQueue(postrequest);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        // Only lowers the flag; the worker sees it on its next loop check, which can be up to 30
        // seconds later, after its current sleep.
        if(thread != null)
            threadCanRun = false;

        // reset returns the player to the idle state but keeps the instance, so onResume can set
        // the data source again; playerReset records that this happened.
        if(player != null) {
            player.pause();
            player.stop();
            player.reset();
            playerReset = true;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(player != null) {
            player.pause();
            player.stop();
            player.reset();
            // After release the instance cannot be used again, which is why this happens only here
            // and not in onPause.
            player.release();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // True only after onPause has stopped the loop; on the first onResume after onCreate,
        // threadCanRun is still true, so no second worker starts.
        if(thread != null && !threadCanRun){
            // Replacing the field also makes any old worker that is still sleeping exit on its
            // next check, because it is no longer the current thread.
            thread = new Thread(new ClientThread());
            threadCanRun = true;
            thread.start();
        }

        // Skipped on the first resume, because that player was freshly made in Play and is
        // prepared through surfaceCreated.
        if(player != null && playerReset) {
            playerReset = false;
            try {
                player.setDataSource(StreemPlayer.this, Uri.parse(TVChannel.payper.get(position).getLink() + ""));
                // If the surface is not valid yet, surfaceCreated later sets the display and calls
                // prepareAsync.
                if (videoSurface.getHolder().getSurface().isValid()) {
                    player.setDisplay(videoSurface.getHolder());
                    player.prepareAsync();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showError();
            }
        }
    }

    /**
     * Picks the item after current, wrapping to the start, and shows it in a sliding promo box.
     * For example, with 5 items and current 4, pos becomes 0; with a single item nothing is shown,
     * because resposta stays false.
     */
    private void showNext(int current) {
        TextView t;
        boolean resposta = false;
        if (current + 1 < TVChannel.payper.size()) {
            pos = current + 1;
            resposta = true;
        } else if (TVChannel.payper.size() > 1) {
            pos = 0;
            resposta = true;
        }

        if (resposta) {
            t = (TextView) findViewById(R.id.nomeV);
            t.setText(TVChannel.payper.get(pos).getTitulo());
            t = (TextView) findViewById(R.id.price);
            // A price of "0" shows " Comprado" when the item is subscribed or the general
            // subscription code matches, otherwise " Grátis"; any other price is shown with " ECV"
            // appended.
            if (TVChannel.payper.get(pos).getPreco().equalsIgnoreCase("0")) {
                if(TVChannel.payper.get(pos).isSubscribe() || OnDemand_PayPerView_PlainView.codigoSubcricicao.equalsIgnoreCase(Util.SubsGgeral)){
                    t.setText(" Comprado");
                }else{
                    t.setText(" Grátis");
                }
            } else {
                t.setText(TVChannel.payper.get(pos).getPreco() + " ECV");
            }
            t = (TextView) findViewById(R.id.categoria);
            t.setText(TVChannel.payper.get(pos).getNomeCategoria());
            // The shared image loader is initialised before its first use here.
            Util.initImagesLoader(getBaseContext());
            Util.imageLoader.displayImage("https://streaming.example/media/backend/" + TVChannel.payper.get(pos).getImagem(), (ImageView) findViewById(R.id.image), Util.options);

            boxPub = findViewById(R.id.boxPub);
            Animation moveToViewRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
            boxPub.startAnimation(moveToViewRight);
            boxPub.setVisibility(View.VISIBLE);
            boxPub.setOnTouchListener(new OnSwipeTouchListener(this) {
                @Override
                public void onSwipeTop() {
                }

                @Override
                public void onSwipeRight() {

                }

                @Override
                public void onSwipeLeft() {
                    Animation moveToViewRight = AnimationUtils.loadAnimation(StreemPlayer.this, R.anim.slide_out_left);
                    boxPub.startAnimation(moveToViewRight);
                    // A left swipe slides the box out and hides it; the other swipe directions do
                    // nothing.
                    boxPub.setVisibility(View.GONE);
                }

                @Override
                public void onSwipeBottom() {

                }

                @Override
                public void onSingleTap() {
                    // The item opens if it is subscribed or the general code matches. Failing
                    // that, it opens only if its price is "0", and in that case it is registered
                    // with the server first. Otherwise a dialog asks the user to join.
                    boolean resposta = false;
                    if (TVChannel.payper.get(pos).isSubscribe() || OnDemand_PayPerView_PlainView.codigoSubcricicao.equalsIgnoreCase(Util.SubsGgeral)) {
                        resposta = true;
                    } else {
                        if (TVChannel.payper.get(pos).getPreco().equalsIgnoreCase("0")) {
                            resposta = true;
                            if (!TVChannel.payper.get(pos).isSubscribe() && !OnDemand_PayPerView_PlainView.codigoSubcricicao.equalsIgnoreCase(Util.SubsGgeral)) {
                                // The registration is asynchronous, so the relaunch below does not
                                // wait for the server's answer.
                                registarPayPerView(pos);
                            }
                        }
                    }

                    if (resposta) {
                        // Opens a new instance of this activity for pos and finishes this one,
                        // rather than switching the source on the existing player.
                        Intent intent = new Intent(StreemPlayer.this, StreemPlayer.class);
                        intent.putExtra("objecto", pos);
                        startActivity(intent);
                        finish();
                    } else {
                        DialogeMensage("Adira ão " + TVChannel.payper.get(pos).getTitulo() + " para teres o acesso!");
                    }
                }
            });
        }
    }

    /**
     * Shows a message that the user can close only with OK, since the dialog is not cancelable.
     */
    private void DialogeMensage(String mensage){
        AlertDialog.Builder alert = new AlertDialog.Builder(StreemPlayer.this);
        alert.setMessage(mensage);
        alert.setCancelable(false);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });


        AlertDialog dialog = alert.show();
        // The message view can be looked up only once show has built the dialog, so the font is
        // applied after show.
        TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(), messageText, "dax.ttf");
    }

    /**
     * Replaces the loading indicator with the error text.
     */
    private void showError() {
        findViewById(R.id.tvError).setVisibility(View.VISIBLE);
        findViewById(R.id.AVLoadingIndicatorView).setVisibility(View.GONE);
    }

    private void Play(String url) {
        player = new MediaPlayer();
        // The controller is given the item's image and the URL now, but it is attached to the
        // player only in onPrepared.
        controller = new VideoControllerView(StreemPlayer.this, TVChannel.payper.get(position).getImagem(), url);

        try {
            // The stream type has to be set before the player is prepared.
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(StreemPlayer.this, Uri.parse(url));
            player.setOnPreparedListener(this);
            // Logs a name for known type and extra codes, then shows the error view. For example,
            // type 1 with extra -1004 logs only "MEDIA_ERROR_IO". Returning false reports the
            // error as not handled.
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int type, int code) {
                    if (-1007 == type) {
                        Log.e("StreamE", "MEDIA_ERROR_MALFORMED");
                    } else if (100 == type) {
                        Log.e("StreamE", "MEDIA_ERROR_SERVER_DIED");
                    }

                    if (-1004 == code) {
                        Log.e("StreamE", "MEDIA_ERROR_IO");
                    } else if (-1007 == code) {
                        Log.e("StreamE", "MEDIA_ERROR_MALFORMED");
                    } else if (-1010 == code) {
                        Log.e("StreamE", "MEDIA_ERROR_UNSUPPORTED");
                    } else if (-110 == code) {
                        Log.e("StreamE", "MEDIA_ERROR_TIMED_OUT");
                    } else {
                        Log.e("StreamE", "Error desconhecido");
                    }
                    findViewById(R.id.tvError).setVisibility(View.VISIBLE);
                    findViewById(R.id.AVLoadingIndicatorView).setVisibility(View.GONE);
                    return false;
                }
            });

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            showError();
        } catch (SecurityException e) {
            e.printStackTrace();
            showError();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            showError();
        } catch (IOException e) {
            e.printStackTrace();
            showError();
        }
    }

    /**
     * EventBus delivers AtionButton events to this method. Starting next to position, it walks
     * forward or backward to the first item that is subscribed or free, or to the very next item
     * when the general code matches, then relaunches at that index. For example, from position 2,
     * with item 3 priced "5" and item 4 priced "0" and no general code, it settles on 4 and
     * registers it.
     */
    public void onEvent(AtionButton event) {
        if (player != null) {
            boolean resposta = false;
            int i;
            if (event.isNext()) {
                for (i = position + 1; i < TVChannel.payper.size(); i++) {
                    if (TVChannel.payper.get(i).isSubscribe()) {
                        resposta = true;
                        position = i;
                        break;
                    } else {
                        if (OnDemand_PayPerView_PlainView.codigoSubcricicao.equalsIgnoreCase(Util.SubsGgeral)) {
                            resposta = true;
                            position = i;
                            break;
                        }
                    }
                    // The free-item check runs only after the subscription checks fail, so a free
                    // item is registered only if the user has no access yet.
                    if (TVChannel.payper.get(i).getPreco().equalsIgnoreCase("0")) {
                        resposta = true;
                        position = i;
                        if (!TVChannel.payper.get(position).isSubscribe() && !OnDemand_PayPerView_PlainView.codigoSubcricicao.equalsIgnoreCase(Util.SubsGgeral)) {
                            registarPayPerView(position);
                        }
                        break;
                    }
                }

                // position has already been updated here, so the relaunch carries the new index;
                // FLAG_ACTIVITY_NO_ANIMATION makes the switch look like a change of video.
                if (resposta) {
                    Intent intent = new Intent(StreemPlayer.this, StreemPlayer.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("objecto", position);
                    startActivity(intent);
                    finish();
                } else {
                    // If no item after the current one qualifies, this activity stays open and
                    // keeps playing.
                    Toast.makeText(getBaseContext(), "Sem mais vídeos", Toast.LENGTH_LONG).show();
                }
            } else {
                // Mirrors the forward search, moving toward index 0.
                for (i = position - 1; i >= 0; i--) {
                    if (TVChannel.payper.get(i).isSubscribe()) {
                        resposta = true;
                        position = i;
                        break;
                    } else {
                        if (OnDemand_PayPerView_PlainView.codigoSubcricicao.equalsIgnoreCase(Util.SubsGgeral)) {
                            resposta = true;
                            position = i;
                            break;
                        }
                    }
                    if (TVChannel.payper.get(i).getPreco().equalsIgnoreCase("0")) {
                        resposta = true;
                        position = i;
                        if (!TVChannel.payper.get(position).isSubscribe() && !OnDemand_PayPerView_PlainView.codigoSubcricicao.equalsIgnoreCase(Util.SubsGgeral)) {
                            registarPayPerView(position);
                        }
                        break;
                    }
                }

                if (resposta) {
                    Intent intent = new Intent(StreemPlayer.this, StreemPlayer.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("objecto", position);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(getBaseContext(), "Sem mais vídeos anteriores", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Asks the server to subscribe the user to the item at pos. On a "data" value of "Sucesso", it
     * marks the item subscribed in the shared list and records the change in
     * TVChannel.dataChangeState and TVChannel.position.
     */
    private void registarPayPerView(final int pos) {
        StringRequest postrequest = new StringRequest(Request.Method.POST, "https://streaming.example/app/api/subscribePayperviewOndemand",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Turns the response's characters back into bytes as ISO-8859-1 and
                            // decodes those bytes as UTF-8, so text that was decoded with the
                            // wrong charset reads correctly.
                            response = new String(response.toString().getBytes("ISO-8859-1"), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject json = new JSONObject(response);
                            String estadp = json.getString("data");
                            if (estadp.equalsIgnoreCase("Sucesso")) {
                                TVChannel.dataChangeState = true;
                                TVChannel.position = pos;

                                TVChannel.payper.get(pos).setSubscribe(true);
                            }
                        } catch (Exception e) {

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("iduser", utilizadorApp.getIduser());
                // getParams reads the shared list when Volley builds the body, using the pos
                // captured at call time.
                params.put("idConteudo", TVChannel.payper.get(pos).getId()+"");
                params.put("preco", TVChannel.payper.get(pos).getPreco()+"");
                params.put("tipoConteudo", "1");
                params.put("num_sub", utilizadorApp.getNumero_gestao_tv());
                return params;
            }

        };

        postrequest.setShouldCache(false);
        int socketTimeout = Util.timeout;
        // Util.timeout is the initial timeout, with one retry; a backoff multiplier of 1 gives the
        // retry roughly the same timeout again.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        postrequest.setRetryPolicy(policy);
        App.getInstance().addToRequestQueue(postrequest);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer player) {
    }

    /**
     * The controls are wired to this activity only once the player is prepared; then playback
     * starts and the loading indicator is hidden.
     */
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
            // Video needs a display before prepareAsync; any exception is swallowed, which leaves
            // the loading indicator showing.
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

    // Implement VideoControllerView.MediaPlayerControl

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
        // Returns 0 when the player throws, for instance when it is called in a state where the
        // duration is not available.
        try {
            return player.getDuration();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getCurrentPosition() {
        try {
            // Returns 0 on failure in the same way, so the controller's progress display gets a
            // number even when the player cannot report one.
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
        // Buffering is not tracked: onBufferingUpdate is empty and is never registered, so the
        // controller always sees 0.
        return 0;
    }

    @Override
    public boolean canPause() {
        // The controller always offers pause and both seek directions; these calls go straight to
        // the player.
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
        // Always false, so the controller never treats the view as full screen.
        return false;
    }

    @Override
    public void toggleFullScreen() {
        Toast.makeText(getBaseContext(), "tfhfghfg", Toast.LENGTH_LONG).show();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity shows the controls; returning false leaves the event
        // unconsumed.
        controller.show();
        return false;
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; the player is then stopped and reset at once, so
        // sound ends before onPause runs.
        super.onBackPressed();
        if(player != null) {
            player.pause();
            player.stop();
            player.reset();
        }
    }

    // Reports the ongoing view to the server every 30 seconds while allowed to run
    class ClientThread implements Runnable {
        @Override
        public void run() {

            // Ends when onPause clears the flag or when onResume installs a newer thread in the
            // field.
            while (threadCanRun && Thread.currentThread() == thread) {
                // Reads position and the shared list from this background thread, so a report sent
                // during a relaunch can use the newly chosen index.
                RegisterView(utilizadorApp.getIduser(),TVChannel.payper.get(position).getId(),"2");
                try {
                    Thread.sleep(1000 * 30);
                } catch (InterruptedException e) {
                    // An interrupt only prints the stack and the loop goes on; only the two
                    // conditions above stop it.
                    e.printStackTrace();
                }
            }
        }
    }
}
