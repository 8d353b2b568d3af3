/*
 * Empty marker type letting extension payment parameter classes share one type.
 */
package com.velmevia.mobile.data.network.protocol.ticket

interface PaymentMonthlyExtensionParams
