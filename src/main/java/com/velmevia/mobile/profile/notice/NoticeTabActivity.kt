/*
 * Shows the notice list in a Compose screen backed by a NoticeListViewModel, which a custom
 * factory builds from the notice number in the launching intent. Referral links open in the
 * browser only after the login gate lets them through. Each resume copies the device's current
 * notification permission into the view model state. Each pause copies the stored notice number
 * into the read-number key and marks the notices as read.
 */
package com.velmevia.mobile.profile.notice

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.common.AppPreferences
import app.notice.MenuNoticeScreen
import app.notice.NoticeListViewModel
import app.notice.NoticeRepo
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.velmevia.mobile.intro.login.LoginGate
import kotlinx.coroutines.flow.update
import marketing.MarketingRepository

// 공지사항 화면
class NoticeTabActivity: AppCompatActivity() {
    companion object {
        const val DEFAULT_TAB_INDEX = 0
    }

    private val loginHelper by lazy { LoginGate(this) }

    /**
     * The factory lambda runs on the first access of viewModel, so the intent extra is read at
     * that point; a missing "noticeSeq" extra gives -1.
     */
    private val viewModel by viewModels<NoticeListViewModel> {
        val preferences = AppPreferences(this)
        NoticeViewModelFactory(
            noticeSeq = intent.getLongExtra("noticeSeq", -1),
            repository = NoticeRepo(preferences),
            client = MarketingRepository(preferences),
        )
    }

    class NoticeViewModelFactory(
        private val noticeSeq: Long,
        private val repository: NoticeRepo,
        private val client: MarketingRepository,
    ): ViewModelProvider.NewInstanceFactory() {
        /**
         * Builds a NoticeListViewModel from the values captured at construction, whatever class is
         * requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return NoticeListViewModel(noticeSeq, repository, client) as T
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            MenuNoticeScreen(
                noticeListVm = viewModel,
                onMoveReferral = { url->
                    loginHelper.requireLogin{
                        IntentUtil.openUrlWithChrome(this@NoticeTabActivity, url)
                    }
                },
                onBackPressed = { finish() }
            )
        }
    }

    override fun onPause() {
        super.onPause()

        // 현재 공지사항 번호를 읽은 번호로 sharedpreference에 저장
        with(viewModel.noticeRepo.store) {
            // If "noticeSeq" was never stored, Int.MIN_VALUE is what gets copied as the read
            // number.
            val value = prefs.getInt("noticeSeq", Int.MIN_VALUE)
            prefs.edit { putInt("noticeReadSeq", value) }
            prefs.edit { putBoolean("noticeRead", true) }
        }
    }

    override fun onResume() {
        super.onResume()
        FirebaseCrashlytics.getInstance().log("공지사항 화면")
        // 단말 푸시알림 상태값 확인하여 뷰모델 갱신
        val enable = NotificationManagerCompat.from(this).areNotificationsEnabled()
        // This is read on every resume, so a permission change made in system settings while away
        // shows up on return.
        viewModel.uiState.update { it.copy(notificationEnabled = enable) }
    }
}
