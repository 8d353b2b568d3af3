package app.search;

import android.view.View;

import com.velmevia.mobile.main.search.SearchActivity;

import app.base.PermissionRequester;
import app.common.KeyboardUtils;
import app.ticket4.ActionRunnable;

/**
 * One click listener for two buttons, chosen by action: 0 goes back, any other value starts
 * voice search.
 */
public final class SearchNavClickListener implements View.OnClickListener {

    public final int action;
    public final SearchActivity activity;

    public SearchNavClickListener(final SearchActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        switch (this.action) {
            case 0: {
                this.activity.onBackPressed();
                return;
            }
            default: {
                // The layout pass is posted before the permission request, so the search field
                // relayouts even if a dialog opens.
                KeyboardUtils.postHideKeyboard(this.activity.searchInput);
                // Voice search needs the microphone; ActionRunnable 1 starts the recognizer.
                this.activity.permissionHelper.requestPermissions(PermissionRequester.audioPermissions, new ActionRunnable(1, this.activity));
                return;
            }
        }
    }
}
