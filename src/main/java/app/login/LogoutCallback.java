/*
 * Completion callback for a Kakao logout: logs the error's message and stack trace if present,
 * then runs onDone either way.
 */
package app.login;

import logging.AppLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LogoutCallback implements Function1<Object, Unit> {
  public final Runnable onDone;

  public LogoutCallback(Runnable onDone) {
    this.onDone = onDone;
  }

  @Override
  public final Unit invoke(Object o) {
      Throwable throwable = (Throwable) o;

      if (throwable != null) {
        AppLog.error("KAKAO Logout error : " + throwable.getMessage());
        AppLog.logException(throwable);
      }

      // onDone may be null, in which case only the logging happens.
      if (onDone != null) {
        onDone.run();
      }

    return Unit.INSTANCE;
  }
}
