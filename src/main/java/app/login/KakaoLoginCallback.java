/*
 * Handles the token-or-error result of a Kakao login. An error is logged and login is retried with
 * the Kakao account, whose result KakaoShareCallback kind 0 forwards to KakaoLoginActivity; a
 * token finishes the activity with its access token; when both are null nothing happens.
 */
package app.login;

import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.user.UserApiClient;
import com.velmevia.mobile.intro.login.KakaoLoginActivity;

import logging.AppLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class KakaoLoginCallback implements Function2<Object, Object, Unit> {
  public final KakaoLoginActivity activity;

  public KakaoLoginCallback(KakaoLoginActivity activity){
    this.activity = activity;
  }

  @Override
  public final Unit invoke(Object o, Object o1) {

      final OAuthToken token = (OAuthToken) o;
      Throwable throwable = (Throwable) o1;

      TokenLoginActivity activity = this.activity;

      // On failure, login is started again with the Kakao account; kind 0 sends that result to
      // handleLoginResult.
      if (throwable != null) {
        AppLog.error("KAKAO Login(talk) error : " + throwable.getMessage());
        AppLog.logException(throwable);
        UserApiClient.getInstance()
            .loginWithKakaoAccount(
                activity,
                new KakaoShareCallback(0, activity));
      } else if (token != null) {
        // finishWithToken reports RESULT_CANCELED if the access token is null or empty, and
        // RESULT_OK with the token otherwise.
        activity.finishWithToken(token.getAccessToken());
      }
      return Unit.INSTANCE;
  }
}
