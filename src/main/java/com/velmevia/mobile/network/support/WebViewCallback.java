package com.velmevia.mobile.network.support;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * Callback for Retrofit 1 endpoints that answer with a page for a web view: it gets the raw
 * response (the HTML body) instead of a parsed BaseResponse.
 */
public interface WebViewCallback extends Callback<Response> {
}
