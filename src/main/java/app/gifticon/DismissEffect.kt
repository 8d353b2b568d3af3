package app.gifticon

/**
 * Suspends on snackbarState.hide() and returns its result.
 */
internal suspend fun DismissEffect(
    snackbarState: androidx.compose.material.ModalBottomSheetState,
) = snackbarState.hide()
