/*
 * Read-only holder for a main notice: a long sequence, a url, a redirect url and a boolean.
 * Getters exist for the sequence, url and boolean, and toString prints all four.
 */
package com.velmevia.mobile.network.impl.info;

public class MainNotice {

    private long mainNoticeSeq;
    private String url;
    private String redirectUrl;
    private boolean is;

    public long getMainNoticeSeq() {
        return mainNoticeSeq;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the field named is; the getter's name differs from the field's.
     */
    public boolean isFlag() {
        return is;
    }

    @Override
    public String toString() {
        return "MainNotice{" +
                "mainNoticeSeq=" + mainNoticeSeq +
                ", url='" + url + '\'' +
                ", redirectUrl='" + redirectUrl + '\'' +
                ", is=" + is +
                '}';
    }
}
