/*
 * Opens a web page inside the app, under a toolbar whose title comes with the launching intent.
 * start() packs the title and url extras, and onCreate reads them back. onCreate also turns on
 * JavaScript and the wide viewport, then attaches two clients: one toggles the progress bar around
 * each page load, the other routes the page's alert and confirm calls to an app dialog. onResume
 * reads the url extra again on every resume and records a screen view when it matches a fixed
 * partner address.
 */
package com.velmevia.mobile.main.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.velmevia.mobile.R;

import analytics.ScreenTracker;

import app.base.BaseActivity;

import feedback.DialogBuilder;

import app.dialog.DialogParams;

public class WebviewActivity extends BaseActivity {

    /**
     * Assigned in onCreate before either client is attached, so it is already set when
     * PageProgressClient's callbacks run.
     */
    public ProgressBar progressBar;

    /**
     * Both extras are read back by key: title in onCreate, url in onCreate and in onResume.
     * FLAG_ACTIVITY_CLEAR_TOP means that if a WebviewActivity is already in the task, the
     * activities above it are removed rather than a further copy being stacked on top.
     */
    public static void start(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        this.progressBar = findViewById(R.id.progress_bar);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        getDelegate().setSupportActionBar(toolbar);

        // getSupportActionBar returns the toolbar only because setSupportActionBar ran first. The
        // title is null when no title extra was passed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

        WebView webView = findViewById(R.id.webview);

        // JavaScript must be on for the page's alert and confirm calls to reach
        // JsDialogChromeClient at all.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);

        // Mixed-content settings only exist from Lollipop on; this keeps an https page from loading
        // http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(new PageProgressClient());
        webView.setWebChromeClient(new JsDialogChromeClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The up arrow enabled in onCreate simply closes this screen instead of navigating to a
        // parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class PageProgressClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
    }

    // Shows the page's JavaScript alerts and confirms in the app's own dialog
    public class JsDialogChromeClient extends WebChromeClient {

        /**
         * Each call builds a new dialog titled with the notice string. The JsResult has to be
         * confirmed or cancelled before the page's script can carry on. The listener confirms on
         * the positive button and cancels on anything else. With isOneButtonMode true the negative
         * button is hidden, which is the alert case.
         */
        public final void showDialog(String message, final JsResult result, boolean isOneButtonMode) {
            DialogBuilder builder = new DialogBuilder(WebviewActivity.this);
            String title = getString(R.string.notice);
            DialogParams params = builder.params;
            params.title = title;
            params.message = message;
            params.showNegative = !isOneButtonMode;
            params.listener = new DialogParams.DialogListener() {
                @Override
                public void onDialogResult(Bundle data, boolean isPositive) {
                    if (isPositive) {
                        result.confirm();
                    } else {
                        result.cancel();
                    }
                }
            };
            builder.show();
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            showDialog(message, result, true);
            // Returning true tells the WebView the dialog is handled here, so it shows none of its
            // own.
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            showDialog(message, result, false);
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so each return to this screen is counted
        // again while the url contains the partner address.
        final String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url) && url.contains("https://app.service.example/tp/partner")) {
            ScreenTracker.getInstance().trackScreen("적립금");
        }
    }
}
