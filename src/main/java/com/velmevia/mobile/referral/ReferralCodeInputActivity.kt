/*
 * Reads a saved referral code from the app's private preferences and shows a referral code input
 * screen, pre-filled through its view model, on a themed Surface. The stored string reaches the
 * view model's constructor only through the nested factory, and the screen closes the activity
 * through its onFinish callback.
 */
package com.velmevia.mobile.referral

import android.content.Context
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import app.base.BaseActivity
import app.referral.ReferralCodeInputScreen
import app.referral.ReferralCodeInputViewModel
import app.theme.AppTheme
import androidx.compose.material.Surface

/**
 * 추천 코드 입력 Activity
 */
class ReferralCodeInputActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // SharedPreferences에서 referralCode 읽기
        val sharedPreferences = getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE)
        // A missing key returns the empty default, and the elvis turns the nullable platform
        // result into a non-null String, so the factory always gets a value.
        val initialReferralCode = sharedPreferences.getString("referralCode", "") ?: ""

        // The viewModels delegate is lazy and its ViewModelStore outlives configuration changes,
        // so the factory runs only when no instance exists yet; after a rotation the kept view
        // model is reused and the freshly read code is not passed again.
        val viewModel: ReferralCodeInputViewModel by viewModels {
            ReferralCodeViewModelFactory(initialReferralCode)
        }

        setContent {
            Surface(
                color = AppTheme.colorsLocal.current.background
            ) {
                ReferralCodeInputScreen(
                    referralVm = viewModel,
                    onFinish = { finish() }
                )
            }
        }
    }

    /**
     * ViewModel에 initialReferralCode를 전달하기 위한 Factory
     */
    class ReferralCodeViewModelFactory(
        private val initialReferralCode: String
    ) : androidx.lifecycle.ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored and a ReferralCodeInputViewModel is always built, so the
            // unchecked cast holds only for requests of that class, as made above.
            return ReferralCodeInputViewModel(initialReferralCode) as T
        }
    }
}
