/*
 * Forwards the dialog's nickname, possibly null, as a ModifyCardNickname action.
 */
package creditcard

class NicknameChanged(private val viewModel: CreditCardManageViewModel): (String?) -> Unit {
    override fun invoke(it:String?) = viewModel.handleEvent(CreditCardAction.ModifyCardNickname(it))
}
