/*
 * Opens a URL, delivered as the success result, in an external app via an ACTION_VIEW intent on
 * the presenter fragment's activity. Nothing happens when that activity is unavailable.
 */
package app.main.callback;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.common.ActivityUtils;
import com.velmevia.mobile.main.MainContextHolder;
import com.velmevia.mobile.main.MainFragment;
import feedback.DialogBuilder;

public final class UrlOpenCallback extends android.support.v4.media.SuccessCallback {
    public final MainContextHolder host;

    public UrlOpenCallback(MainContextHolder mainContextHolder) {
        super();
        this.host = mainContextHolder;
    }

    @Override // android.support.v4.media.SuccessCallback
    public final void onSuccess(Object result) {
        String url = (String) result;
        MainFragment mainFragment = this.host.presenter;
        if (!ActivityUtils.isActivityUnavailable(mainFragment.activity)) {
            // If no installed app can handle the URI, startActivity throws
            // ActivityNotFoundException. That exception is caught and shown as a message dialog
            // instead of escaping the callback.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            try {
                mainFragment.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                DialogBuilder.showMessage(mainFragment.activity, "연결할 수 있는 앱이 없습니다.\n확인 후 다시 시도해 주세요.");
            }
        }
    }
}
