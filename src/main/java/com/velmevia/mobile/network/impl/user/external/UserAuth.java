/*
 * Link between a user and one external provider, identified by provider and uid.
 */
package com.velmevia.mobile.network.impl.user.external;

public class UserAuth {
    public long userAuthSeq;
    public long userSeq;
    public String provider;
    public String uid;

    @Override
    public final String toString() {
        return "UserAuth{" +
               "userAuthSeq=" + userAuthSeq +
               ", userSeq=" + userSeq +
               ", provider='" + provider + '\'' +
               ", uid='" + uid + '\'' +
               '}';
    }
}
