/*
 * Zero-argument action that stores its fixed index into the given MutableState each time it runs.
 */
package app.zoom

import androidx.compose.runtime.MutableState

class SetIndexAction(private val index: Int, private val indexState: MutableState<Int>) :
    () -> Unit {
    override fun invoke() {
        indexState.value = index
    }
}
