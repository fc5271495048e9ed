package com.cytetec.myunitel.UnitelTV;

import android.os.Bundle;

/**
 * PaidVideo for a video chosen in MoreOndmand: a purchase is handed back to MoreOndmand, which
 * marks it by id in its own and in ChannelPlainVIew's lists.
 */
public class PaidVideoMais extends PaidVideo {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // "posicao" indexes MoreOndmand's category list, not ChannelPlainVIew's
        getIntent().putExtra("posicao", -1);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        MoreOndmand.isDataChange = dataChange;
        super.onBackPressed();
    }
}
