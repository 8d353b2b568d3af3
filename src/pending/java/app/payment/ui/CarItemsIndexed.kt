/*
 * Item content for a lazy list of ParkingTime rows, driven through the Composer directly. A call
 * may skip when the composer allows; otherwise it shows cars[index] through ParkingTimeItem,
 * active when equal to selectedCar.value, with 6dp spacers: for three cars, index 0 gets one above
 * and below, index 1 only below, index 2 none. The callback given to ParkingTimeItem writes its
 * argument into selectedCar and lives in a remembered slot.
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
import app.payment.ParkingTime

class CarItemsIndexed(
    val cars: List<ParkingTime>,
    val selectedCar: MutableState<ParkingTime?>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Composable
    public override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var realDirtyMask = changed;
        // When the caller set none of the bits under 0b01110000, the composer is asked whether
        // index changed, and 0b00100000 or 0b00010000 is recorded.
        if (changed and 0b01110000 == 0) {
            realDirtyMask = realDirtyMask or if (composer.changed(index)) {
                0b00100000
            } else {
                0b00010000
            }
        }
        // Skipping needs bits 0b00010000 and 0b10000000 set and the other masked bits clear;
        // changed = 0 with an unchanged index gives 0b00010000, which fails, so the body runs.
        if (realDirtyMask and 0b1011010001 == 0b0010010000 && composer.skipping) {
            composer.skipToGroupEnd();
        } else {
            composer.startReplaceableGroup(645494846);
            if (index == 0) {
                Spacer(Modifier.height(6.dp));
            }
            composer.endReplaceableGroup();
            @Suppress("NAME_SHADOWING") val cars = cars;
            val car = cars[index];
            @Suppress("NAME_SHADOWING") val selectedCar = selectedCar;
            val isActive = selectedCar.value == car;
            composer.startReplaceableGroup(1157296644);
            val invalid = composer.changed(selectedCar);
            var value = composer.rememberedValue();
            // rememberedValue is Composer.Empty on first composition; a changed selectedCar also
            // rebuilds the callback so it never writes into an old state object.
            if (invalid || value == Composer.Empty) {
                value = object : Function1<ParkingTime, Unit> {
                    public override fun invoke(
                        selected: ParkingTime
                    ) {
                        selectedCar.value = selected;
                        return Unit;
                    }
                };
                composer.updateRememberedValue(value);
            }
            composer.endReplaceableGroup();
            ParkingTimeItem(
                carTime = car,
                isActive = isActive,
                onItemSelected = value as Function1<ParkingTime, Unit>,
                composer = composer,
                changed = 0
            );
            if (index < cars.size - 1) {
                Spacer(Modifier.height(6.dp));
            }
        }
        return Unit;
    }
}
