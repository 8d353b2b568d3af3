package app.gifticon

/**
 * Suspends on snackbarState.e() and returns its result.
 */
internal suspend fun DismissEffect(
    snackbarState: o0.a2_2,
) = snackbarState.e()
