/*
 * Holds a label, change bits and contents, and on invocation passes them with the current composer
 * to AppCategoryActivity.TextLabel.
 */
package app.zoom

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

class StringContentLambda(
    @JvmField val label: Int,
    @JvmField val changed: Int,
    @JvmField val contents: String
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, flags: Int) {
        // Setting bit 1 forces this call to recompose rather than skip.
        val updatedChanged = RecomposeFlags.updateChangedFlags(this.changed or 1)
        // The incoming flags argument is unused; only the stored change bits are passed on.
        AppCategoryActivity.TextLabel(this.label, updatedChanged, composer, this.contents)
    }
}
