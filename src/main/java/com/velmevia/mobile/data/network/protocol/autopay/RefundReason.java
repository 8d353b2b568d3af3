/*
 * Pairs a numeric refund reason code with its free-text message.
 */
package com.velmevia.mobile.data.network.protocol.autopay;

public class RefundReason {

    public int refundReason;
    public String refundReasonMsg;

}
