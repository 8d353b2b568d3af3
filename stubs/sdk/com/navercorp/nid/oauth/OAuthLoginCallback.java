// Stand-in for the Naver login SDK (not served by any registry): result of a Naver OAuth call.
package com.navercorp.nid.oauth;

public interface OAuthLoginCallback {
    void onSuccess();

    void onFailure(int httpStatus, String message);

    void onError(int errorCode, String message);
}
