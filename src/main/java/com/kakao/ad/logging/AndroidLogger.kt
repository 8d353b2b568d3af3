/*
 * Routes each log call to Android's Log under one fixed tag, mapping levels 32, 16, 8, 4 and 2 to
 * verbose through error; any other level is dropped.
 */
package com.kakao.ad.logging

import android.util.Log

class AndroidLogger : Logger {

    private val tag: String = "KakaoAdTracker"

    override fun log(level: Int, message: String, throwable: Throwable?) {
        when (level) {
            32 -> Log.v(tag, message, throwable)
            16 -> Log.d(tag, message, throwable)
            8 -> Log.i(tag, message, throwable)
            4 -> Log.w(tag, message, throwable)
            2 -> Log.e(tag, message, throwable)
        }
    }
}
