/*
 * Zero-argument callback that forwards the Bookmark auto-billing event to its handler.
 */
package app.ticket2

class BookmarkAction(private val onAction: (MyTicketDetailViewModel.AutoBillingEvent) -> Unit) :
    () -> Unit {
    override fun invoke() {
        onAction(MyTicketDetailViewModel.AutoBillingEvent.Bookmark)
    }

}
