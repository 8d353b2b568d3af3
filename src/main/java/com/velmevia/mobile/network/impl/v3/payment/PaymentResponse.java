/*
 * Binds BaseResponse to PaymentResult as a named, non-generic type.
 */
package com.velmevia.mobile.network.impl.v3.payment;

import com.velmevia.mobile.network.protocol.BaseResponse;

public class PaymentResponse extends BaseResponse<PaymentResult> {
}
