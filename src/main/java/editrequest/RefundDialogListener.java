/*
 * Handles the attachment list on the edit-request screen: adding images up to a limit of four,
 * deleting one by position, and opening an image in a detail dialog. The activity holds the dialog
 * in its fetcher field, so one dialog instance is reused across taps.
 */
package editrequest;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.velmevia.mobile.parkinglot.edit.EditRequestActivity;
import com.velmevia.mobile.purchased.view.refund.RefundImageAdapter;

import app.common.ViewUtils;
import refund.ui.RefundImageDetailDialog;

public final class RefundDialogListener implements RefundImageAdapter.Listener {

    public final EditRequestActivity activity;

    public RefundDialogListener(EditRequestActivity activity) {
        this.activity = activity;
    }

    // At most four images can be attached.
    @Override public void onAddClick() {
        int at = activity.requestForm.attachments.size();
        // With 3 images attached, remain is 1 and the picker is asked for at most one more; with 4
        // attached, nothing is requested.
        int remain = 4 - at;
        if (remain > 0) {
            activity.imagePicker.requestCameraPermission(remain);
        }
    }

    @Override public void onImageDelete(int position) {
        activity.requestForm.attachments.remove(position);
        // Removing an image can change whether the form is valid, so the submit button state is
        // recomputed right away.
        ViewUtils.setViewEnabled(activity.submitButton, activity.requestForm.isValid());
    }

    @Override public void onImageClick(String url) {
        if (activity.fetcher == null) {
            activity.fetcher = RefundImageDetailDialog.newInstance(false);
        }
        // A Glide request manager is set each time, so the dialog's loader always belongs to the
        // current activity.
        activity.fetcher.imageLoader = Glide.with(activity);
        RefundImageDetailDialog dialog = activity.fetcher;
        if (dialog != null) {
            dialog.imageUrl = url;
            RequestManager loader = dialog.imageLoader;
            // The image view only exists once the dialog has been shown; before that only the URL
            // is stored and loading is left to the dialog.
            if (loader != null && url != null && dialog.imageView != null) {
                loader.load(url).into(dialog.imageView);
            }
            activity.fetcher.show(activity, "RefundImageDetailDialog");
        }
    }
}
