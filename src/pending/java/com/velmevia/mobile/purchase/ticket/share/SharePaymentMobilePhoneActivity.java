package com.velmevia.mobile.purchase.ticket.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velmevia.mobile.R;

import app.base.BaseActivity;

import feedback.DialogBuilder;
import dialog.WebAlerts;

import app.dialog.DialogParams;

public class SharePaymentMobilePhoneActivity extends BaseActivity {

  public static final int DEFAULT_RESULT = Activity.RESULT_CANCELED;

  public WebView webView;

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_payment_webview);
    Intent intent = getIntent();
    String html = intent.getStringExtra("purchaseWebContents");

    webView = findViewById(R.id.webview);
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setUseWideViewPort(true);

    // These web settings apply only on API 21 and above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

      CookieManager cm = CookieManager.getInstance();
      cm.setAcceptCookie(true);
      cm.setAcceptThirdPartyCookies(webView, true);
    }
    // The page calls ANDROID.onSuccess() to finish with RESULT_OK.
    webView.addJavascriptInterface(new PhoneBridge(), "ANDROID");

    webView.setWebViewClient(new WebViewClient() {

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Parsed once for the scheme and host checks below.
        Uri uri = Uri.parse(url);

        // After finishing there is no return, so the call still ends in the default handling at
        // the bottom.
        if (url.contains("api_2_0/mobilians/cancel")) {

          setResult(99);
          finish();

        } else if ("velmevia".equals(uri.getScheme())) {

          if ("payment_phone_confirm".equals(uri.getHost())) {

            setResult(RESULT_OK);
            finish();

            return true;
          }

        } else {

          // App links are only considered for URLs that are neither the cancel URL nor the
          // velmevia scheme.
          if (url.startsWith("intent:")) {
            try {
              Intent i = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
              i.addCategory(Intent.CATEGORY_BROWSABLE);
              // Clearing component and selector keeps the intent implicit, limited to browsable
              // activities.
              i.setComponent(null);
              i.setSelector(null);
              String packageName = i.getPackage();
              if (!TextUtils.isEmpty(packageName)) {
                // Launches the package if it is installed, otherwise opens its store page.
                if (getPackageManager().getLaunchIntentForPackage(packageName) != null) {
                  startActivity(i);
                } else {
                  Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                  marketIntent.setData(Uri.parse("market://details?id=" + packageName));
                  startActivity(marketIntent);
                }
              }
              // An intent without a package is consumed and nothing is launched.
              return true;
            } catch (Exception e) {
              e.printStackTrace();
              // Failures still count as handled, so the intent: URL is never loaded in the page.
              return true;
            }
          }

          if (url.startsWith("market:")) {
            try {
              Uri parsedUri = Uri.parse(url);
              Intent intent = new Intent(Intent.ACTION_VIEW, parsedUri);
              startActivity(intent);
              return true;
            } catch (Exception e) {
              // A failed market launch falls through to default loading.
              e.printStackTrace();
            }
          }
        }

        return super.shouldOverrideUrlLoading(view, url);
      }
    });
    webView.setWebChromeClient(new WebChromeClient() {

      @Override
      public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Confirmed before the dialog shows, so the page script is not blocked.
        result.confirm();

        WebAlerts.showAlert(webView, message);

        return true;
      }

      @Override
      public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

        // No title is set; the dialog shows only the message.
        DialogBuilder builder = new DialogBuilder(SharePaymentMobilePhoneActivity.this);
        DialogParams dialogParams = builder.params;
        dialogParams.message = message;
        dialogParams.cancelable = true;
        dialogParams.resultListener = new DialogParams.DialogResultListener() {
          @Override
          public void onDialogResult(boolean confirm, Bundle extras) {
            if (confirm) {
              result.confirm();
            } else {
              result.cancel();
            }
          }
        };
        builder.show();

        // Returning true claims the dialog; the JsResult is settled in the listener.
        return true;
      }
    });
    // The https base URL gives the inline HTML an origin for relative links and cookies.
    webView.loadDataWithBaseURL("https://app.payment.example", html, "text/html", "UTF-8", null);
  }


  @Override
  public void onDestroy() {
    if (webView != null) {
      webView.destroy();
    }
    super.onDestroy();
  }

  public class PhoneBridge {

    @JavascriptInterface
    public void onSuccess() {

      setResult(RESULT_OK);
      finish();
    }
  }
}
