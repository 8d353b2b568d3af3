package app.login;

import com.velmevia.mobile.intro.login.social.KakaoLoginActivity;

import logging.AppLog;
import app.task.DispatchRunnable;

import fk.l_2;

import sj.n_2;

/**
 * Runs onDone after Kakao unlink, even when unlink failed.
 */
public final class KakaoCallback implements l_2 {
  public final Runnable onDone;

  public KakaoCallback(DispatchRunnable onDone) {
    this.onDone = onDone;
  }

  @Override
  public final Object invoke(Object o) {
      Throwable throwable = (Throwable) o;

      if (throwable != null) {
        AppLog.error("KAKAO Unlink error : " + throwable.getMessage());
        KakaoLoginActivity.logLoginError(throwable);
      }

      // Null onDone is allowed; the error is only logged.
      if (onDone != null) {
        onDone.run();
      }

    return n_2.a;
  }
}
