/*
 * Forwards a tapped notice id to the view model's selectDetail.
 */
package app.notice

internal class NoticeIdHandler(
    private val viewModel: NoticeListViewModel
) : Function1<Long, Unit> {
    override fun invoke(noticeId: Long) {
        viewModel.selectDetail(noticeId)
    }
}
