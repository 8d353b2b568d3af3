package app.gifticon

/**
 * Suspends on snackbarState.hide() and returns its result.
 */
internal suspend fun NoticeCollectEffect(
    snackbarState: androidx.compose.material.ModalBottomSheetState,
) = snackbarState.hide()
