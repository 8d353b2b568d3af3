// Stand-in for the Kakao SDK (not served by any registry): the SDK-wide settings the app fills in at
// start-up (servers, logging, approval type, app identity) and the Kakao clients read.
package com.kakao.sdk.common;

import com.kakao.sdk.common.model.ApplicationContextInfo;
import com.kakao.sdk.common.model.ApprovalType;
import com.kakao.sdk.common.model.ServerHosts;

public final class KakaoSdk {
    public static ServerHosts hosts;
    public static boolean loggingEnabled;
    public static ApprovalType approvalType;
    public static ApplicationContextInfo applicationContextInfo;

    private KakaoSdk() {
    }
}
