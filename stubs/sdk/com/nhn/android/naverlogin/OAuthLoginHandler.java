// Stand-in for the legacy Naver login SDK (not served by any registry): receives the end of a login.
package com.nhn.android.naverlogin;

public abstract class OAuthLoginHandler {
    public abstract void run(boolean success);
}
