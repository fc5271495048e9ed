package com.cytetec.myunitel.UnitelTV;

import android.os.Bundle;
import android.widget.TextView;

import com.cytetec.myunitel.R;

/**
 * Live channel ("tipo" live) or pay-per-view event player: plays "link" and shows "desciption";
 * a pay-per-view counts the view of "id".
 */
public class PlayerComment2 extends VideoPromocional {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.nomeV)).setText(getIntent().getStringExtra("desciption"));
        if ("payperview".equalsIgnoreCase(getIntent().getStringExtra("tipo"))) {
            RegisterView(getIntent().getStringExtra("id"));
        }
    }
}
