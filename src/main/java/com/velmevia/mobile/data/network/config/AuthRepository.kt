package com.velmevia.mobile.data.network.config

import logging.AppLog

/**
 * Token upkeep for flows that need a fresh access token before they start.
 */
object AuthRepository {
    /**
     * Refreshes the tokens through ServerSettings.refreshToken() on the calling (background)
     * thread, then runs onComplete whatever the outcome; a failed refresh is only logged.
     */
    fun refreshToken(onComplete: () -> Unit) {
        try {
            ServerSettings.refreshToken()
        } catch (e: Exception) {
            AppLog.logException(e)
        }
        onComplete()
    }
}
