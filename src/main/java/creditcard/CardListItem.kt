/*
 * Shows the card at index as a CreditCardItem, with its edit and remove callbacks sent to the view
 * model.
 */
package creditcard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.CardListItem(
    cards: List<CreditCard>,
    viewModel: CreditCardManageViewModel,
    index: Int
) {
    val card = cards[index]
    CreditCardItem(card, EditCardHandler(viewModel), RemoveCardHandler(viewModel))
}
