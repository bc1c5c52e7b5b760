/*
 * Inflates activity_browser through the base toolbar activity and names no menu. onCreate then
 * makes the toolbar the action bar and loads the intent's URL into a WebView that keeps its
 * navigation to itself.
 */
package com.zaltavik.bangin.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.base.BaseToolBarActivity;

/**
 * Shows the page of the "data" extra under the "Title" extra; Up goes back.
 */
public class BrowserActivity extends BaseToolBarActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_browser;
    }

    @Override
    protected int getMenuResource() {
        // No resource id is ever 0, so this screen names no menu layout.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_arrow);
        // The title goes onto the toolbar before the toolbar becomes the action bar. A missing
        // extra gives null and so no title.
        toolbar.setTitle(getIntent().getStringExtra("Title"));
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set just above, so setSupportActionBar must stay
        // before this line.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links opening inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("data"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up arrow enabled in onCreate. finish simply returns to whatever
        // screen is below.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
