/*
 * Shows a web page whose address comes from the controller's app configuration, under a titled
 * toolbar. While it is open it is stored as controller.aboutActivity, so the bonus and
 * interstitial screens can finish it, and onDestroy clears that reference. If the floating window
 * is expanded when the screen is created, the controller is told to hide it and the flag records
 * this. onBackPressed uses that flag to show the window again before finishing. The home button
 * goes through onBackPressed, so it takes the same restore path.
 */
package com.almetix.adc.modules.application.activities;

import app.ads.controller.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.almetix.adc.R;

public class AboutActivity extends BaseActivity {
    /**
     * Set to true only in onCreate, when this screen hid an expanded floating window.
     * onBackPressed reads it to decide whether to report the window as visible again.
     */
    public boolean floatingWindowHidden = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The hidden flag is only set in onCreate when the floating window was expanded; a window
        // hidden there is shown again. Both branches finish.
        if (controller.floatingWindow != null) {
            if (controller.floatingWindow != null && floatingWindowHidden)
                controller.onFloatingWindowHidden(false);

            finish();
        } else
            finish();
    }

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setupTitledToolbar(getString(R.string.about_activity), toolbar, findViewById(R.id.tvTitle));

        webView = findViewById(R.id.web_view_about);

        Button btnGoToHomeActivity = findViewById(R.id.btn_go_to_home_activity);
        // Other screens check this reference for null and finish the screen it holds.
        controller.aboutActivity = this;

        btnGoToHomeActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the back-key path, so the floating window is restored in the same way as
                // on a back press.
                onBackPressed();
            }
        });

        if (controller.floatingWindow != null && controller.floatingWindow.expanded) {
            controller.onFloatingWindowHidden(true);
            floatingWindowHidden = true;
        }

        // The address is read from the configuration each time the screen is created.
        webView.loadUrl(controller.getConfiguration().appModel.aboutUrl);
        webView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cleared so that the null checks in the other screens skip a destroyed screen.
        controller.aboutActivity = null;
    }
}
