package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;

import java.util.regex.Pattern;

/**
 * Static checks on activities and small input helpers shared by the screens.
 */
public final class ActivityUtils {

    /** Same rule as the sign-up email step. */
    public static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[a-zA-Z0-9!#$%&'*_+/=?`{|}~^-]+"
                    + "(?:\\.[a-zA-Z0-9!#$%&'*_+/=?`{|}~^-]+)*"
                    + "@"
                    + "(?:[a-zA-Z0-9-]+\\.)+"
                    + "[a-zA-Z]{2,6}$");

    /**
     * Same rule as the sign-up password step: 8 or more of the listed characters, with at least
     * three of digit, upper case, lower case and special character.
     */
    public static final Pattern PASSWORD_PATTERN = Pattern.compile(
            "^(?:"
                    + "(?=.*\\d)(?=.*[A-Z])(?=.*[a-z])"
                    + "|(?=.*\\d)(?=.*[^A-Za-z0-9])(?=.*[a-z])"
                    + "|(?=.*[^A-Za-z0-9])(?=.*[A-Z])(?=.*[a-z])"
                    + "|(?=.*\\d)(?=.*[A-Z])(?=.*[^A-Za-z0-9])"
                    + ")[A-Za-z\\d!@#$%^&*()_+=]{8,}$");

    /** Domains offered to complete an email address, in the sign-up screen's order. */
    private static final String[] EMAIL_DOMAINS = {
            "gmail.com", "hanmail.net", "hotmail.com", "daum.net",
            "kakao.com", "naver.com", "nate.com", "icloud.com"
    };

    /**
     * True when there is no activity to work with: null, finishing or destroyed. Any other
     * (non-activity) context counts as usable.
     */
    public static boolean isFinishingOrDestroyed(Context context) {
        if (!(context instanceof Activity)) {
            return context == null;
        }
        Activity activity = (Activity) context;
        return activity.isFinishing() || activity.isDestroyed();
    }

    // The names below are the same check as callers across the app know it.

    public static boolean isFinishing(Context context) {
        return isFinishingOrDestroyed(context);
    }

    public static boolean isFinished(Context context) {
        return isFinishingOrDestroyed(context);
    }

    public static boolean isDestroyed(Context context) {
        return isFinishingOrDestroyed(context);
    }

    public static boolean isClosing(Context context) {
        return isFinishingOrDestroyed(context);
    }

    public static boolean isBlocked(Context context) {
        return isFinishingOrDestroyed(context);
    }

    public static boolean isUnavailable(Context context) {
        return isFinishingOrDestroyed(context);
    }

    public static boolean isInvalid(Context context) {
        return isFinishingOrDestroyed(context);
    }

    public static boolean isActivityGone(Context context) {
        return isFinishingOrDestroyed(context);
    }

    public static boolean isActivityUnusable(Context context) {
        return isFinishingOrDestroyed(context);
    }

    public static boolean isActivityUnavailable(Context context) {
        return isFinishingOrDestroyed(context);
    }

    public static boolean isActivityInvalid(Context context) {
        return isFinishingOrDestroyed(context);
    }

    public static boolean isActivityFinishing(Context context) {
        return isFinishingOrDestroyed(context);
    }

    /** Large-screen devices: smallest width of 600dp or more. */
    public static boolean isTablet(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600;
    }

    /** The platform's per-app device id (Settings.Secure.ANDROID_ID). */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The rest of a known domain that starts with what was typed after '@'; "" when the text has
     * no single '@', nothing after it, or no domain matches. For example "kim@na" gives "ver.com".
     */
    public static String emailDomainSuggestion(CharSequence text) {
        String[] parts = String.valueOf(text).split("@", -1);
        if (parts.length != 2 || parts[1].isEmpty()) {
            return "";
        }
        String typed = parts[1];
        for (String domain : EMAIL_DOMAINS) {
            if (domain.startsWith(typed)) {
                return domain.substring(typed.length());
            }
        }
        return "";
    }
}
