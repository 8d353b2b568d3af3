/*
 * Function object that forwards each invocation unchanged to the wrapped onClick.
 */
package app.zoom

class InvokeCallback(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClick.invoke()
    }
}
