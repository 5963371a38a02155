/*
 * Popup activity with no title bar over a transparent window. It loads MainActivity.basicURL
 * followed by the intent's "url" extra into its WebView.
 */
package com.brisatec.tvschedule;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Popup that shows the search page of the program title passed under the extra "url".
 */
public class DetailPopup extends Activity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_detail_popup);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        webView = findViewById(R.id.wv_detail);
        // Setting a WebViewClient makes links open inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(MainActivity.basicURL + getIntent().getStringExtra("url"));
    }
}
