/*
 * Holds one int noticeSeq, with an explicit no-argument constructor and a getter; toString prints
 * Notice{noticeSeq=N}.
 */
package com.velmevia.mobile.network.impl.info;

public class Notice {
    private int noticeSeq;

    public Notice() {
    }

    public int getNoticeSeq() {
        return noticeSeq;
    }

    @Override
    public String toString() {
        return "Notice{" +
                "noticeSeq=" + noticeSeq +
                '}';
    }

}
