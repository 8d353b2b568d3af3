package app.payment.ui

import androidx.compose.runtime.MutableState
import app.payment.PaymentMethod
import app.payment.PaymentType

// 시티패스 이용권 선택 작업 처리 구현 클래스
class SeldaLixSelectAction(
    private val selectedPass: MutableState<PaymentType?>,
    private val onSeldaLixSelected: (PaymentMethod) -> Unit
) : (PaymentType) -> Unit {
    /**
     * The argument is ignored; the selection is always forced to SeldaLix and the callback always
     * gets PaymentMethod.SeldaLix.
     */
    override fun invoke(it: PaymentType) {
        selectedPass.value = PaymentType.SeldaLix
        onSeldaLixSelected(PaymentMethod.SeldaLix)
    }
}
