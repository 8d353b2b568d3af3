package com.velmevia.mobile.data.network.config

import com.velmevia.mobile.data.network.protocol.Error
import okhttp3.Headers

/**
 * A BaseResponseV2 envelope unwrapped by response(): the raw headers (null when no HTTP response
 * came back), the data and the server or local error.
 */
data class MPResponse<out T>(val headers: Headers?, val data: T?, val error: Error?)
