/*
 * Base for login screens that return an access token to their caller; subclasses supply the
 * provider name sent alongside it.
 */
package app.login;

import android.content.Intent;
import android.text.TextUtils;

import app.base.BaseActivity;
import app.common.ActivityUtils;

public abstract class TokenLoginActivity extends BaseActivity {
  public abstract String getProvider();

  public final void finishWithToken(String accessToken) {

    // Returns without setting any result if the activity is already finishing.
    if (ActivityUtils.isFinishing(this)) {
      return;
    }

    if (TextUtils.isEmpty(accessToken)) {
      setResult(RESULT_CANCELED);
    } else {

      Intent intent = new Intent();
      intent.putExtra("EXTRA_ACCESS_TOKEN", accessToken);
      intent.putExtra("EXTRA_PROVIDER", getProvider());
      setResult(RESULT_OK, intent);
    }

    finish();
  }
}
