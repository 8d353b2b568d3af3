/*
 * Shows a web form inside the payment web view layout with JavaScript on and caching off, and
 * reports the screen to the analytics tracker each time it resumes.
 */
package com.velmevia.mobile.profile.feedback;

import analytics.ScreenTracker;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.base.BaseActivity;

import com.velmevia.mobile.R;

public class AllianceGoogleActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_webview);

        WebView webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // No cache and no app cache, so each open fetches the form from the network rather than a
        // stored copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The https page may not load http resources; the API exists only from level 21.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.loadUrl("https://docs.google.com/forms/d/e/1FAIpQLSdkF56iJquSu06z0sVMb1W06jeZHTPXjt9Np1bf7kAjrlZ2OQ/viewform");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on first creation, so coming back from another screen
        // counts again.
        ScreenTracker.getInstance().trackScreen("제휴의뢰");
    }
}
