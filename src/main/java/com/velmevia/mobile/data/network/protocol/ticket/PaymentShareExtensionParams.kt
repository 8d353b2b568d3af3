/*
 * Memberless marker type that the share extension parameter classes implement.
 */
package com.velmevia.mobile.data.network.protocol.ticket

interface PaymentShareExtensionParams
