/*
 * Shows the notice page in a WebView and, each time a page finishes loading, marks notices and
 * events as read in preferences. If the launching intent carries a numeric noticeSeq, it also
 * calls the page's selectNotice script with it. Links the page tries to open are split three ways:
 * intent: links launch the named app or its store page, http and https links go to an outside
 * viewer, and all other schemes get the WebView's default handling.
 */
package com.velmevia.mobile.profile.notice;

import analytics.ScreenTracker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.velmevia.mobile.R;

import prefs.PrefUtil;

import util.GuidePreferences;

public class NoticeWebActivity extends Activity{
    public WebView webView;
    public GuidePreferences sessionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_web);

        Toolbar toolbar = findViewById(R.id.toolbar_default_web);
        toolbar.setTitle(R.string.notice_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Compatibility mode blocks active http content such as scripts on an https page; the
            // setter exists only from level 21.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        sessionManager = new GuidePreferences(this);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on every finished load, including pages opened later, so both flags stay
                // true once any page has loaded.
                sessionManager.setNoticeRead(true);
                PrefUtil.putBoolean(sessionManager.prefs, "eventRead", true);

                Bundle extras = getIntent().getExtras();
                if (extras != null && extras.containsKey("noticeSeq")) {
                    String seq = extras.getString("noticeSeq");
                    // Only a numeric sequence is passed into the page script
                    if (webView != null && seq != null && TextUtils.isDigitsOnly(seq)) {
                        webView.loadUrl("javascript:selectNotice("+seq+")");
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("intent:")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing component and selector means the intent can't name a specific
                        // class; the parsed package and other fields choose the target.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        final String packageName = intent.getPackage();
                        // With no package there is nothing to launch or look up in the store, so
                        // the WebView's default handling applies.
                        if (TextUtils.isEmpty(packageName)) {
                            return super.shouldOverrideUrlLoading(view, url);
                        } else {
                            if (getPackageManager().getLaunchIntentForPackage(packageName) != null) {
                                startActivity(intent);
                            } else {
                                // The package has no launchable entry on this device, so its store
                                // listing is opened instead.
                                Intent store = new Intent(Intent.ACTION_VIEW);
                                store.setData(Uri.parse("market://details?id=" + packageName));
                                startActivity(store);
                            }
                        }
                    } catch (Exception e) {
                        // A bad URI or a failed start is printed and dropped; true is still
                        // returned, so the WebView never tries to load the intent: URL itself.
                        e.printStackTrace();
                    }
                    return true;
                }
                // Matches both http and https; the link opens outside this WebView, and returning
                // true stops it loading here.
                if (url.startsWith("http")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // A direct loadUrl call does not pass through shouldOverrideUrlLoading, so this first page
        // loads inside the WebView.
        webView.loadUrl("https://app.service.example/api_2_0/notice");
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenTracker.getInstance().trackScreen("공지사항");
    }
}
