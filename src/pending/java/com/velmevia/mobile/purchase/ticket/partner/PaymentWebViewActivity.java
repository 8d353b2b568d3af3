/*
 * Hosts a JavaScript-enabled web view that renders payment HTML passed in the
 * "purchaseWebContents" extra and closes with an activity result. Navigation goes through the
 * UrlClient, JavaScript alerts and confirms become native dialogs, and the page can end the flow
 * through the ANDROID bridge's onSuccess. Two flags, written by the UrlClient and the alert
 * handler, steer the back button: ticketResultPage blocks it and resultSet makes it close the
 * screen.
 */
package com.velmevia.mobile.purchase.ticket.partner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.velmevia.mobile.R;
import com.velmevia.mobile.network.impl.v3.payment.PaymentResponse;
import com.velmevia.mobile.network.impl.v3.payment.PaymentResult;

import app.base.BaseActivity;

import feedback.DialogBuilder;
import dialog.WebAlerts;

import app.dialog.DialogParams;

public class PaymentWebViewActivity extends BaseActivity {

  /**
   * Reported when the bridge reply is missing or its code is not 200.
   */
  public static final int DEFAULT_RESULT = Activity.RESULT_CANCELED;

  public WebView webView;

  /**
   * Set by any JavaScript alert and by the failure and cancel URLs.
   */
  public boolean resultSet;
  public boolean ticketResultPage;

  @Override
  public void onBackPressed() {

    // On the result page the back key is ignored entirely.
    if (ticketResultPage) {
      return;
    }

    // Once a result is decided, back closes the screen instead of stepping through web history.
    if (resultSet) {
      finish();
    } else if (webView != null && webView.canGoBack()) {
      webView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  @SuppressLint("SetJavaScriptEnabled")
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_payment_webview);
    Intent intent = getIntent();
    String html = intent.getStringExtra("purchaseWebContents");

    webView = findViewById(R.id.webview);
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setDomStorageEnabled(true);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setUseWideViewPort(true);

    // Mixed-content and third-party-cookie settings are applied only on API 21 and above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

      CookieManager cm = CookieManager.getInstance();
      cm.setAcceptCookie(true);
      cm.setAcceptThirdPartyCookies(webView, true);
    }
    // Exposes PaymentBridge to page scripts under the name ANDROID.
    webView.addJavascriptInterface(new PaymentBridge(), "ANDROID");

    // The activity is passed both as owner and as the ApiHost for the payInfo callback.
    webView.setWebViewClient(new PaymentWebViewActivity$UrlClient(this, this));
    webView.setWebChromeClient(new WebChromeClient() {

      @Override
      public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The alert is confirmed at once so the script continues; the message is then shown
        // natively.
        result.confirm();
        WebAlerts.showAlert(webView, message);
        resultSet = true;
        return true;
      }

      @Override
      public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        DialogBuilder builder = new DialogBuilder(PaymentWebViewActivity.this);
        String title = getString(R.string.notice);
        DialogParams dialogParams = builder.params;
        dialogParams.title = title;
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

        // Returning true claims the dialog; the JsResult is settled later in the listener.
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

  public class PaymentBridge {

    /**
     * Called from page JavaScript on the WebView's bridge thread, not the UI thread.
     */
    @JavascriptInterface
    public void onSuccess(String payResultJson) {
      // Gson returns null for empty input, hence the null check below.
      PaymentResponse response = new Gson().fromJson(payResultJson, PaymentResponse.class);

      // Only code 200 succeeds; e.g. code 500 ends with DEFAULT_RESULT.
      if (response != null && response.getCode() == 200) {
        Intent data = new Intent();
        PaymentResult result = response.getData();
        if (result != null) {
          // RESULT_OK can come without couSeq when the response has no data.
          data.putExtra("couSeq", result.couSeq);
        }
        setResult(RESULT_OK, data);
      } else {
        PaymentWebViewActivity.this.setResult(DEFAULT_RESULT);
      }
      finish();
    }
  }
}
