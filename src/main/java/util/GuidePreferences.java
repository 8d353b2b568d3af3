package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velmevia.mobile.network.impl.user.UserLoginRequest;

/**
 * Session and badge flags read by the older screens, kept in the same preferences file and under
 * the same keys as app.common.AppPreferences, so both always see the same values.
 */
public final class GuidePreferences {
    public final SharedPreferences prefs;

    public GuidePreferences(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean("isLoggedIn", false);
    }

    /**
     * Writes the login flag; logging out also drops the stored user's sequence, token and name.
     */
    public void setLoggedIn(boolean isLoggedIn) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isLoggedIn", isLoggedIn);
        if (!isLoggedIn) {
            editor.remove("userSeq");
            editor.remove("userRememberToken");
            editor.remove("userName");
        }
        editor.apply();
    }

    public String getUserName() {
        return prefs.getString("userName", "");
    }

    /** The stored user's sequence and remember token, as the login API takes them. */
    public UserLoginRequest getLoginRequest() {
        UserLoginRequest request = new UserLoginRequest(prefs.getLong("userSeq", 0));
        request.setRememberToken(prefs.getString("userRememberToken", null));
        return request;
    }

    public boolean hasNewInboxMessage() {
        return prefs.getBoolean("new_inbox", false);
    }

    public void setNoticeRead(boolean isRead) {
        prefs.edit().putBoolean("noticeRead", isRead).apply();
    }
}
