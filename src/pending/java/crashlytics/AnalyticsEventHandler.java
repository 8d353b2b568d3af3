/*
 * Receives analytics connector messages and logs each one when verbose logging is on. Each message
 * that has a name is forwarded, with its parameter Bundle, to one of two listeners chosen by the
 * event's origin. Messages without a name are dropped after logging.
 */
package crashlytics;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import events.AnalyticsEventListener;

import java.util.Locale;

public final class AnalyticsEventHandler implements AnalyticsConnector.AnalyticsConnectorListener {

  public AnalyticsEventListener crashlyticsListener;

  public AnalyticsEventListener appListener;

  @Override
  public void onMessageTriggered(int messageId, Bundle messagePayload) {

    // log message according to debug mode
    final String log =
        String.format(
            Locale.US, "Analytics listener received message. ID: %d, Extras: %s",
            messageId, messagePayload);
    // Level 2 is Log.VERBOSE, so the message is printed only when verbose logging is enabled for
    // this tag.
    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
      Log.v("FirebaseCrashlytics", log, null);
    }

    final String name = messagePayload.getString("name");
    if (name == null) {
      return;
    }

    final Bundle params = messagePayload.getBundle("params");
    // A missing params Bundle becomes an empty one, so neither the origin check nor the listener
    // sees null.
    final Bundle paramsNotNull = params != null ? params : new Bundle();

    // Events whose origin is "clx" go to the Crashlytics listener, all others to the app listener.
    final AnalyticsEventListener listener;
    if ("clx".equals(paramsNotNull.getString("_o"))) {
      listener = crashlyticsListener;
    } else {
      listener = appListener;
    }

    // If the chosen listener has not been assigned, the event is dropped.
    if (listener != null) {
      listener.onEvent(paramsNotNull, name);
    }
  }
}
