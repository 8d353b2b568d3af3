/*
 * Holds a list of autopay park sequence numbers and the email address a receipt goes to.
 */
package com.velmevia.mobile.data.network.protocol.autopay;

public class ReceiptParams {

    public Long[] autopayParkSeqs;
    public String receiptEmail;

}
