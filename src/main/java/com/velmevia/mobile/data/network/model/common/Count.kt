/*
 * A data class wrapping one integer count.
 */
package com.velmevia.mobile.data.network.model.common

data class Count(
        val count: Int
)
