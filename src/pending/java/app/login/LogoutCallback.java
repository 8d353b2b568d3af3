package app.login;

import com.velmevia.mobile.intro.login.social.KakaoLoginActivity;

import logging.AppLog;

import fk.l_2;

import sj.n_2;

/**
 * Runs onDone after Kakao logout, whether it failed or not.
 */
public final class LogoutCallback implements l_2 {
  public final Runnable onDone;

  public LogoutCallback(androidx.activity.l_2 onDone) {
    this.onDone = onDone;
  }

  @Override
  public final Object invoke(Object o) {
      Throwable throwable = (Throwable) o;

      if (throwable != null) {
        AppLog.error("KAKAO Logout error : " + throwable.getMessage());
        KakaoLoginActivity.logLoginError(throwable);
      }

      // onDone may be null; the failure is only logged.
      if (onDone != null) {
        onDone.run();
      }

    return n_2.a;
  }
}
