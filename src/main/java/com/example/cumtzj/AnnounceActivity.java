/*
 * Shows the announcement page in a WebView. Once the layout is set, InitWebView turns on
 * JavaScript and zoom without the built-in controls, bypasses the cache, and loads announce.html
 * under Server.URL.
 */
package com.example.cumtzj;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.cumtzj.utils.Server;

public class AnnounceActivity extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announce);
        webView = findViewById(R.id.webview1);
        InitWebView();
    }

    //加载公告webview
    private void InitWebView(){
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//JavaScriptEnabled
        // LOAD_NO_CACHE makes each opening fetch the page from the server again rather than from a
        // stored copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//Cache
        webSettings.setSupportZoom(true);//zoom
        webSettings.setBuiltInZoomControls(false);//BuiltInZoomControls
        webView.loadUrl(Server.URL + "/announce.html");
    }
}
