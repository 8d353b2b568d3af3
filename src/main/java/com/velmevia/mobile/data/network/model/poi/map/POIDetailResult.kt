/*
 * A sealed marker interface, so its implementations must be in this module and package.
 */
package com.velmevia.mobile.data.network.model.poi.map

sealed interface POIDetailResult
