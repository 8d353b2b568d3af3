/*
 * Shows a referral page in a WebView after renewing the user's auth token. start() opens the
 * screen with a utm_source extra. onCreate sets up back handling, the WebView settings and both
 * clients, then sends the stored refresh token to the auth API and hands the utm source to
 * ReferralTokenCallback. The web client shows a loading indicator while pages load and routes
 * app-scheme and intent: links. The chrome client turns JavaScript alert and confirm calls into
 * native dialogs.
 */
package com.velmevia.mobile.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;

import com.velmevia.mobile.R;
import com.velmevia.mobile.data.network.protocol.user.token.RefreshToken;
import com.velmevia.mobile.intro.login.LoginActivity;
import app.base.BaseActivity;
import app.main.callback.ReferralTokenCallback;
import app.common.ActivityUtils;
import app.common.AppPreferences;
import feedback.DialogBuilder;
import app.dialog.DialogParams;
import logging.AppLog;
import app.ui.support.LoadingIndicator;

public class ReferralWebViewActivity extends BaseActivity {
    /**
     * Starts nothing when the given activity is no longer usable. CLEAR_TOP brings back an
     * existing instance instead of stacking another.
     */
    public static void start(FragmentActivity context, String utmSource) {
        if (ActivityUtils.isActivityInvalid(context)) return;

        final Intent i = new Intent(context, ReferralWebViewActivity.class);
        i.putExtra("utm_source", utmSource);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    public LoadingIndicator loadingIndicator;

    public WebView webView;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back callback is registered before the WebView exists, so it null-checks it. Back
        // steps through WebView history and finishes only when no history is left.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public final void handleOnBackPressed() {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        setContentView(R.layout.activity_referral_webview);

        loadingIndicator = new LoadingIndicator(ReferralWebViewActivity.this);
        WebView mWebView = findViewById(R.id.webview);

        this.webView = mWebView;

        // JavaScript, DOM storage and script-opened windows are enabled. Caching is off, so each
        // load goes to the network, and mixed HTTP content on HTTPS pages is never allowed.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        mWebView.setWebViewClient(new ReferralWebViewClient());
        mWebView.setWebChromeClient(new ReferralWebChromeClient());

        Intent intent = getIntent();
        String utmSource = intent.getStringExtra("utm_source");

        AppPreferences prefs = new AppPreferences(ReferralWebViewActivity.this);
        final RefreshToken refreshToken = prefs.getRefreshToken();
        // Without a stored refresh token there is nothing to renew, so the login-required screen
        // opens and no token request is sent.
        if (refreshToken == null) {
            LoginActivity.launchLoginRequired(this);
            return;
        }

        app.network.api.ApiServices.authApi().refreshToken(refreshToken).enqueue(new ReferralTokenCallback(ReferralWebViewActivity.this, prefs, utmSource));
    }

    public final class ReferralWebViewClient extends WebViewClient {
        @Override
        public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (loadingIndicator != null) {
                // A zero delay shows the indicator at once; both page callbacks null-check it.
                loadingIndicator.showDelayed(0L);
            }
        }

        @Override
        public final void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);

            if (loadingIndicator != null) {
                loadingIndicator.hide();
            }
        }

        @Override
        public final boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
            if (request != null) {
                final Uri u = request.getUrl();

                AppLog.log("ReferralWebActivity.shouldOverrideUrlLoading() --> uri : " + u);
                if (u != null) {
                    final String u2 = u.toString();

                    // A link to the app's menu scheme closes this screen, and returning true keeps
                    // the WebView from loading it.
                    if (u2.startsWith("velmevia://menu")) {
                        finish();

                        return true;
                    } else if (u2.startsWith("intent")) {
                        try {
                            // Intent 정보로 해석
                            final Intent intent = Intent.parseUri(u2, Intent.URI_INTENT_SCHEME);
                            // With the browsable category added and the component and selector
                            // cleared, the launch resolves by category and data rather than by a
                            // target named in the link.
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);

                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);

                               return true;
                            } else if (TextUtils.equals(intent.getScheme(), "kakaolink")) {
                                // When nothing handles the parsed intent and its scheme is
                                // "kakaolink", the store listing for the package named here opens
                                // instead.
                                final Intent market = new Intent(Intent.ACTION_VIEW);
                                market.setData(Uri.parse("market://details?id=" + "com.kakao.talk"));

                                startActivity(market);

                                return true;
                            }
                        } catch (Exception e) {
                            // A parse or launch failure is logged, and the URL is still reported
                            // as handled, so the WebView does not load it.
                            AppLog.error(e);
                            return true;
                        }
                    }
                }
            }

            // All other URLs go to default handling, including intent: links that nothing handles
            // and that have no store fallback.
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    public final class ReferralWebChromeClient extends WebChromeClient {
        public static final int DEFAULT_FLAG = 0;

        /**
         * Returning true tells the WebView the alert is handled here. The dialog's listener
         * confirms the result whichever button is pressed, which lets the page's script continue.
         */
        @Override
        public final boolean onJsAlert(final WebView v, final String url, final String message, final JsResult result) {
            DialogBuilder builder = new DialogBuilder(ReferralWebViewActivity.this);
            DialogParams params = builder.params;
            params.message = message;
            params.listener = (output, positive) -> result.confirm();
            builder.show();
            return true;
        }

        /**
         * The negative button is shown as well: positive confirms and negative cancels, so the
         * script's confirm() returns true or false.
         */
        @Override
        public final boolean onJsConfirm(final WebView v, final String url, final String message, final JsResult result) {
            DialogBuilder builder = new DialogBuilder(ReferralWebViewActivity.this);
            DialogParams params = builder.params;
            params.message = message;
            params.showNegative = true;
            params.listener = (output, positive) -> {
                if (positive) {
                    result.confirm();
                } else {
                    result.cancel();
                }
            };
            builder.show();
            return true;
        }
    }
}
