/*
 * Hosts the inbox screen. A nested factory builds an InboxViewModel from intent extras and a
 * repository, and InboxScreen is drawn inside the app theme. The notification flag in the view
 * model's state is refreshed each time the activity resumes.
 */
package com.velmevia.mobile.profile.inbox

import app.analytics.ArgCount
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material.Surface
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.common.AppPreferences
import androidx.core.app.NotificationManagerCompat
import androidx.appcompat.app.AppCompatActivity
import inbox.InboxScreen
import inbox.InboxViewModel
import kotlinx.coroutines.flow.update
import marketing.MarketingRepository
import app.theme.AppTheme
import app.theme.LocalAppColors

class InboxActivity : AppCompatActivity() {

  /**
   * Extras are read lazily, on first access to viewModel. An unmatched category code, such as 300,
   * falls back to NOTICE, and the default 100 also maps to NOTICE.
   */
  private val viewModel: InboxViewModel by viewModels {
    // On API 33 and above the typed getSerializableExtra overload is used, and older versions cast
    // instead; a missing or wrong-typed inflow becomes ArgCount.ZERO.
    InboxViewModelFactory(
        category = intent.getIntExtra("category", 100)
            .let { code -> InboxCategory.values().find { it.code == code } ?: InboxCategory.NOTICE },
        inflow = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
          intent.getSerializableExtra("GA_inflow", ArgCount::class.java) ?: ArgCount.ZERO
        else
          intent.getSerializableExtra("GA_inflow") as? ArgCount ?: ArgCount.ZERO,
        repository = MarketingRepository(AppPreferences(this@InboxActivity))
    )
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContent {
      AppTheme {
        LocalAppColors.current.let { colors ->
          Surface(color = colors.background) {
            InboxScreen(viewModel, onBackPressed = { this.finish() })
          }
        }
      }
    }
  }

  override fun onResume() {
    super.onResume()
    // This is rechecked on every resume, so a change made in system settings while away shows up
    // on return.
    val notificationEnabled = NotificationManagerCompat.from(this@InboxActivity).areNotificationsEnabled()
    viewModel.uiState.update { it.copy(notificationEnabled = notificationEnabled) }
  }

  class InboxViewModelFactory(
      private val category: InboxCategory,
      private val inflow: ArgCount,
      private val repository: MarketingRepository
  ) : ViewModelProvider.NewInstanceFactory() {
    /**
     * The factory returns InboxViewModel whatever modelClass is requested.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return InboxViewModel(category, inflow, repository) as T
    }
  }

}
