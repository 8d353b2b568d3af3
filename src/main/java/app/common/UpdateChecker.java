/*
 * Shows an update dialog when the latest version stored in preferences marks this build as
 * outdated, and otherwise reports that there is no update through the callback. Choosing update
 * opens the version's store link and finishes the activity. The later button is offered only while
 * the server minimum is not above this build.
 */
package app.common;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.velmevia.mobile.R;
import com.velmevia.mobile.network.impl.info.Version;

import feedback.DialogBuilder;
import app.dialog.DialogParams;

public final class UpdateChecker {
	public final FragmentActivity activity;
	public final AppPreferences prefs;

	public UpdateChecker(FragmentActivity activity) {
		this.activity = activity;
		prefs = new AppPreferences(activity);
	}

	/**
	 * Builds an ACTION_VIEW intent for the URL, launched in a new task with the top of the stack
	 * cleared.
	 */
	public static Intent buildViewIntent(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
		                Intent.FLAG_ACTIVITY_CLEAR_TOP |
		                Intent.FLAG_INCLUDE_STOPPED_PACKAGES
		);
		return intent;
	}

	/**
	 * Returns true when the activity is gone or the dialog was shown, and false when no update is
	 * needed. The callback runs only in the false case.
	 */
	public boolean checkForUpdate(UpdateCallback nonBlockingCallback) {
		// Returns before building any dialog when the activity can no longer show one. The
		// callback is not called in that case.
		if (ActivityUtils.isActivityGone(activity)) {
			return true;
		}

		final Version latestVersion = prefs.getLatestVersion();
		if (latestVersion.isAndroidVerOutdated()) {
			DialogBuilder dialogBuilder = new DialogBuilder(activity);
			dialogBuilder.setTitleRes(R.string.update_request_title);
			String message = activity.getString(R.string.update_request_message,
			                                    latestVersion.getAndroidVer(),
			                                    "3.3.4");
			DialogParams params = dialogBuilder.params;
			params.message = message;
			// The "later" button appears only while the server minimum is not above this build.
			// Otherwise the dialog offers no way to skip the update.
			dialogBuilder.setNegativeButtonText(!latestVersion.isAndroidVerCodeAboveLimit() ? activity.getString(R.string.later) : null);
			dialogBuilder.setNeutralButtonRes(R.string.update);
			params.listener = (result, positive) -> {
				// A non-positive result does nothing. A positive one opens the store URL and
				// closes this activity.
				if (!positive) return;
				activity.startActivity(buildViewIntent(latestVersion.getAndroidStore()));
				activity.finish();
			};
			dialogBuilder.show();
			return true;
		}
		else {
			if (nonBlockingCallback != null) {
				nonBlockingCallback.onNoUpdate();
			}
			return false;
		}
	}

	public interface UpdateCallback {
		void onNoUpdate();
	}

}
