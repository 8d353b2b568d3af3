/*
 * Picks the body shown under the header: an empty-state label when there are no cards, otherwise a
 * scrolling list of them.
 */
package creditcard

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.zoom.TextLabel
import com.velmevia.mobile.R

@Composable
fun ColumnScope.CardListCrossfade(
    isEmpty: Boolean,
    state: CreditCardManageViewModel.UiState,
    viewModel: CreditCardManageViewModel
) {
    if (isEmpty) {
        // The label pairs an empty-card image with a two-line message saying no card is
        // registered.
        TextLabel(R.drawable.img_empty_card, 48, "등록된 카드가 없습니다.\n카드를 추가해 주세요.")
    } else {
        // weight(1f) is available only because this function is declared on ColumnScope.
        LazyColumn(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp).weight(1f), content = CardListBuilder(state, viewModel))
    }
}
