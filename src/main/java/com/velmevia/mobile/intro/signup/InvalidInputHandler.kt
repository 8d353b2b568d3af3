package com.velmevia.mobile.intro.signup

/** 전달받은 텍스트를 실패 결과로 넘겨준다. */
internal class InvalidInputHandler(private val onResult: (Boolean, String) -> Unit) : (String) -> Unit {
    /**
     * The flag is always false, so every text reported here counts as a failure.
     */
    override fun invoke(text: String) {
        onResult(false, text)
    }
}
