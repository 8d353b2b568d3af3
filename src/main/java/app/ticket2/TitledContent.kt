/*
 * Contract for items that expose a title string and a content string.
 */
package app.ticket2

internal interface TitledContent {
    val title: String
    val content: String
}
