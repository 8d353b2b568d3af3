/*
 * Requests the next page for the currently selected notice type when more items remain on the
 * server.
 */
package app.notice

internal class LoadMoreAction(
    private val viewModel: NoticeListViewModel
) : Function0<Unit> {
    override fun invoke() {
        val state = viewModel.stateFlow.value
        val summaryList = when (state.selectedType) {
            NoticeType.NOTICE -> state.noticeValue
            NoticeType.EVENT -> state.eventValue
        }
        // With offset 0, limit 20 and total 45, the next offset is 20. At offset 40 it would be
        // 60, and 45 > 60 fails, so no request is made.
        val nextPage = summaryList.offset + summaryList.limit
        if (summaryList.total > nextPage) {
            viewModel.updateList(state.selectedType, nextPage)
        }
    }
}
