/*
 * Names the numeric error codes the server sends. getCode(int) maps any code not listed here to
 * UNKNOWN (99999), the same value ApiCallbackV2 uses as its fallback.
 */
package com.velmevia.mobile.data.network.config;

public enum ErrorCode
{
    LOGIN_NOT_EXIST_EMAIL(10100), LOGIN_NOT_EXIST_SOCIAL(10105), SIGN_IN_DORMANT_ACCOUNT(10103),
    SIGN_IN_FACEBOOK_FAIL(10106), SIGN_IN_NAVER_FAIL(10107), SIGN_IN_KAKAO_FAIL(10108),
    SIGN_UP_ALREADY_EXIST_EMAIL(10111), SIGN_UP_ALREADY_EXIST_SNS(10112),
    PHONE_AUTH_LIMIT(10201), TEST_BILLING(10506), CAR_UNPAID(10602), CAR_APPLIED(10606),
    CAR_APPLIED_INACTIVE(10609), CAR_APPLIED_UNPAID(10610),
    UNREGISTER_UNPAID(10607), UNREGISTER_APPLIED(10608), ALREADY_APPLIED(10510),
    OTHER_USER_APPLIED(10511), ALREADY_CAR_OUT(10513), UNPAID_EXIST(10520),
    UNKNOWN(99999)
    ;

    private final int code;

    ErrorCode(int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }

    /**
     * Linear scan over values(), which copies the array on each call. Example: 10103 gives
     * SIGN_IN_DORMANT_ACCOUNT, and 426 gives UNKNOWN.
     */
    public static ErrorCode getCode(int code)
    {
        for (ErrorCode errorCode : ErrorCode.values())
        {
            if (errorCode.getCode() == code)
            {
                return errorCode;
            }
        }
        return UNKNOWN;
    }
}
