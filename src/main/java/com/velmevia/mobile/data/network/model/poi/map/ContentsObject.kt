/*
 * A titled group of key–value pairs that asSectionItems turns into one SectionItem.
 */
package com.velmevia.mobile.data.network.model.poi.map

data class ContentsObject(val title: String, val contents: List<ContentValue>)
