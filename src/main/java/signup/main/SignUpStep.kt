/*
 * Numbers the sign-up steps; IndexProvider's index returns each step's code unchanged, FINISH
 * being -1.
 */
package signup.main

import app.zoom.IndexProvider

enum class SignUpStep(val code: Int) : IndexProvider {
    FINISH(-1),
    INPUT_INFO(1),
    INPUT_PASSWORD(2),
    EULA(3),
    PHONE_AUTH(4),
    REFERRAL(5),
    COMPLETE(6);

    override val index: Int
        get() = code
}
