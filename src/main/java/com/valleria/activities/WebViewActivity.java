/*
 * Shows a given URL in a WebView that fills the activity. launch packs the title and URL into
 * intent extras. onCreate reads them back, sets the title, turns on the Up button and loads the
 * page. The Up button then closes the activity.
 */
package com.valleria.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows one web page in a full-screen WebView, with the given title in the action bar.
 */
public class WebViewActivity extends AppCompatActivity {

    /**
     * The extra keys are private, so launch is the only way shown here to pass the title and URL.
     */
    private static final String TITLE_EXTRA = "com.valleria.activities.WebViewActivity.TITLE";
    private static final String URL_EXTRA = "com.valleria.activities.WebViewActivity.URL";

    public static void launch(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(TITLE_EXTRA, title);
        intent.putExtra(URL_EXTRA, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        // Links open inside this view instead of handing over to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);

        setTitle(getIntent().getStringExtra(TITLE_EXTRA));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        String url = getIntent().getStringExtra(URL_EXTRA);
        // Without a URL extra the WebView stays blank, with only the title shown.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up arrow turned on in onCreate; finishing returns to the screen
        // that called launch.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
