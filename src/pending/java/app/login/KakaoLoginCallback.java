package app.login;

import com.kakao.sdk.auth.model.OAuthToken;
import com.velmevia.mobile.intro.login.social.KakaoLoginActivity;

import app.kakao.KakaoLoginManager;
import logging.AppLog;

import fk.p_2;

import sj.n_2;

/**
 * Handles the result of a Kakao login attempt.
 */
public final class KakaoLoginCallback implements p_2 {
  public final KakaoLoginActivity activity;

  public KakaoLoginCallback(KakaoLoginActivity activity){
    this.activity = activity;
  }

  @Override
  public final Object invoke(Object o, Object o1) {

      final OAuthToken token = (OAuthToken) o;
      Throwable throwable = (Throwable) o1;

      TokenLoginActivity activity = this.activity;

      // On failure, login is started again through KakaoLoginManager; kind 0 sends that result to
      // handleLoginResult.
      if (throwable != null) {
        AppLog.error("KAKAO Login(talk) error : " + throwable.getMessage());
        KakaoLoginActivity.logLoginError(throwable);
        KakaoLoginManager.getInstance()
            .login(
                activity,
                new KakaoShareCallback(0, activity));
      } else if (token != null) {
        activity.finishWithToken(token.getAccessToken());
      }
      return n_2.a;
  }
}
