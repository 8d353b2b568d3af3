// Stand-in for the Kakao SDK (not served by any registry): the app's Kakao client identity.
package com.kakao.sdk.common.model;

public interface ApplicationInfo {
    String getClientId();

    String getRedirectUri();
}
