/*
 * Two-purpose Kakao callback chosen by kind: 0 forwards an OAuthToken and error to
 * KakaoLoginActivity.onLoginResult and returns its value, while any other kind treats the
 * arguments as a share result for a ShareDialog.
 */
package app.login;

import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.share.model.SharingResult;
import com.velmevia.mobile.intro.login.KakaoLoginActivity;

import logging.AppLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import share.ShareDialog;


public final class KakaoShareCallback implements Function2<Object, Object, Unit> {
  public final int kind;
  public final Object target;

  public KakaoShareCallback(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final Unit invoke(Object o, Object o1) {

    // target must match kind, a KakaoLoginActivity for 0 and a ShareDialog otherwise, or the cast
    // throws ClassCastException.
    switch (kind) {
      case 0:
        return KakaoLoginActivity.onLoginResult((KakaoLoginActivity) target, (OAuthToken) o, (Throwable) o1);
      default:
        ShareDialog activity = (ShareDialog) target;
        SharingResult result = (SharingResult) o;
        Throwable throwable = (Throwable) o1;

        if (throwable != null) {
          AppLog.error("KAKAO Link error(APP) : " + throwable.getMessage());
          AppLog.logException(throwable);
        } else if (result != null) {
          activity.startActivity(result.getIntent());
          AppLog.debug("KAKAO Link success --> result :" + result);
        }
        // Runs on every outcome of the share branch, including when both arguments are null.
        activity.dismiss();
        break;
    }

    return Unit.INSTANCE;
  }
}
