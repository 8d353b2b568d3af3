/*
 * Click adapter that does not run callback itself; it wraps callback in InvokeCallback and passes
 * that to the registry's dispatch.
 */
package app.zoom

class RegisterCallback(
    private val registry: EventSink,
    private val callback: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        registry.dispatch(InvokeCallback(callback))
    }
}
