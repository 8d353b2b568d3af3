/*
 * Events the card screen sends to handleEvent. Object variants carry no data; the data variants
 * carry a card or a nickname.
 */
package creditcard

sealed class CreditCardAction {
    object Reload : CreditCardAction()
    object AddCard : CreditCardAction()
    data class EditCard(val card: CreditCard) : CreditCardAction()
    data class ModifyCardNickname(val nickname: String?) : CreditCardAction()
    data class RemoveCard(val card: CreditCard) : CreditCardAction()
    object MessageShown  : CreditCardAction()
    object Dismiss : CreditCardAction()
}
