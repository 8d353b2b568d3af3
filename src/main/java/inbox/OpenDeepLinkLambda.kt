/*
 * Requests the next page for the selected category. It picks the notice or event list state, then
 * calls fetchList with that state's type, nextKey and lastReadAt. The call is made only when
 * nextKey is neither null nor empty.
 */
package inbox

import com.velmevia.mobile.profile.inbox.InboxCategory

internal class OpenDeepLinkLambda(
    private val viewModel: InboxViewModel
) : () -> Unit {
    override fun invoke() {
        val state = viewModel.uiState.value

        // 현재 탭에 해당하는 데이터 가져오기
        val currentData = when (state.selectedType) {
            InboxCategory.NOTICE -> state.noticeValue
            InboxCategory.EVENT -> state.eventValue
        }

        // 다음 페이지 키가 존재하면 fetchList 호출
        currentData.nextKey?.takeIf { it.isNotEmpty() }?.let { nextKey ->
            viewModel.fetchList(
                type = currentData.type,
                nextKey = nextKey,
                lastReadAt = currentData.lastReadAt
            )
        }
    }
}
