/*
 * Shows the bookmark list on a Compose screen and returns the chosen bookmark to the caller as an
 * activity result. The view model is built lazily on first access, gets a repository bound to this
 * activity and starts loading on an IO coroutine. BookmarkList reads from it, and onPause calls
 * update on another IO coroutine. Picking an item puts a type code, sequence number and
 * coordinates into a result intent, sets RESULT_OK and finishes.
 */
package com.velmevia.mobile.main.bookmark

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import bookmark.BookMarkRepository
import bookmark.BookMarkViewModel
import bookmark.BookmarkList
import bookmark.load
import bookmark.update
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.zoom.headerBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.theme.AppTheme
import app.theme.LocalAppColors

class BookMarkActivity : BaseActivity() {
    /**
     * First accessed when BookmarkList composes; the repository is assigned before the load
     * coroutine is launched.
     */
    private val viewModel: BookMarkViewModel by lazy {
        ViewModelProvider(this)[BookMarkViewModel::class.java].apply {
            repository = BookMarkRepository(this@BookMarkActivity)
            CoroutineScope(Dispatchers.IO).launch {
                this@apply.load()
            }
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseActivity>.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                Column(
                    modifier = Modifier
                        .background(LocalAppColors.current.background)
                        .fillMaxSize(),
                ) {
                    // The header icon closes the screen without setting a result, so the caller
                    // gets the default canceled result.
                    headerBar(
                        title = "즐겨찾기",
                        onIconClick = {
                            finish()
                        }
                    )
                    BookmarkList(viewModel) { item ->
                        val returnIntent = Intent()
                        // Type code expected by the caller, chosen by the item type's position
                        val parkinglotType = when (item.type.ordinal) {
                            // For example, ordinal 13 gives "e", and ordinal 0 or any ordinal
                            // other than 1 and 13 gives "p".
                            1 -> "s"
                            13 -> "e"
                            else -> "p"
                        }
                        returnIntent.putExtra("parkinglotType", parkinglotType)
                        returnIntent.putExtra("parkinglotSeq", item.seq)
                        returnIntent.putExtra("latitude", item.latitude)
                        returnIntent.putExtra("longitude", item.longitude)
                        setResult(Activity.RESULT_OK, returnIntent)
                        finish()
                    }
                }
            }
        }
        
    }
    
    override fun onPause() {
        super.onPause()
        // onPause does not wait for this coroutine, so update may still be running after the
        // screen is gone.
        CoroutineScope(Dispatchers.IO).launch {
            viewModel.update()
        }
    }
    
    override fun onResume() {
        super.onResume()
        // Adds a Crashlytics log line on every resume, so crash reports show that this screen was
        // opened.
        FirebaseCrashlytics.getInstance().log("즐겨찾기 화면")
    }
}
