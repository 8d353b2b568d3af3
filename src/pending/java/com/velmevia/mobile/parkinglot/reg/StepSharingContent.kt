/*
 * Composable wrapper that draws the screen by passing the view model to the activity's
 * screenContent.
 */
package com.velmevia.mobile.parkinglot.reg

import androidx.compose.runtime.Composable

class StepSharingContent(
    private val activity: StepSharingActivity,
    private val state: StepSharingViewModel
) {
    @Composable
    operator fun invoke() {
        activity.screenContent(state)
    }
}
