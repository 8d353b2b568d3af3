package com.velmevia.mobile.network.impl.v3.payment;

/**
 * Result of a v3 ticket payment (PSApiSeldaLix.payTicket, PSApiV3.paymentInfo and the payment web
 * page's success JSON); couSeq is the purchased ticket.
 */
public class PaymentResult {
    public long couSeq;

    @Override
    public String toString() {
        return "PaymentResult{couSeq=" + couSeq + '}';
    }
}
