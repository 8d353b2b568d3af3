package refund.ui;

import app.base.ResultCallback;
import app.lorvofen.RefundImage;
import com.velmevia.mobile.data.network.model.ticket.Photo;
import com.velmevia.mobile.purchased.view.refund.TicketRefundActivity;
import feedback.ToastHelper;

/**
 * Result of one refund photo upload: stores the uploaded photo on its image and lets the activity
 * upload the next one (or submit); on failure the request stops with the error shown.
 */
public final class PhotoUploadRequest implements ResultCallback<Photo> {
    public final TicketRefundActivity activity;
    public final RefundImage image;

    public PhotoUploadRequest(TicketRefundActivity activity, RefundImage image) {
        this.activity = activity;
        this.image = image;
    }

    @Override
    public void onSuccess(Photo result) {
        image.photo = result;
        activity.uploadRefundImages();
    }

    @Override
    public void onError(String message) {
        activity.setUploading(false);
        if (activity.getProgressDialog() != null) {
            activity.getProgressDialog().dismissIfDetached();
        }
        ToastHelper.showWithAnchor(activity.navigationBar, message, null);
    }
}
