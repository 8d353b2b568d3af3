/*
 * Lists the detail screen's menu destinations; index is 0 for Main and 1 for every other entry, so
 * those share one index.
 */
package app.ticket2

import app.zoom.IndexProvider

internal enum class TicketDetailMenuItem(private val code: Int) : IndexProvider {
    Main(0),
    MonthlyInfo(1),
    StatusInfo(1),
    ImageDetail(1),
    LocationDetail(1),
    RoadView(1),
    FAQ(1),
    AutoBilling(1);

    override val index: Int
        get() = code
}
