package com.velmevia.mobile.purchase.ticket.share;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velmevia.mobile.R;
import com.velmevia.mobile.network.factory.APIFactoryPay;

import app.base.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.parceler.Parcels;

import sharepay.ExtendShareCallback;
import sharepay.ShareCallback;
import sharepay.SharePaymentParams;

import okhttp3.Response;

import feedback.DialogBuilder;
import dialog.WebAlerts;

import app.dialog.DialogParams;

public class SharePaymentNaverPayActivity extends BaseActivity {

  /**
   * Unwrapped from the "params" extra in onCreate and used to build the payment request.
   */
  public SharePaymentParams params;

  public WebView webView;

  /**
   * Set by any JavaScript alert and by a result_fail URL; once set, back closes the screen.
   */
  public boolean resultSet;
  /**
   * True while the last intercepted URL's final segment is "/parking_result"; back is ignored
   * then.
   */
  public boolean parkingResultPage;

  @Override
  public void onBackPressed() {

    if (parkingResultPage) {
      return;
    }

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
    // Parceler unwraps the parcelable extra back into SharePaymentParams.
    params = Parcels.unwrap(intent.getParcelableExtra("params"));

    webView = findViewById(R.id.webview);
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setDomStorageEnabled(true);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setUseWideViewPort(true);

    // These web settings apply only on API 21 and above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

      CookieManager cm = CookieManager.getInstance();
      cm.setAcceptCookie(true);
      cm.setAcceptThirdPartyCookies(webView, true);
    }
    webView.setWebViewClient(new WebViewClient() {
      @SuppressWarnings("deprecation")
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // For example ".../parking_result?x=1" yields "/parking_result" and sets the flag; URLs
        // without '?', or with the last '/' in the query, leave it unchanged.
        int startIndex = url.lastIndexOf('/');
        int endIndex = url.indexOf('?');

        if (startIndex > -1 && endIndex > -1 && (endIndex - startIndex > 0)) {
          String last = url.substring(startIndex, endIndex);
          SharePaymentNaverPayActivity.this.parkingResultPage = last.equalsIgnoreCase("/parking_result");
        }

        if (url.contains("/v5/naverpay/parking_result_ok")) {
          Uri uri = Uri.parse(url);

          String parkingSeq = uri.getQueryParameter("parkingSeq");

          Intent data = new Intent();
          data.putExtra("parkingSeq", parkingSeq);
          SharePaymentNaverPayActivity.this.setResult(RESULT_OK, data);
          finish();

          // Returning true keeps the success URL from loading once the activity is finishing.
          return true;

        } else if (url.contains("result_fail")) {

          // No return, so the failure page still loads through the default handling.
          resultSet = true;

          SharePaymentNaverPayActivity.this.setResult(99);

        } else if (url.startsWith("nidlogin://")) {

          Uri uri = Uri.parse(url);
          Intent _intent = new Intent(Intent.ACTION_VIEW, uri);

          try {
            startActivity(_intent);
            return true;

          } catch (ActivityNotFoundException e) {
            // With no app for the login scheme, default handling decides.
            return super.shouldOverrideUrlLoading(view, url);
          }
        }

        return super.shouldOverrideUrlLoading(view, url);
      }
    });
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Confirmed before the dialog shows so the script continues.
        result.confirm();

        resultSet = true;

        WebAlerts.showAlert(webView, message);

        return true;
      }

      @Override
      public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

        DialogBuilder builder = new DialogBuilder(SharePaymentNaverPayActivity.this);
        DialogParams dialogParams = builder.params;
        dialogParams.message = message;
        dialogParams.cancelable = true;
        dialogParams.resultListener = new DialogParams.DialogResultListener() {
          @Override
          public void onDialogResult(boolean confirm, Bundle extra) {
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

    // The request goes out only after webView and its clients are set up, so a page loaded into
    // webView afterwards gets the handling above.
    if (params.extend) {

      APIFactoryPay.getPaymentApi()
          .paymentExtendShareNaverPay(
              params.extendSeq, params.price, params.couSeq, params.couponSeq, params.cardSeq,
              new ExtendShareCallback(this)
          );

    } else {

      APIFactoryPay.getPaymentApi()
          .paymentShareNaverPay(
              params.parkingSeq, params.price, params.copSeq, params.couSeq, params.couponSeq,
              params.startTime, params.endTime, params.cardSeq,
              new ShareCallback(this)
          );
    }
  }

  /**
   * Reads the body line by line with the platform default charset; readLine drops line breaks, so
   * "a\nb" becomes "ab". A read error partway through returns without loading anything.
   */
  public static void loadHtml(SharePaymentNaverPayActivity activity, Response response) {

    StringBuilder contents = new StringBuilder();

    try {
      // Never runs; keeps the outer IOException handler valid.
      if (false) {
        throw (IOException) null;
      }
      BufferedReader in = new BufferedReader(new InputStreamReader(response.body().byteStream()));
      String line;

      try {
        while ((line = in.readLine()) != null) {
          contents.append(line);
        }
      } catch (IOException e) {
        e.printStackTrace();
        return;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    String html = contents.toString();
    // Loads the joined text under an https base URL so relative links and cookies resolve against
    // an origin.
    activity.webView.loadDataWithBaseURL("https://app.payment.example", html, "text/html", "UTF-8", null);
  }
}
