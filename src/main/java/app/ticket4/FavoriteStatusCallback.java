/*
 * Receives a Boolean favorite status and copies it onto the details sheet's bookmark button
 * selection, skipping the update while the activity is finishing.
 */
package app.ticket4;

import app.common.ActivityUtils;

public final class FavoriteStatusCallback extends android.support.v4.media.SuccessCallback {
    public final DetailsSheet owner;

    public FavoriteStatusCallback(DetailsSheet detailsSheet) {
        super();
        this.owner = detailsSheet;
    }

    @Override // android.support.v4.media.SuccessCallback
    public final void onSuccess(Object result) {
        // The result must be a non-null Boolean, because booleanValue() is called on it directly.
        Boolean bool = (Boolean) result;
        DetailsSheet detailsSheet = this.owner;
        if (ActivityUtils.isFinishing(detailsSheet.activity)) {
            return;
        }
        detailsSheet.bookmarkButton.setSelected(bool.booleanValue());
    }
}
