/*
 * Holds a dormant account's sign-in type, credentials and tokens. It is marked for Parceler so
 * LoginActivity can wrap it into an intent, and any new field must also be added to
 * DormantAccount$$Parcelable.
 */
package com.velmevia.mobile.intro.dormant.data;

import androidx.annotation.NonNull;

import app.util.AppUtils;

import org.parceler.Parcel;

import login.SignUpProvider;

@Parcel
public class DormantAccount {

    public String       dormantAccessToken;
    public SignUpProvider signType;
    public String       email;
    public String       password;
    public String       accessToken;

    /**
     * Returns "Bearer " followed by the dormant token, so "abc" gives "Bearer abc". A null or
     * empty token gives an empty string instead of a bare "Bearer ".
     */
    public String getBearerToken() {
        if (this.dormantAccessToken != null && this.dormantAccessToken.length() > 0) {
            return String.format("Bearer %s", this.dormantAccessToken);
        }
        return "";
    }

    @NonNull
    @Override
    public String toString() {
        return AppUtils.appendTwo(new StringBuilder()
                .append("DormantAccount{")
                .append("dormantAccessToken=")
                .append('\'')
                .append(dormantAccessToken)
                .append('\'')
                .append(", signType=")
                .append(signType)
                .append(", email='")
                .append(email)
                .append('\'')
                .append(", password='")
                .append(password)
                .append('\'')
                .append(", accessToken='"), accessToken, "'}"
        );
    }
}
