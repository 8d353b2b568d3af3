package app.zoom

internal suspend fun s1.c_2.awaitSecondDown(
  firstDown: s1.v_2
): s1.v_2? {
  // Returns null when no qualifying down arrives before the timeout.
  return withTimeoutOrNull(viewConfiguration.b()) {
    // Ignore downs that come sooner than the minimum double-tap interval.
    val minUptime = firstDown.b + viewConfiguration.b()
    var event: s1.v_2
    // Earlier downs are consumed and skipped, not returned.
    do {
      event = b0.c1_2.c(this)
    } while (event.b < minUptime)
    event
  }
}
