package com.velmevia.mobile.data.network.model.user.asset.point

import com.velmevia.mobile.data.network.model.user.asset.summary.PointSummary

/**
 * GET /user/asset/point: the user's point amounts; point is null when the server sends none.
 */
data class PointResult(
    val point: PointSummary?
)
