/*
 * Turns Retrofit's success and failure callbacks for a BaseResponse envelope into a single
 * onComplete call, plus onRefreshToken, both implemented by subclasses. success sorts each
 * delivered reply into one of four outcomes: ignored after cancel, transport error, server error
 * by resultCode, or success. failure passes the RetrofitError to ApiSettings.failure, whose
 * FailureCallback calls back into this object. Each error report goes through showErrorMessage,
 * which substitutes the constructor's message when the server gave none.
 */
package com.velmevia.mobile.network.support;

import android.text.TextUtils;

import com.velmevia.mobile.data.network.config.ServerSettings;
import com.velmevia.mobile.network.protocol.BaseResponse;

import logging.AppLog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class ApiCallback<T> implements Callback<BaseResponse<T>>
{
    private final String mErrMessage;
    /**
     * Set by cancel() and read only in success(), so failure() still reports after a cancel.
     */
    private boolean mIsCanceled;

    public ApiCallback()
    {
        // The fixed Korean connection message becomes the fallback for errors that carry no text.
        this("인터넷 연결 확인 후 다시 시도해 주세요.");
    }

    public ApiCallback(final String errMessage)
    {
        mErrMessage = errMessage;
    }

    private void showErrorMessage(final int errorCode, final String message)
    {
        String showMessage = message;

        // TextUtils.isEmpty is true for both null and "", so a null message from a missing body
        // and the "" that ApiSettings.failure starts with both fall back to mErrMessage.
        if (TextUtils.isEmpty(showMessage))
        {
            showMessage = mErrMessage;
        }

        AppLog.debug("ApiCallback.showErrorMessage() --> showMessage : " + showMessage);
        // Errors always reach the subclass with isSuccess false and a null result.
        onComplete(false, errorCode, null, showMessage);
    }

    public void cancel()
    {
        mIsCanceled = true;
    }

    @Override
    public void failure(final RetrofitError error)
    {
        ApiSettings.failure(error, new ApiSettings.FailureCallback()
        {
            @Override
            public void onError(final int errorCode, final String message)
            {
                showErrorMessage(errorCode, message);
            }

            @Override
            public void onRefresh()
            {
                // Nothing is reported on this path; onRefreshToken runs only when ServerSettings
                // fires the registered listener.
                ServerSettings.addRefreshTokenCompleteListener(() ->
                {
                    ApiCallback.this.onRefreshToken();
                });
            }
        });
    }

    @Override
    public void success(final BaseResponse<T> baseResponse, final Response response)
    {
        AppLog.debug("ApiCallback.success() --> url : " + response.getUrl() + ", isCanceled : " + mIsCanceled + ", serverStatusCode : " + response.getStatus() + ", response : " + baseResponse);

        if (mIsCanceled == true)
        {
            // canceled requests are ignored
        }
        else if (baseResponse == null || response.getStatus() != ApiSettings.RESULT_OK)
        {
            // A null baseResponse comes from the converter returning null for unparseable JSON;
            // 99999 is the same catch-all code that ApiSettings.failure uses.
            final String message = (baseResponse != null) ? baseResponse.getMessage() : null;

            showErrorMessage(99999, message);
        }
        else
        {
            final int resultCode = baseResponse.getResultCode();
            // Example: resultCode 200 gives onComplete(true, 200, result, message), while a 505
            // still present after the interceptor's single retry arrives here as error 505.
            if (resultCode >= 400)
            {
                showErrorMessage(resultCode, baseResponse.getMessage());
            }
            else
            {
                onComplete(true, resultCode, baseResponse.getResult(), baseResponse.getMessage());
            }
        }
    }

    public abstract void onComplete(final boolean isSuccess, final int errorCode, final T result, final String errorMessage);

    public abstract void onRefreshToken();
}
