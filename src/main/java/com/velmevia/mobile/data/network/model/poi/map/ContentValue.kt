/*
 * One key–value text pair that asSectionItems copies into a ContentItem.
 */
package com.velmevia.mobile.data.network.model.poi.map

data class ContentValue(val key: String, val value: String)
