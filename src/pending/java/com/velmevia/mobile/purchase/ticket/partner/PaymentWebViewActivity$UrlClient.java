/*
 * Intercepts navigations in the payment web view and turns chosen URLs into activity results,
 * external app launches or a payInfo API call. The checks run in order: the result-page flag is
 * refreshed, then the naverpay success, failure and nidlogin links, then payment cancel and
 * payInfo, then intent: and market: links. Anything left falls through to default WebViewClient
 * loading. It writes the owner's resultSet and ticketResultPage flags, which the owner's back
 * handling reads.
 */
package com.velmevia.mobile.purchase.ticket.partner;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import host.ApiHost;

import com.velmevia.mobile.network.factory.APIFactoryV3;

public class PaymentWebViewActivity$UrlClient extends WebViewClient {

  public final PaymentWebViewActivity owner;
  public final ApiHost apiHost;

  public PaymentWebViewActivity$UrlClient(PaymentWebViewActivity owner, ApiHost apiHost) {
    this.owner = owner;
    this.apiHost = apiHost;
  }

  @SuppressWarnings("deprecation")
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {

    int startIndex = url.lastIndexOf('/');
    int endIndex = url.indexOf('?');

    if (startIndex > -1 && endIndex > -1 && (endIndex - startIndex > 0)) {
      String last = url.substring(startIndex, endIndex);
      owner.ticketResultPage = last.equalsIgnoreCase("/ticket_result");
    }

    if (url.contains("/v5/naverpay/ticket_result_ok")) {
      Uri uri = Uri.parse(url);

      String paymentSeq = uri.getQueryParameter("paymentSeq");
      String couSeq = uri.getQueryParameter("couSeq");

      Intent data = new Intent();
      data.putExtra("couSeq", couSeq);
      owner.setResult(Activity.RESULT_OK, data);
      owner.finish();

      // Returning true stops the WebView from loading the success URL once the activity is
      // finishing.
      return true;

    } else if (url.contains("result_fail")) {

      // No return here, so a failure URL still runs through the checks below and then loads
      // normally.
      owner.resultSet = true;
      owner.setResult(99);

    } else if (url.startsWith("nidlogin://")) {

      Uri uri = Uri.parse(url);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);

      try {
        owner.startActivity(intent);
        return true;

      } catch (ActivityNotFoundException e) {
        // With no app to handle the login scheme, default handling decides.
        return super.shouldOverrideUrlLoading(view, url);
      }
    }

    // A URL that already matched result_fail above can still match these.
    if (url.contains("v3/payment/cancel")) {

      owner.resultSet = true;
      owner.setResult(99);
      owner.finish();

      return true;

    } else if (url.contains("v3/payment/payInfo")) {

      Uri uri = Uri.parse(url);

      String price = uri.getQueryParameter("price");
      String copSeq = uri.getQueryParameter("copSeq");
      String couSeq = uri.getQueryParameter("couSeq");
      String couponSeq = uri.getQueryParameter("couponSeq");

      // The page stays put; the reply is shown as a dialog by the callback.
      APIFactoryV3.getApiV3().paymentInfo(price, copSeq, couSeq, couponSeq,
          new PaymentWebViewActivity$UrlClient$PaymentInfoCallback(this, this.apiHost));

      return true;
    }

    if (url.startsWith("intent:")) {
      try {
        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Clearing the component and selector keeps the parsed intent implicit, so with
        // CATEGORY_BROWSABLE only browsable activities can receive it.
        intent.setComponent(null);
        intent.setSelector(null);
        String intentPackage = intent.getPackage();
        if (!TextUtils.isEmpty(intentPackage)) {
          // An installed package with a launch intent gets the intent itself; otherwise its store
          // page is opened.
          if (this.owner.getPackageManager().getLaunchIntentForPackage(intentPackage) != null) {
            this.owner.startActivity(intent);
          } else {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse("market://details?id=" + intentPackage));
            this.owner.startActivity(marketIntent);
          }
        }
        // An intent with no package is consumed without launching anything.
        return true;
      } catch (Exception e) {
        e.printStackTrace();
        // Parse or launch failures are still reported as handled, so the WebView never tries to
        // load the intent: URL.
        return true;
      }
    }

    if (url.startsWith("market:")) {
      try {
        Uri parsedUri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, parsedUri);
        this.owner.startActivity(intent);
        return true;
      } catch (Exception e) {
        // If no activity can open the market link, the URL falls through to default loading.
        e.printStackTrace();
      }
    }

    return super.shouldOverrideUrlLoading(view, url);
  }
}
