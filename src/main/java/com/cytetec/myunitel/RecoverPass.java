/*
 * Shows the password recovery page in a WebView with JavaScript enabled, and keeps link navigation
 * inside that view. A WebChromeClient subclass forwards loading progress to setValue, which hides
 * the progress bar once a page reports 100 percent.
 */
package com.cytetec.myunitel;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class RecoverPass extends AppCompatActivity {

    private WebView myWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_pass);
        setSupportActionBar((Toolbar)findViewById(R.id.mToolbar));
        if (Build.VERSION.SDK_INT==19){
            ((LinearLayout)findViewById(R.id.topBar)).setVisibility(View.VISIBLE);
        }
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");

        myWebView = (WebView) findViewById(R.id.web);
        myWebView.getSettings().setJavaScriptEnabled(true);
        // Progress callbacks come from this chrome client; navigation is handled by the
        // WebViewClient set below.
        myWebView.setWebChromeClient(new MyWebViewClient());
        myWebView.loadUrl("https://portal.example/recover_password/index.php");
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.setWebChromeClient(new MyWebViewClient());
                view.loadUrl(url);
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    /**
     * Values below 100 are ignored, so the bar stays visible through the first load. No code here
     * shows it again once it is hidden, so later page loads show no bar.
     */
    public void setValue(int progress) {

        if (progress==100){

            // Schedules another hide one second later on the calling thread's looper, in addition
            // to the immediate hide below.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ProgressBar)findViewById(R.id.progressBar)).setVisibility(View.GONE);
                }
            },1000);

            ((ProgressBar)findViewById(R.id.progressBar)).setVisibility(View.GONE);
        }
    }

    private class MyWebViewClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Receives values from 0 to 100 as the page loads.
            setValue(progress);
            super.onProgressChanged(view, progress);
        }
    }

}
