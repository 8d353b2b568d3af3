package com.velmevia.mobile.data.network.model.user.profile

import com.velmevia.mobile.R
import login.SignUpProvider

data class UserAuth(
    val isKakao: Boolean,
    val isNaver: Boolean,
    val isFacebook: Boolean,
    val isSeldalix: Boolean,
    val isApple: Boolean
) {
    /**
     * When several flags are true, Kakao wins over Facebook, and Facebook wins over Naver.
     * Seldalix and Apple have no case of their own and fall through to EMAIL.
     */
    val loginType: SignUpProvider
        get() = when {
            isKakao -> SignUpProvider.KAKAO
            isFacebook -> SignUpProvider.FACEBOOK
            isNaver -> SignUpProvider.NAVER
            else -> SignUpProvider.EMAIL
        }

    /**
     * This must test the flags in the same order as loginType, so the icon always matches the
     * reported provider.
     */
    val loginIconResId: Int
        get() = when {
            isKakao -> R.drawable.img_login_kakao_18
            isFacebook -> R.drawable.img_login_facebook_18
            isNaver -> R.drawable.img_login_naver_18
            else -> R.drawable.img_login_email_18
        }
}
