package com.cytetec.myunitel.UnitelTV;

import android.os.Bundle;
import android.widget.TextView;

import com.cytetec.myunitel.R;

/**
 * On-demand video player: plays "link", shows "nome" and counts the view of "idOndemand".
 */
public class OndmandPlayerVideo2 extends VideoPromocional {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.nomeV)).setText(getIntent().getStringExtra("nome"));
        RegisterView(getIntent().getStringExtra("idOndemand"));
    }
}
