// Stand-in for the Kakao SDK (not served by any registry): the set of Kakao servers the SDK talks to
// (the default set).
package com.kakao.sdk.common.model;

public class ServerHosts {
    public ServerHosts() {
    }
}
