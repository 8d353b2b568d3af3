/*
 * Wraps onImageClick in a no-argument callback that passes the captured list and index.
 */
package partner.map

import app.ticket2.TicketImage as PhotoItem

inline fun ImageSlotContent(
    crossinline onImageClick: (List<PhotoItem>, Int) -> Unit,
    images: List<PhotoItem>,
    index: Int
): () -> Unit = {
    onImageClick(images, index)
}
