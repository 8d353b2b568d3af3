/*
 * Receives the three outcomes of a Naver unlink request. Each one logs its details, then posts
 * onDone to the activity's UI thread, so callers continue the same way after success, error or
 * failure; when ActivityUtils.isFinishing reports true, onDone does not run.
 */
package app.login;

import android.app.Activity;

import com.navercorp.nid.oauth.OAuthLoginCallback;
import com.velmevia.mobile.profile.setting.UnregisterActivity;

import app.common.ActivityUtils;
import logging.AppLog;
import app.task.DispatchRunnable;

public final class NaverCallback implements OAuthLoginCallback {
  public final Activity activity;
  public final Runnable onDone;

  public NaverCallback(UnregisterActivity activity, DispatchRunnable onDone) {
    this.activity = activity;
    this.onDone = onDone;
  }

  @Override
  public final void onError(int errorCode, String message) {
    // onError carries an SDK error code and onFailure an HTTP status; both are only logged.
    AppLog.error("Naver Unlink onError() --> errorCode : " + errorCode + ", message : " + message);
    Activity activity = this.activity;
    if (!ActivityUtils.isFinishing(activity)) {
      // runOnUiThread runs onDone at once when already on the UI thread, and otherwise queues it
      // there.
      activity.runOnUiThread(onDone);
    }
  }

  @Override
  public final void onFailure(int httpStatus, String message) {
    AppLog.error("Naver Unlink onFailure() --> httpStatus : " + httpStatus + ", message : " + message);
    Activity activity = this.activity;
    if (!ActivityUtils.isFinishing(activity)) {
      activity.runOnUiThread(onDone);
    }
  }

  @Override
  public final void onSuccess() {
    AppLog.debug("Naver Unlink onSuccess()");
    Activity activity = this.activity;
    if (!ActivityUtils.isFinishing(activity)) {
      activity.runOnUiThread(onDone);
    }
  }
}
