/*
 * Loads the navermap-sdk NOTICE asset and shows its text on the license screen. run() first reads
 * the whole asset into a string, then hands it to the UI thread, which hides the progress view,
 * reveals the container and sets the text. Both steps check the weak reference first and stop
 * quietly once the referenced activity has been collected.
 */
package app.license;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.naver.maps.map.app.OpenSourceLicenseActivity;
import com.velmevia.mobile.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

public final class LicenseLoader implements Runnable {
  public final OpenSourceLicenseActivity activity;

  public final WeakReference<Activity> activityRef;

  public LicenseLoader(
      OpenSourceLicenseActivity activity,
      WeakReference<Activity> activityRef) {

    this.activity = activity;
    this.activityRef = activityRef;
  }

  @Override
  public final void run() {

    Activity fromActivity = activityRef.get();
    // A collected activity means there is no screen to update, so the asset is never read.
    if (fromActivity == null) {
      return;
    }

    InputStreamReader reader = null;

    OpenSourceLicenseActivity activity = this.activity;
    final String text;

    {
      StringBuilder buffer = new StringBuilder();
      char[] readBuffer = new char[4096];

      try {
        reader = new InputStreamReader(activity.getAssets().open("navermap-sdk/NOTICE"));

        int read;

        // Reads up to 4096 chars per call; read returns -1 at end of stream, and each chunk is
        // appended by its actual length.
        while ((read = reader.read(readBuffer, 0, 4096)) != -1) {
          buffer.append(readBuffer, 0, read);
        }
      } catch (IOException e) {
        // Show whatever was read before the failure.
      } finally {
        try {
          if (reader != null) {
            reader.close();
          }
        } catch (IOException e) {
        }
      }

      // trim drops leading and trailing whitespace before the text is displayed.
      text = buffer.toString().trim();
    }

    activity.runOnUiThread(
        new Runnable() {
          @Override
          public final void run() {
            // Checked again because the activity may have been collected while the read ran.
            Activity r = activityRef.get();
            if (r == null) {
              return;
            }

            AppCompatActivity activity = LicenseLoader.this.activity;

            activity.findViewById(R.id.navermap_progress).setVisibility(View.GONE);
            activity.findViewById(R.id.navermap_container).setVisibility(View.VISIBLE);
            ((TextView) activity.findViewById(R.id.navermap_open_source_license)).setText(text);
          }
        });
  }
}
