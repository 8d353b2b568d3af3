/*
 * Hosts the phone-number Compose screen and reports to the caller how it ended. The
 * EXTRA_EXIST_PHONE flag from the launching intent is read twice: once when the lazily created
 * view model is built through the nested factory, and again when the screen reports success, to
 * pick the result action.
 */
package com.velmevia.mobile.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import lf.PhoneAuthRepository
import account.modifyphone.ModifyPhoneScreen
import account.modifyphone.ModifyPhoneViewModel
import app.common.AppPreferences
import app.base.BaseActivity

class PhoneAuthActivity : BaseActivity() {

    private val viewModel: ModifyPhoneViewModel by viewModels {
      // This lambda runs on first access of viewModel, inside setContent, so the intent is already
      // set; a missing intent or extra counts as false.
      val phoneExists = intent?.getBooleanExtra("EXTRA_EXIST_PHONE", false) ?: false
      PhoneAuthViewModelFactory(
        repository = PhoneAuthRepository(
          AppPreferences(this),
        ),
        phoneExists = phoneExists,
      )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            ModifyPhoneScreen(
                viewModel = viewModel,
                onBackPressed = { finish() },
                onActionResult = {
                    val resultIntent = Intent().apply {
                        // True yields ACTION_AUTH and false yields ACTION_MODIFY, both with
                        // RESULT_OK; a back press finishes without setting any result.
                        action = if (intent?.getBooleanExtra("EXTRA_EXIST_PHONE", false) ?: false) {
                            "ACTION_AUTH"
                        } else {
                            "ACTION_MODIFY"
                        }
                    }
                    setResult(Activity.RESULT_OK, resultIntent)
                    finish()
                }
            )
        }
    }

    class PhoneAuthViewModelFactory(
        val repository: PhoneAuthRepository,
        val phoneExists: Boolean,
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * modelClass is ignored and a ModifyPhoneViewModel is always returned, so this factory
         * only serves that type; any other requested type fails when the unchecked result is used.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ModifyPhoneViewModel(
                repository = repository,
                existPhone = phoneExists,
            ) as T
        }
    }
}
