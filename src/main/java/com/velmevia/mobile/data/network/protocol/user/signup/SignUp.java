/*
 * Abstract base for SignUpEmail and SignUpSocial, holding the phone verification sequence, user
 * name, referral code, device fields and the three marketing consent flags.
 */
package com.velmevia.mobile.data.network.protocol.user.signup;

public abstract class SignUp {

    public long authCodeSeq;
    public String phone;
    public String userName;
    public String referralCode;
    public String deviceType;
    public String version;
    public String deviceToken;

    public boolean isAgreedMarketingSms;
    public boolean isAgreedMarketingEmail;
    public boolean isAgreedMarketingPush;

}
