/*
 * Toggles the bookmark for the ticket's parking lot using one snapshot of the view model state. It
 * derives a POI category and a display name, then removes or inserts through the bookmark
 * repository and writes the new flag and toast fields back.
 */
package app.ticket2

import bookmark.BookMarkItem
import com.velmevia.mobile.main.maps.model.PoiTypeFlag
import kotlinx.coroutines.flow.update

private class BookmarkClickCoroutine(private val viewModel: MyTicketDetailViewModel) {
    suspend fun run() {
        val current = viewModel.state.value
        // Only the third POI code is a shared lot; everything else is bookmarked as a partner lot
        val poiType = when (current.poiCode.ordinal) {
            2 -> PoiTypeFlag.SHARE
            else -> PoiTypeFlag.PARTNER
        }
        val ticketInfo = current.ticketInfo
        val baseName = ticketInfo.name
        // A section-ticket action of kind 1 or 2 gets a Korean prefix before the name, so kind 1
        // with name A gives "구획A". Other kinds and non-section actions keep the plain name.
        val displayName = when ((current.ticketActionState as? SectionTicketAction)?.kind?.ordinal) {
            0 -> baseName
            1 -> "구획$baseName"
            2 -> "구간$baseName"
            else -> baseName
        }
        val bookmarkItem = BookMarkItem(
            category = poiType,
            id = ticketInfo.seq,
            name = displayName,
            address = ticketInfo.address,
            lat = ticketInfo.lat,
            lng = ticketInfo.lng
        )
        // A null flag counts as not bookmarked, so that tap inserts.
        val isBookMarked = current.isBookMarked == true
        val nextIsBookMarked: Boolean
        val toastMessage: String
        val repository = viewModel.bookmarkRepository
        if (isBookMarked) {
            // Removal matches on seq, the category name and the same prefixed display name built
            // above.
            repository.remove(ticketInfo.seq, poiType.name, displayName)
            nextIsBookMarked = false
            toastMessage = ""
        } else {
            repository.insert(bookmarkItem)
            nextIsBookMarked = true
            toastMessage = "즐겨찾기에 등록했습니다."
        }
        // The toast is shown only after adding; removal hides it and clears the message.
        viewModel.state.update {
            it.copy(
                isBookMarked = nextIsBookMarked,
                toastState = 0,
                toastShown = nextIsBookMarked,
                toastMessage = toastMessage
            )
        }
    }
}
