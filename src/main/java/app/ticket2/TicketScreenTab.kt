/*
 * The ticket screen's two tabs: Main has index 0, FaqDetail index 1.
 */
package app.ticket2

import app.zoom.IndexProvider

internal enum class TicketScreenTab(private val code: Int) : IndexProvider {
    Main(0),
    FaqDetail(1);

    override val index: Int
        get() = code
}
