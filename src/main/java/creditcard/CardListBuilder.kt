/*
 * Fills a lazy list with one CardListItem for each card in the UI state's card list.
 */
package creditcard

import androidx.compose.foundation.lazy.LazyListScope

class CardListBuilder(
    private val state: CreditCardManageViewModel.UiState,
    private val viewModel: CreditCardManageViewModel
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val cards = state.cardList
        // Items get no stable key, and the content type goes through NullKeyFunction, so every
        // row's content type is null.
        scope.items(count = cards.size, key = null, contentType = CardKeyLambda(NullKeyFunction, cards)) { index ->
            CardListItem(cards, viewModel, index)
        }
    }
}
