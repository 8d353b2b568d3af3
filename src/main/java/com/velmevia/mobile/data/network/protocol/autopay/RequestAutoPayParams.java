/*
 * Names the bill sequence to pay automatically and the email address for its receipt.
 */
package com.velmevia.mobile.data.network.protocol.autopay;

public class RequestAutoPayParams {

    public long billSeq;
    public String receiptEmail;

}
