/*
 * Creates a web view in code as the whole screen and loads the "url" extra into it. The plain
 * WebViewClient keeps link taps inside this view instead of handing them to a browser.
 */
package com.norlatro.itfer.service;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norlatro.itfer.ui.base.BaseActivity;

/**
 * A web page (extra "url") in the app.
 */
public class WebViewTest extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
