package app.payment

data class PointInfo(
    val enabled: Boolean = true,
    val total: Int = 0,
    val using: Int = 0,
    val enableAmount: Int = 0
) {
    /**
     * Zero or negative totals count as having no points.
     */
    val hasTotal: Boolean = total > 0

    // Points only count toward the payment while point use is enabled
    val usableAmount: Int = if (!enabled) 0 else using
}
