package com.cytetec.myunitel.Controller;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

// Media controls shown over the player's anchor for a few seconds after a touch: previous,
// play/pause, next (posted as AtionButton), full screen, and a seek bar with the times.
public class VideoControllerView extends FrameLayout {

    public interface MediaPlayerControl {
        void start();
        void pause();
        int getDuration();
        int getCurrentPosition();
        void seekTo(int pos);
        boolean isPlaying();
        int getBufferPercentage();
        boolean canPause();
        boolean canSeekBackward();
        boolean canSeekForward();
        boolean isFullScreen();
        void toggleFullScreen();
    }

    private static final int sDefaultTimeout = 3000;

    private MediaPlayerControl mPlayer;
    private ViewGroup mAnchor;
    private boolean mShowing;
    private boolean mDragging;
    private final ImageButton mPauseButton;
    private final SeekBar mProgress;
    private final TextView mCurrentTime;
    private final TextView mEndTime;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            setProgress();
            if (mShowing && !mDragging && mPlayer.isPlaying())
                mHandler.postDelayed(this, 1000);
        }
    };

    public VideoControllerView(Context context, String imagem, String url) {
        super(context);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
        bar.addView(button(context, android.R.drawable.ic_media_previous, new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new AtionButton(false));
            }
        }));
        mPauseButton = button(context, android.R.drawable.ic_media_pause, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer.isPlaying()) mPlayer.pause();
                else mPlayer.start();
                show();
            }
        });
        bar.addView(mPauseButton);
        bar.addView(button(context, android.R.drawable.ic_media_next, new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new AtionButton(true));
            }
        }));
        mCurrentTime = time(context);
        bar.addView(mCurrentTime);
        mProgress = new SeekBar(context);
        mProgress.setMax(1000);
        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) return;
                int position = (int) ((long) mPlayer.getDuration() * progress / 1000);
                mPlayer.seekTo(position);
                mCurrentTime.setText(stringForTime(position));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
                mHandler.removeCallbacks(mFadeOut);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                show();
            }
        });
        bar.addView(mProgress, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mEndTime = time(context);
        bar.addView(mEndTime);
        bar.addView(button(context, android.R.drawable.ic_menu_zoom, new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayer.toggleFullScreen();
            }
        }));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private ImageButton button(Context context, int icon, OnClickListener listener) {
        ImageButton b = new ImageButton(context);
        b.setImageResource(icon);
        b.setBackgroundColor(Color.TRANSPARENT);
        b.setOnClickListener(listener);
        return b;
    }

    private TextView time(Context context) {
        TextView t = new TextView(context);
        t.setTextColor(Color.WHITE);
        t.setPadding(8, 0, 8, 0);
        return t;
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
    }

    public void setAnchorView(ViewGroup view) {
        mAnchor = view;
    }

    // Shows the controls (until the player is prepared there is nothing to control).
    public void show() {
        if (mPlayer == null || mAnchor == null) return;
        if (!mShowing) {
            mAnchor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            mShowing = true;
        }
        mPauseButton.setEnabled(mPlayer.canPause());
        mProgress.setEnabled(mPlayer.canSeekBackward() || mPlayer.canSeekForward());
        mPauseButton.setImageResource(mPlayer.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        mHandler.removeCallbacks(mShowProgress);
        mHandler.post(mShowProgress);
        mHandler.removeCallbacks(mFadeOut);
        mHandler.postDelayed(mFadeOut, sDefaultTimeout);
    }

    private void hide() {
        if (mShowing) {
            mAnchor.removeView(this);
            mShowing = false;
            mHandler.removeCallbacks(mShowProgress);
        }
    }

    private void setProgress() {
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        if (duration > 0)
            mProgress.setProgress((int) (1000L * position / duration));
        mProgress.setSecondaryProgress(mPlayer.getBufferPercentage() * 10);
        mCurrentTime.setText(stringForTime(position));
        mEndTime.setText(stringForTime(duration));
    }

    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%d:%02d:%02d", hours, totalSeconds / 60 % 60, totalSeconds % 60)
                : String.format("%02d:%02d", totalSeconds / 60 % 60, totalSeconds % 60);
    }
}
