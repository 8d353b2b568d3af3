package com.velmevia.mobile.data.network.config

/**
 * Outcome of a request as the flows and repositories hand it on: the data, or a code with the
 * text to show (description, read back as message).
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()

    data class Failure(val code: Int, val description: String?) : Result<Nothing>() {
        val message: String
            get() = description ?: ""
    }
}
