/*
 * Item content for a lazy list of PredictTime entries: unless the composer lets it skip, it
 * renders items[index] with PredictTimeItem, active when equal to selectedState.value, plus a 6dp
 * spacer before the first row and after each row but the last.
 */
package app.payment.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.payment.PredictTime

class CarListItems(
    val items: List<PredictTime>,
    val selectedState: MutableState<PredictTime?>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Composable
    public override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var realDirtyMask = changed;
        if (changed and 0b01110000 == 0) {
            realDirtyMask = realDirtyMask or if (composer.changed(index)) {
                0b00100000
            } else {
                0b00010000
            }
        }
        if (realDirtyMask and 0b1011010001 == 0b0010010000 && composer.skipping) {
            composer.skipToGroupEnd();
        } else {
            // The first-row spacer sits in its own replaceable group, so rows with and without it
            // keep the following remember slot at the same position.
            composer.startReplaceableGroup(1236106322);
            if (index == 0) {
                Spacer(Modifier.height(6.dp));
            }
            composer.endReplaceableGroup();
            @Suppress("NAME_SHADOWING") val items = items;
            // index must lie within items, or the lookup throws IndexOutOfBoundsException.
            val item = items[index];
            @Suppress("NAME_SHADOWING") val selectedState = selectedState;
            val isActive = selectedState.value == item;
            composer.startReplaceableGroup(1157296644);
            val invalid = composer.changed(selectedState);
            var value = composer.rememberedValue();
            // A SelectedCarSetter is made on first composition or when selectedState changes, and
            // the stored one is reused otherwise.
            if (invalid || value == Composer.Empty) {
                value = SelectedCarSetter(selectedState);
                composer.updateRememberedValue(value);
            }
            composer.endReplaceableGroup();
            PredictTimeItem(
                carTime = item,
                isActive = isActive,
                onItemSelected = value as Function1<PredictTime, Unit>,
                composer = composer,
                changed = 0b00001000
            );
            if (index < items.size - 1) {
                Spacer(Modifier.height(6.dp));
            }
        }
        return Unit;
    }
}
