package com.cytetec.myunitel;

/** Plays a channel's live stream ("liveUrl", cover "imagem"); a live stream cannot be sought. */
public class StreemPlayerOnlyLive extends StreemPlayerOndemand {

    @Override
    protected String[] media() {
        return new String[]{getIntent().getStringExtra("liveUrl"), getIntent().getStringExtra("imagem")};
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }
}
