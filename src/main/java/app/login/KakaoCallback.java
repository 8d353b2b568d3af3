/*
 * Completion callback for a Kakao unlink: logs the error's message and stack trace when one
 * arrives, then runs onDone on either outcome.
 */
package app.login;

import logging.AppLog;
import app.task.DispatchRunnable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class KakaoCallback implements Function1<Object, Unit> {
  public final Runnable onDone;

  public KakaoCallback(DispatchRunnable onDone) {
    this.onDone = onDone;
  }

  @Override
  public final Unit invoke(Object o) {
      // A null argument signals success; a non-Throwable argument throws ClassCastException.
      Throwable throwable = (Throwable) o;

      if (throwable != null) {
        AppLog.error("KAKAO Unlink error : " + throwable.getMessage());
        AppLog.logException(throwable);
      }

      if (onDone != null) {
        onDone.run();
      }

    return Unit.INSTANCE;
  }
}
