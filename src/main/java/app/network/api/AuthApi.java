/*
 * Declares the account endpoints as a Retrofit interface: login, sign-up, phone code send and
 * verify, password recovery, token refresh, duplicate checks and dormant-account restore. Retrofit
 * builds the implementation, and each method only returns a Call. No request is sent until that
 * Call is executed or enqueued, and each Call runs once. Every reply is decoded into a
 * BaseResponseV2 envelope whose payload type depends on the endpoint.
 */
package app.network.api;

import com.velmevia.mobile.data.network.model.user.AuthCode;
import com.velmevia.mobile.data.network.model.user.AuthToken;
import com.velmevia.mobile.data.network.model.user.RestoreProgress;
import com.velmevia.mobile.data.network.model.user.SignUpResult;
import com.velmevia.mobile.data.network.model.user.UserSeq;
import com.velmevia.mobile.data.network.protocol.BaseResponseV2;
import com.velmevia.mobile.data.network.protocol.user.code.Phone;
import com.velmevia.mobile.data.network.protocol.user.code.VerifyPhone;
import com.velmevia.mobile.data.network.protocol.user.config.Email;
import com.velmevia.mobile.data.network.protocol.user.config.SocialCheck;
import com.velmevia.mobile.data.network.protocol.user.login.LoginEmail;
import com.velmevia.mobile.data.network.protocol.user.login.LoginSocial;
import com.velmevia.mobile.data.network.protocol.user.signup.SignUpEmail;
import com.velmevia.mobile.data.network.protocol.user.signup.SignUpSocial;
import com.velmevia.mobile.data.network.protocol.user.token.RefreshToken;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AuthApi {
    /**
     * Every path here starts with a slash, so Retrofit resolves it against the host of the base
     * URL and drops any path the base URL carries.
     */
    @POST("/user/login")
    Call<BaseResponseV2<AuthToken>> loginWithEmail(@Body LoginEmail loginData);

    @POST("/user/login/social")
    Call<BaseResponseV2<AuthToken>> loginWithSocial(@Body LoginSocial loginData);

    @POST("/user/sign-up/email")
    Call<BaseResponseV2<SignUpResult>> signUpWithEmail(@Body SignUpEmail joinData);

    @POST("/user/sign-up/social")
    Call<BaseResponseV2<SignUpResult>> signUpWithSocial(@Body SignUpSocial joinData);

    @POST("/user/code/send")
    Call<BaseResponseV2<AuthCode>> sendPhoneCode(@Body Phone data);

    @POST("/user/code/verify")
    Call<BaseResponseV2<AuthCode>> verifyPhoneCode(@Body VerifyPhone data);

    @POST("/user/password/find")
    Call<BaseResponseV2<Object>> findPassword(@Body Email data);

    @POST("/user/token/refresh")
    Call<BaseResponseV2<AuthToken>> refreshToken(@Body RefreshToken refreshToken);

    @POST("/user/duplicate-check/email")
    Call<BaseResponseV2<Object>> checkEmailDuplicate(@Body Email data);

    @POST("/user/duplicate-check/social")
    Call<BaseResponseV2<Object>> checkSocialDuplicate(@Body SocialCheck data);

    /**
     * These two dormant-account methods are the only ones here that take an Authorization header,
     * and the caller passes its full value on each call.
     */
    @GET("/user/dormant/status")
    Call<BaseResponseV2<RestoreProgress>> getDormantRestoreStatus(@Header("Authorization") String authorization);

    @POST("/user/dormant/restore")
    Call<BaseResponseV2<UserSeq>> restoreDormantAccount(@Header("Authorization") String authorization);
}
