/*
 * Starts with a DefaultLogger as the logger and an EventBuffer(8, 0) as the connector. It then
 * registers an AnalyticsCallback holding this bridge with the deferred analytics provider. The
 * fields are volatile, so a write made on another thread is seen by readers without locking.
 */
package crashlytics;

import buffer.EventBuffer;
import callback.AnalyticsCallback;
import deferred.Deferred;
import events.AnalyticsConnector;
import logging.AnalyticsLogger;
import logging.DefaultLogger;
import provider.DeferredProvider;

import java.util.ArrayList;

/**
 * Holds the analytics logger and connector, and registers a callback for when analytics becomes
 * available.
 */
public final class CrashlyticsAnalyticsBridge {

  public volatile AnalyticsLogger analyticsLogger;

  public final ArrayList handlers;

  public volatile AnalyticsConnector connector;

  public CrashlyticsAnalyticsBridge(final Deferred<com.google.firebase.analytics.connector.AnalyticsConnector> analyticsDeferred) {
    final DefaultLogger defaultLogger = new DefaultLogger();
    final EventBuffer eventBuffer = new EventBuffer(8, 0);
    analyticsLogger = defaultLogger;
    handlers = new ArrayList<>();
    connector = eventBuffer;
    // The callback gets this instance before the constructor returns, after all three fields are
    // set. The cast on the next line requires the Deferred to be a DeferredProvider.
    final AnalyticsCallback callback = new AnalyticsCallback(12, this);
    ((DeferredProvider) analyticsDeferred).whenAvailable(callback);
  }
}
