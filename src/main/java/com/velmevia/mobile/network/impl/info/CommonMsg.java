/*
 * Mutable holder for three message strings: point, test-operation and notice. Each has a plain
 * getter and setter with no checks, and every field stays null until it is set.
 */
package com.velmevia.mobile.network.impl.info;

public class CommonMsg {
    private String pointMsg;
    private String testOperationMsg;
    private String noticeMsg;

    public String getNoticeMsg() {
        return noticeMsg;
    }

    public String getPointMsg() {
        return pointMsg;
    }

    public String getTestOperationMsg() {
        return testOperationMsg;
    }

    public void setNoticeMsg(String noticeMsg) {
        this.noticeMsg = noticeMsg;
    }

    public void setPointMsg(String pointMsg) {
        this.pointMsg = pointMsg;
    }

    public void setTestOperationMsg(String testOperationMsg) {
        this.testOperationMsg = testOperationMsg;
    }
}
