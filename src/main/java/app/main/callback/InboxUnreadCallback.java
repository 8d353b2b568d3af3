/*
 * Turns the inbox-unread response into the new_inbox preference and the side-menu alarm badge,
 * then asks the main controller to refresh its combined new badge. On a null result with an Error
 * it shows the message. inboxLoading is cleared either way.
 */
package app.main.callback;

import app.common.AppPreferences;
import app.util.AppUtils;
import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.user.inbox.InboxUnread;
import com.velmevia.mobile.data.network.protocol.Error;
import com.velmevia.mobile.main.MainFragment;

public final class InboxUnreadCallback extends ApiCallbackV2 {
    public final MainFragment presenter;

    public InboxUnreadCallback(MainFragment mainFragment) {
        super();
        this.presenter = mainFragment;
    }

    @Override // com.velmevia.mobile.data.network.config.ApiCallbackV2
    public final void onComplete(Object result, Error error) {
        InboxUnread inboxUnread = (InboxUnread) result;
        MainFragment mainFragment = this.presenter;
        if (inboxUnread != null) {
            AppPreferences appPreferences = mainFragment.preferences;
            // z ends up as notice OR event: it stays true when an unread notice exists, and
            // otherwise takes the unread-event flag.
            boolean z = true;
            if (!inboxUnread.getExistUnreadNotice()) {
                z = inboxUnread.getExistUnreadEvent();
            }
            AppUtils.putBooleanPref(appPreferences.prefs, "new_inbox", z);
            app.common.ViewUtils.setVisible(mainFragment.menuController.alarmNoticeBadge, z);
            mainFragment.mainController.updateNewBadge();
        } else if (error != null) {
            mainFragment.showError(error.messageOr(""));
        }
        mainFragment.inboxLoading = false;
    }
}
