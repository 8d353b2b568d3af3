/*
 * Result of a network call: either the body with its headers, or an error code and message.
 */
package com.velmevia.mobile.data.network.config

import okhttp3.Headers

sealed class ApiResponse {
    data class Success<out T>(val headers: Headers?, val data: T) : ApiResponse()
    data class Failure(val code: Int, val message: String) : ApiResponse()
}
