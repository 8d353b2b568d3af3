package app.gifticon

/**
 * Suspends on snackbarState.show() and returns its result.
 */
internal suspend fun DismissEffect(
    snackbarState: androidx.compose.material.ModalBottomSheetState,
) = snackbarState.show()
