package com.velmevia.mobile.creditcard

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import creditcard.CreditCardManageScreen
import androidx.appcompat.app.AppCompatActivity

/**
 * Activity hosting the card management screen; back navigation from the screen finishes this
 * activity.
 */
class CreditCardManageActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            CreditCardManageScreen(
                // Keyed on the activity so the back action is reused across recompositions.
                onBackPressed = remember(this) { FinishActivityAction(activity = this) }
            )
        }
    }
}
