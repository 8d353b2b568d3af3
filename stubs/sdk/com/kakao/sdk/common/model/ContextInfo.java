// Stand-in for the Kakao SDK (not served by any registry): what the SDK tells Kakao about the running app.
package com.kakao.sdk.common.model;

public interface ContextInfo {
    String getKaHeader();
}
