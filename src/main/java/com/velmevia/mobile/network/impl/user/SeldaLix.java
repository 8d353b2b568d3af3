/*
 * Plain holder of seven string fields for one user record; even isDeleted and regDate are kept as
 * text, not as a boolean or date.
 */
package com.velmevia.mobile.network.impl.user;

public class SeldaLix {
    public String uid;
    public String isDeleted;
    public String userAuthSeq;
    public String userSeq;
    public String provider;
    public String userEmail;
    public String regDate;
}
