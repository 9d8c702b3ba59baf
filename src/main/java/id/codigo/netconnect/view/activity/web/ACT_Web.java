package id.codigo.netconnect.view.activity.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import id.codigo.netconnect.R;

/**
 * Plain web screen: shows the intent's data address, when there is one.
 */
public class ACT_Web extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView web = (WebView) findViewById(R.id.webView);
        // Links open in this WebView rather than in a browser.
        web.setWebViewClient(new WebViewClient());
        if (getIntent().getData() != null)
            web.loadUrl(getIntent().getData().toString());
    }
}
