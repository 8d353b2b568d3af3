/*
 * Shows the Compose terms screen, seeding its view model with the term type read from the intent
 * extra. The nested factory builds a TermsViewModel with that type, and the screen's close
 * callback finishes the activity.
 */
package com.velmevia.mobile.eula

import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import policy.TermType
import policy.TermsScreen
import policy.TermsViewModel

class EulaDetailActivity : BaseActivity() {

    /**
     * viewModels is lazy, so this block runs on first access inside setContent, when the intent is
     * already set.
     */
    private val viewModel: TermsViewModel by viewModels {

        // Falls back to the service terms when no type was passed in the intent
        val initType = intent?.extras?.let { bundle ->
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                bundle.getSerializable("EXTRA_INIT_TYPE", TermType::class.java)
            else bundle.getSerializable("EXTRA_INIT_TYPE") as? TermType) ?: TermType.Service
        } ?: TermType.Service

        EulaViewModelFactory(initType)
    }

    class EulaViewModelFactory(
        private val initType: TermType
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * The cast is unchecked because create ignores modelClass and always returns a
         * TermsViewModel, so the factory only suits requests for that class.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {

            return TermsViewModel(initType) as T
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            TermsScreen(
                viewModel,
                { finish() }
            )
        }
    }
}
