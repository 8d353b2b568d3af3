/*
 * Converts a list of ContentsObject into a SectionItem array, copying each title and each
 * key–value pair into new objects. The JvmName fixes the class name Java callers use,
 * POIDetailResultKt.
 */
@file:JvmName("POIDetailResultKt")

package com.velmevia.mobile.data.network.model.poi.map

import com.velmevia.mobile.network.impl.v3.models.ContentItem
import com.velmevia.mobile.network.impl.v3.models.SectionItem

/**
 * Order is kept and an empty list gives an empty array; e.g. objects holding 3 and 0 pairs give
 * two sections, the second with an empty contents array.
 */
fun List<ContentsObject>.asSectionItems(): Array<SectionItem> {
    val result = mutableListOf<SectionItem>()
    this.forEach { contentsObject ->
        SectionItem().apply {
            title = contentsObject.title
            // A mutable list is built and then turned into the array type that
            // SectionItem.contents takes.
            contents = mutableListOf<ContentItem>().apply {
                contentsObject.contents.forEach { contentValue ->
                    add(ContentItem().apply {
                        key = contentValue.key
                        value = contentValue.value
                    })
                }
            }.toTypedArray()
        }.let { result.add(it) }
    }
    return result.toTypedArray()
}
