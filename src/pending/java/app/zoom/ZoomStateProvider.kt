/*
 * Exposes the result of source.j() as a no-argument function.
 */
package app.zoom

class ZoomStateProvider(private val source: n6.b_2) : () -> Any? {
  override fun invoke(): Any? {
    return source.j()
  }
}
