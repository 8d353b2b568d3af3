/*
 * Click callback bound to one step item, which it passes to the view model's onStepSelect.
 */
package com.velmevia.mobile.parkinglot.reg

class StepTypeSelector(
    private val state: StepSharingViewModel,
    private val selectedType: StepSharingViewModel.StepItem,
) : () -> Unit {
    override fun invoke() {
        state.onStepSelect(selectedType)
    }
}
