package bookmark

import data.BookMarkEntity
import log.AppLog

internal suspend fun updateBookMarksCoroutine(viewModel: BookMarkViewModel) {
    val repository = viewModel.repository ?: return

    val uiStateFlow = viewModel.uiStateFlow
    val currentState = uiStateFlow.value

    val items = currentState.bookMarkItems
    // The list is stored reversed, so with three items the last one shown gets order 0 and the
    // first gets order 2.
    val localItems =
        if (items.size <= 1) {
            items.toList()
        } else {
            items.reversed()
        }

    AppLog.e("BookMarkRepository.update() --> items : $localItems")

    // Several display fields are stored in differently named entity columns, for example address
    // goes into createDt.
    repository.insertAll(bookMarkItems = localItems.mapIndexed { index, item ->
        BookMarkEntity(
            category = item.type.name,
            keyId = item.seq,
            keyName = item.title,
            createDt = item.address,
            desc = item.latitude,
            image = item.longitude,
            order = index
        )
    })
}
