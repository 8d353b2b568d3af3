package app.zoom

import android.os.SystemClock

/**
 * Runs each dispatched click unless the previous one ran less than [intervalMs] ago, so a quick
 * double tap acts only once.
 */
internal class DefaultEventSink(private val intervalMs: Long = 300L) : EventSink {
    private var lastEventMs = 0L

    override fun dispatch(event: InvokeCallback) {
        val now = SystemClock.uptimeMillis()
        if (now - lastEventMs >= intervalMs) {
            lastEventMs = now
            event()
        }
    }
}
