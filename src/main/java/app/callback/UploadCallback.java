package app.callback;

import com.velmevia.mobile.network.impl.v3.ticket.detail.Photo;
import com.velmevia.mobile.network.support.ApiCallback;
import com.velmevia.mobile.profile.feedback.AllianceWebActivity;

import org.json.JSONObject;

import java.io.File;

import feedback.ToastHelper;
import com.velmevia.mobile.network.factory.APIFactory;
import retrofit.mime.TypedFile;

/**
 * Result of one photo upload from the alliance web page: the uploaded photo goes back to the page
 * for the slot it asked for (photoIndex), like locationSelectTrigger does for a chosen location.
 */
public final class UploadCallback extends ApiCallback<Photo> {
    public final AllianceWebActivity activity;
    public final File file;

    public UploadCallback(AllianceWebActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onComplete(boolean isSuccess, int errorCode, Photo result, String errorMessage) {
        // A finished upload, successful or not, lets the page ask for photos again.
        activity.uploading = false;
        if (isSuccess && result != null) {
            activity.webView.loadUrl("javascript:photoSelectTrigger(" + activity.photoIndex + ","
                    + JSONObject.quote(result.file_name) + ")");
        } else {
            ToastHelper.showMessageAt(activity.navigationBar, errorMessage);
        }
    }

    @Override
    public void onRefreshToken() {
        // The same file is sent again once the session is renewed.
        APIFactory.getApi().allienceUpload(new TypedFile("image/jpeg", file), this);
    }
}
