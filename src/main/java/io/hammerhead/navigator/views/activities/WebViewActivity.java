/*
 * Shows a web page in a WebView, reading both the URL and the toolbar title from intent extras
 * keyed by string resources. JavaScript and DOM storage are enabled before loading. An
 * indeterminate progress bar is visible until a page finishes loading. Mailto links are turned
 * into an email send intent instead of being loaded, and the toolbar home item closes the
 * activity.
 */
package io.hammerhead.navigator.views.activities;

import android.content.Intent;
import android.net.MailTo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import io.hammerhead.navigator.R;
import io.hammerhead.navigator.utils.UIUtil;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_web_view)
public class WebViewActivity extends BaseToolbarActivity {

    @InjectView(R.id.webview)
    WebView webView;

    @InjectView(R.id.webview_progress_bar)
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra key is the text of the url string resource, so the starting intent must use
        // that same key. Without it, url is null.
        String url = getIntent().getStringExtra(getResources().getString(R.string.url));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // The client is attached before loadUrl, so even the first navigation goes through mailto
        // interception and the finish callback.
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl(url);

        progressBar.setIndeterminateDrawable(UIUtil.getProgressDrawable(this));
        progressBar.setIndeterminate(true);
    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Nothing makes the bar visible again, so after the first finished page it stays
            // hidden for later navigations.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Only mailto URLs are intercepted. Any other URL falls through to return false.
            if (MailTo.isMailTo(url)) {
                MailTo mt = MailTo.parse(url);
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to apps that handle email.
                intent.setType("message/rfc822");
                // EXTRA_EMAIL expects a string array, so the single To address is wrapped in one.
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mt.getTo()});
                intent.putExtra(Intent.EXTRA_CC, mt.getCc());
                intent.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
                intent.putExtra(Intent.EXTRA_TEXT, mt.getBody());
                webView.getContext().startActivity(intent);

                // Returning true tells the WebView the URL was handled and must not be loaded.
                // Returning false lets the WebView load it normally.
                return true;
            }

            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_web_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean result = true;
        // The toolbar up/home item simply finishes this activity. Every other item is left to the
        // superclass, and its result is returned.
        if (id == android.R.id.home) {
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected String getToolbarTitle() {

        // The title comes from the starting intent, keyed by the text of the toolbar_title string
        // resource.
        return getIntent().getStringExtra(getResources().getString(R.string.toolbar_title));
    }
}
