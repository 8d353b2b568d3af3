/*
 * Wraps a list of Gifticon items in a single value.
 */
package app.gifticon

data class GifticonList(val items: List<Gifticon>)
