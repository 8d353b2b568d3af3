/*
 * Wraps a single long user sequence number that toString prints.
 */
package com.velmevia.mobile.data.network.model.user;

public class UserSeq {
    public long userSeq;

    @Override
    public final String toString() {
        return "UserSeq{" +
                "userSeq=" + userSeq +
                '}';
    }
}
