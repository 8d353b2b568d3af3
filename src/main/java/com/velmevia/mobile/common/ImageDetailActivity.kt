/*
 * Shows a full-screen Compose image viewer over the image list and start page passed in the
 * intent, and finishes the activity when the viewer asks to close.
 */
package com.velmevia.mobile.common

import android.os.Build
import android.os.Bundle

import androidx.activity.compose.setContent

import app.base.BaseActivity
import renlaRex.IntentCompatHelper
import app.imagedetail.ImageDetail
import gallery.ImageScreen

class ImageDetailActivity : BaseActivity() {

    companion object {
        const val resultCode: Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        with(intent) {
            // From API 33 the list is read through IntentCompatHelper, and older versions read
            // "EXTRA_IMAGES" directly. In both cases a missing list becomes empty.
            val images = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                IntentCompatHelper.getImages(this) as ArrayList<ImageDetail>?
            } else {
                getParcelableArrayListExtra<ImageDetail>("EXTRA_IMAGES")
            } ?: emptyList()

            // Starts at page 0 when no page is given.
            val startPage = getIntExtra("EXTRA_START_PAGE", 0)
            setContent {
                ImageScreen(
                    images = images,
                    startPage = startPage,
                    onClose = {
                        finish()
                    }
                )
            }
        }
    }
}
