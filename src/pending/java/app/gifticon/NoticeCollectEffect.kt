package app.gifticon

/**
 * Suspends on snackbarState.c() and returns its result.
 */
internal suspend fun NoticeCollectEffect(
    snackbarState: o0.a2_2,
) = snackbarState.c()
