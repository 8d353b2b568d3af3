/*
 * Empty marker type shared by monthly payment parameter classes such as PaymentMonthlyCardParams.
 */
package com.velmevia.mobile.data.network.protocol.ticket

interface PaymentMonthlyParams
