/*
 * Wraps a lambda as a function object; invoking it runs the lambda.
 */
package app.ticket2

/**
 * 콜백 실행
 */
class InvokeAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
