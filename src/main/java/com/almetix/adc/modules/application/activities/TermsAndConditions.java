/*
 * Shows the terms page, whose address comes from the controller's configuration, in a WebView
 * under a titled toolbar. A back press finishes the screen.
 */
package com.almetix.adc.modules.application.activities;

import app.ads.controller.BaseActivity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.almetix.adc.R;

public class TermsAndConditions extends BaseActivity {
    public WebView webView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.terms_and_conditions);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setupTitledToolbar(getString(R.string.terms_and_conditions_activity), toolbar, findViewById(R.id.tvTitle));

        webView = (WebView) findViewById(R.id.web_view_terms_and_conditions);
        // The configured address is read each time the screen is created.
        webView.loadUrl(controller.getConfiguration().appModel.termsUrl);
        webView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
