/*
 * Retrofit callback that reduces each BaseResponseV2 outcome to one onComplete(data, error) call.
 * A parsed body passes its data and error through unchanged. A response without a body gets an
 * Error built from the "error" field of the error body, or code 99999 if that field can't be read.
 * Transport failures map to fixed codes. Canceled calls and an expired refresh token produce no
 * onComplete at all, and a refresh-token failure re-sends the request once refreshing finishes.
 */
package com.velmevia.mobile.data.network.config;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.velmevia.mobile.data.network.protocol.BaseResponseV2;
import com.velmevia.mobile.data.network.protocol.Error;

import okhttp3.Headers;

import java.io.IOException;
import java.net.SocketTimeoutException;

import logging.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiCallbackV2<T> implements Callback<BaseResponseV2<T>>
{
    /**
     * Headers of the latest non-canceled response. It stays null until one arrives and is not
     * touched by onFailure.
     */
    private Headers mHeaders;

    public abstract void onComplete(T data, Error error);

    public Headers getHeaders()
    {
        return mHeaders;
    }

    @Override
    public void onResponse(Call<BaseResponseV2<T>> call, Response<BaseResponseV2<T>> response)
    {
        AppLog.info("ApiCallback(v2).onResponse() --> response : " + response);
        if (call.isCanceled())
        {
            return;
        }

        mHeaders = response.headers();

        BaseResponseV2<T> body = response.body();
        AppLog.debug("ApiCallback(v2).onResponse() --> body : " + body);
        if (body != null)
        {
            onComplete(body.data, body.error);
            return;
        }

        // Default used when the error body is absent or can't be parsed.
        Error error = new Error(99999, "");
        okhttp3.ResponseBody errorBody = response.errorBody();
        if (errorBody != null)
        {
            String responseJson = null;
            try
            {
                // Reads the whole error body. optString turns a nested "error" object into its
                // JSON text, and returns "" when the key is missing, which the empty check below
                // skips.
                JSONObject tmp = new JSONObject(new String(errorBody.bytes()));
                responseJson = tmp.optString("error");
            }
            catch (JSONException | IOException ignored)
            {

            }

            if (!TextUtils.isEmpty(responseJson))
            {
                try
                {
                    // If Gson rejects the text, error keeps the 99999 default.
                    error = new Gson().fromJson(responseJson, Error.class);
                }
                catch (JsonParseException ignored)
                {

                }
            }
            AppLog.error("ApiCallback(v2).onResponse() --> error : " + error);
        }
        onComplete(null, error);
    }

    @Override
    public void onFailure(Call<BaseResponseV2<T>> call, Throwable t)
    {
        AppLog.error("ApiCallback(v2).onFailure() --> url : " + call.request().url() + ", t : " + t);
        // Returns without calling onComplete, so the subclass never hears about this call.
        if (call.isCanceled() || t instanceof ServerSettings.ExpireRefreshTokenException)
        {
            return;
        }

        // Server-state exceptions become fixed codes: 426 for a required app update, 433 for a
        // blocked server and 503 for maintenance. The token-refresh retry uses call.clone()
        // because a Retrofit Call can run only once, and it passes this same callback.
        if (t instanceof ServerSettings.AppUpdateRequiredException)
        {
            onComplete(null, new Error(426, ""));
            return;
        }
        else if (t instanceof ServerSettings.ServerBlockedException)
        {
            onComplete(null, new Error(433, ""));
            return;
        }
        else if (t instanceof ServerSettings.ServerMaintenanceException)
        {
            onComplete(null, new Error(503, ""));
            return;
        }
        else if (t instanceof ServerSettings.RefreshTokenException)
        {
            // Retry the same request once the token refresh has finished
            ServerSettings.addRefreshTokenCompleteListener(() -> call.clone().enqueue(this));
            return;
        }
        else if (t instanceof ServerSettings.NetworkOfflineException)
        {
            // Offline gets code 9999 with a user-facing message.
            onComplete(null, new Error(9999, "인터넷 연결 확인 후 다시 시도해 주세요."));
            return;
        }
        else if (t instanceof SocketTimeoutException)
        {
            // A socket timeout gets code 9998 with its own message.
            onComplete(null, new Error(9998, "요청 시간이 초과됐습니다. 다시 시도해 주세요."));
            return;
        }
        // Any other failure uses the same 99999 code as an unreadable HTTP error.
        onComplete(null, new Error(99999, ""));
    }
}
