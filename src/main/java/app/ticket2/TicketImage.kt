/*
 * Holds an image's URL, dimensions and description, defaulting to empty and zero.
 */
package app.ticket2

data class TicketImage(
    val url: String = "",
    val width: Int = 0,
    val height: Int = 0,
    val desc: String = ""
)
