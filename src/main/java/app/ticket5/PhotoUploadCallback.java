/*
 * Adapts the completion of a photo upload call to a ResultCallback: a non-null Photo goes to
 * onSuccess, otherwise onError receives the server error's message or a fixed fallback text.
 */
package app.ticket5;

import app.base.ResultCallback;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.ticket.Photo;
import com.velmevia.mobile.data.network.protocol.Error;

import refund.ui.PhotoUploadRequest;

public final class PhotoUploadCallback extends ApiCallbackV2<Photo> {
    public final ResultCallback<Photo> resultCallback;

    public PhotoUploadCallback(PhotoUploadRequest photoUploadRequest) {
        this.resultCallback = photoUploadRequest;
    }

    @Override
    public final void onComplete(Photo o, Error error) {
        Photo photo = o;
        ResultCallback<Photo> callback = this.resultCallback;
        if (photo != null) {
            callback.onSuccess(photo);
            return;
        }
        String message = "사진 업로드에 실패했습니다.";
        // With no error object, the fallback text is reported unchanged.
        if (error != null) {
            message = error.messageOr(message);
        }
        callback.onError(message);
    }
}
