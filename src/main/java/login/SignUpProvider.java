/*
 * Defines each sign-up option with the resource ids its button uses: a brand color, an icon, a
 * background color, a label and a text color. fromName maps a name to its constant without regard
 * to case.
 */
package login;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.velmevia.mobile.R;

public enum SignUpProvider {

    NAVER(
            R.color.naver,
            R.drawable.img_logo_naver_24,
            R.color.bg010,
            R.string.sign_up_with_naver,
            R.color.text010
    ),
    KAKAO(
            R.color.kakao,
            R.drawable.img_logo_kakao_24,
            R.color.kakao_logo_color,
            R.string.sign_up_with_kakao,
            R.color.text090
    ),
    FACEBOOK(
            R.color.facebook,
            R.drawable.img_logo_facebook_24,
            R.color.bg010,
            R.string.sign_up_with_facebook,
            R.color.text010
    ),
    EMAIL(
            R.color.bg020,
            R.drawable.img_mail_24,
            R.color.text050,
            R.string.sign_up_with_email,
            R.color.text090
    );

    /**
     * Has no resource annotation, though the constructor takes it as a color resource id.
     */
    public final int brandColor;

    @DrawableRes
    public final int iconRes;

    @ColorRes
    public final int backgroundColor;

    @StringRes
    public final int labelRes;

    @ColorRes
    public final int textColor;

    /**
     * The constants above pass arguments by position in this order: brand color, icon, background
     * color, label, text color. Swapping two color ids still compiles.
     */
    SignUpProvider(@ColorRes final int brandColor,
              @DrawableRes int iconRes,
              @ColorRes final int backgroundColor,
              @StringRes int labelRes,
              @ColorRes int textColor) {
        this.brandColor = brandColor;
        this.iconRes = iconRes;
        this.backgroundColor = backgroundColor;
        this.labelRes = labelRes;
        this.textColor = textColor;
    }

    @Nullable
    public static SignUpProvider fromName(@NonNull  String name) {
        for (SignUpProvider value : values()) {
            if (value.name().equalsIgnoreCase(name)) {
                return value;
            }
        }
        return null;
    }

}
