/*
 * Handles the result of the profile fetch for the profile screen. On a response it saves the
 * profile, fills the email, phone and card rows, shows the guide card when notices exist, loads
 * the thumbnail, and sets the login icon and bold name from stored preferences. With no response
 * it shows the error's message, or a fixed fallback, in a toast anchored to the profile image.
 */
package profile;

import android.text.TextUtils;
import android.widget.ImageView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.user.profile.CardBill;
import com.velmevia.mobile.data.network.model.user.profile.Profile;
import com.velmevia.mobile.data.network.protocol.Error;
import com.velmevia.mobile.profile.InfoItem;
import com.velmevia.mobile.profile.ProfileActivity;

import feedback.ToastHelper;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import login.SignUpProvider;

import app.common.AppPreferences;
import app.common.ViewUtils;

public final class ProfileLoadCallback extends ApiCallbackV2 {
    public final ProfileActivity activity;

    public ProfileLoadCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Object response, Error error) {
        Profile profileResponse = (Profile)response;
        ProfileActivity profileActivity = this.activity;
        if (profileResponse != null) {
            profileActivity.preferences.saveProfile(profileResponse);
            boolean flag;
            AppPreferences preferences = profileActivity.preferences;
            preferences.saveProfile(profileResponse);
            flag = true;
            // emailLogin ends up true only when the login type is EMAIL.
            SignUpProvider loginType = profileResponse.getUserAuth().getLoginType();
            SignUpProvider emailLoginType = SignUpProvider.EMAIL;
            if (loginType != emailLoginType) {
                flag = false;
            }

            profileActivity.emailLogin = flag;
            profileActivity.updateInfoItem(InfoItem.InfoType.EMAIL, profileResponse.getEmail(), null);
            String phone = profileResponse.getPhone();

            if (!TextUtils.isEmpty(phone)) {
                // keep digits only, then format as 3-3-n or 3-4-n
                Pattern p = Pattern.compile("\\D");
                String originalTxt = phone;
                Matcher m = p.matcher(originalTxt);
                String replacedTxt = m.replaceAll("");
                // E.g. "010 1111 2222" strips to 11 digits and becomes 010-1111-2222, while the 10
                // digits 0211112222 become 021-111-2222. Fewer than 7 digits match neither
                // pattern, so they stay unformatted.
                phone = replacedTxt.replaceFirst((replacedTxt.length() <= 10) ? "(\\d{3})(\\d{3})(\\d+)" : "(\\d{3})(\\d{4})(\\d+)", "$1-$2-$3");
            }

            profileActivity.updateInfoItem(InfoItem.InfoType.PHONE, phone, null);
            String extraText = null;
            String cardText = null;
            List<CardBill> cardBills = profileResponse.getCardBills();
            // The row shows the first card: its nickname, or the card name when the nickname is
            // empty or only whitespace. Three cards add "외 2개" as extra text. With no cards, both
            // texts stay null.
            if (cardBills.isEmpty() != true) {
                CardBill cardBill = cardBills.get(0);
                if (cardBill != null) {
                    if (TextUtils.isEmpty(cardBill.getNickName()) || TextUtils.isEmpty(cardBill.getNickName().trim())) {
                        cardText = cardBill.getCardName();
                    } else {
                        cardText = cardBill.getNickName();
                    }

                    int extraCount = cardBills.size() - 1;
                    if (extraCount > 0) {
                        extraText = String.format(Locale.getDefault(), "외 %d개", new Object[]{extraCount});
                    }
                }
            }

            InfoItem.InfoType cardType = InfoItem.InfoType.CARD;
            profileActivity.updateInfoItem(cardType, cardText, extraText);
            // The guide card is visible only when noticeCount is positive.
            if (profileResponse.getNoticeCount() > 0) {
                flag = true;
            } else {
                flag = false;
            }

            ViewUtils.setVisible(profileActivity.guideCard, flag);
            profileActivity.loadProfileImage(profileResponse.getProfileThumbnail());
            ImageView iconView = profileActivity.loginTypeIcon;
            int iconRes;

            // The icon follows a fixed order of checks, Kakao, Facebook, then Naver, and shows
            // email when none of the flags is set.
            if (profileActivity.preferences.prefs.getBoolean("userKakao", false)) {
                iconRes = R.drawable.img_login_kakao_18;
            } else if (profileActivity.preferences.prefs.getBoolean("userFacebook", false)) {
                iconRes = R.drawable.img_login_facebook_18;
            } else if (profileActivity.preferences.prefs.getBoolean("userNaver", false)) {
                iconRes = R.drawable.img_login_naver_18;
            } else {
                iconRes = R.drawable.img_login_email_18;
            }

            iconView.setImageResource(iconRes);
            String userName = profileActivity.preferences.prefs.getString("userName", null);
            profileActivity.nameView.setText(userName);
            // The name comes from preferences, not from the response, and getTypeface is given
            // that text along with the BOLD weight.
            profileActivity.nameView.setTypeface(ViewUtils.getTypeface(profileActivity, userName, ViewUtils.FontWeight.BOLD));
        } else {
            String message;
            if (error != null) {
                message = error.messageOr("프로필을 조회할 수 없습니다.");
            } else {
                message = "프로필을 조회할 수 없습니다.";
            }

            ToastHelper.showWithAnchor(profileActivity.profileImage, message, null);
        }

    }
}
