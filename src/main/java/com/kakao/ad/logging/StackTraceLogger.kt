/*
 * Sends log messages to the shared AdLogWriter; when a throwable is given, its full stack trace
 * follows the message after a newline, so one write carries both.
 */
package com.kakao.ad.logging

import android.util.Log
import com.kakao.ad.log.AdLogWriter

class StackTraceLogger : Logger {

    private val writer : AdLogWriter = AdLogWriter.getInstance()

    override fun log(level: Int, message: String, throwable: Throwable?) {
        if (throwable == null) {
            writer.write(message)
        } else {
            val throwableStr: String = Log.getStackTraceString(throwable)
            val logMsg: StringBuilder = StringBuilder()
            logMsg.append(message)
                .append("\n")
                .append(throwableStr)
            writer.write(logMsg.toString())
        }
    }
}
