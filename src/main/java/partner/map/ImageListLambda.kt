/*
 * Wraps a callback taking a list of images and an index as a function object, passing both
 * arguments on unchanged.
 */
package partner.map

import app.ticket2.TicketImage as PhotoItem

class ImageListLambda(
    private val onImageSelected: (List<PhotoItem>, Int) -> Unit
) : (List<PhotoItem>, Int) -> Unit {
    override fun invoke(
        images: List<PhotoItem>,
        index: Int
    ) {
        onImageSelected.invoke(images, index)
    }
}
