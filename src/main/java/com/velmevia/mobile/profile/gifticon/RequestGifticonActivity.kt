/*
 * Shows the gifticon exchange bottom sheet, backed by an ExchangeViewModel built from the launch
 * intent's "totalSaving" and "phoneNumber" extras. When the sheet asks to go to completion, it
 * starts RequestGifticonCompleteActivity. An OK result from that screen is passed back to this
 * activity's own caller, and this activity then finishes. If there are no extras, it finishes at
 * once.
 */
package com.velmevia.mobile.profile.gifticon

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.gifticon.ExchangeBottomSheet
import app.gifticon.ExchangeViewModel
import app.base.BaseActivity
import app.theme.AppTheme

class RequestGifticonActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 상품권 신청 완료 요청
        val completeRequest =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result != null && result.resultCode == RESULT_OK) {
                    // Only an OK result closes this screen. Any other result leaves the sheet
                    // open.
                    setResult(RESULT_OK)
                    finish()
                }
            }
        val extra = intent?.extras
        if (intent != null && extra != null) {
            // getInt yields 0 when the key is missing.
            val maxPoint = extra.getInt("totalSaving")
            val phoneNumber = extra.getString("phoneNumber", "")

            // The delegate is lazy, so the factory runs only when setContent first reads
            // viewModel.
            val viewModel: ExchangeViewModel by viewModels { ViewModelFactory(maxPoint, phoneNumber) }

            setContent {
                AppTheme {
                    ExchangeBottomSheet(
                        exchangeViewModel = viewModel,
                        onNavToGifticonComplete = {
                            Intent(this@RequestGifticonActivity, RequestGifticonCompleteActivity::class.java).run {
                                completeRequest.launch(this)
                            }
                        },
                        onClose = {
                            finish()
                        }
                    )
                }
            }
        } else {
            // Without extras, there is nothing to build the view model from.
            finish()
        }
    }

    class ViewModelFactory(private val maxPoint: Int, private val phoneNumber: String): ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns an ExchangeViewModel whatever modelClass is asked for, so the factory suits
            // only that type.
            return ExchangeViewModel(maxPoint, phoneNumber) as T
        }
    }
}
