/*
 * Flags for free entry and closure, plus optional operation-time text.
 */
package com.velmevia.mobile.data.network.model.poi.map

data class OpenFree(
        val isFree: Boolean,
        val isClosed: Boolean,
        val operationTime: String?
)
