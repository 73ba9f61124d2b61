/*
 * Shows a web page whose URL comes from the intent extra param_url, with JavaScript on and zoom
 * off. The back key walks the page history before closing the activity. Background music is paused
 * on create, and this screen declares that it plays none.
 */
package com.ralrodex.funblock.Common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrodex.funblock.BaseCompatActivity;
import com.ralrodex.funblock.R;

/**
 * Activity Showing WebView
 */
public class WebViewActivity extends BaseCompatActivity {
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected boolean playsBackgroundMusic() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Only when no earlier page exists does the key fall through to the default, which
        // finishes the activity.
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = (WebView)findViewById(R.id.webview_id);
        initWebView();

        Bundle bundle = getIntent().getExtras();
        // Without extras the view stays blank.
        if (bundle != null) {
            String url = bundle.getString("param_url");
            webView.loadUrl(url);
        }
        BackgroundMusic.pauseMusic();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
