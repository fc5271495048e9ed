/*
 * WebView client that sends every link the page tries to follow to an outside app through an
 * ACTION_VIEW intent, instead of navigating inside the view.
 */
package ads.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ExternalLinkWebViewClient extends WebViewClient {

    public Context context;

    public ExternalLinkWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri link = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the stored context start the activity even when that context is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(link);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app handles this link; leave it unopened.
        }
        // Returning true keeps the WebView from loading the URL itself, including when no app
        // could open it.
        return true;
    }

    @Override
    public void onPageFinished(WebView _webview, String url) {
        super.onPageFinished(_webview, url);
    }
}
