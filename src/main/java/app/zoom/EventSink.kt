/*
 * Contract for receiving InvokeCallback events through a single dispatch method.
 */
package app.zoom

interface EventSink {
    fun dispatch(event: InvokeCallback)
}
