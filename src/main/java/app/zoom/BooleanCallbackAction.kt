/*
 * Turns a Boolean callback into an action that always reports false.
 */
package app.zoom

internal class BooleanCallbackAction(private val onResult: (Boolean) -> Unit) : () -> Unit {
  override fun invoke() {
    onResult(false)
  }
}
