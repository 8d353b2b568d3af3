package crashlytics;

import app.AppContainer;
import core.CrashlyticsCore;

/**
 * Holds the Crashlytics core and exposes the instance registered in the app container.
 */
public final class CrashlyticsProvider {

  public final CrashlyticsCore core;

  /**
   * A constructor for our Crashlytics provider.
   *
   * @param direct A {@link CrashlyticsCore} instance to delegate this call to.
   */
  public CrashlyticsProvider(CrashlyticsCore direct) {
    this.core = direct;
  }

  /**
   * Returns the instance registered in the default {@link AppContainer}.
   *
   * @throws NullPointerException if no instance is registered
   */
  public static CrashlyticsProvider getInstance() {

    // Looks up the component registered for this class in the default container.
    final CrashlyticsProvider instance = AppContainer.getInstance().get(CrashlyticsProvider.class);
    if (instance == null) {
      // Fails at once with a clear message instead of handing callers a null provider.
      throw new NullPointerException("FirebaseCrashlytics component is not present.");
    }
    return instance;
  }
}
