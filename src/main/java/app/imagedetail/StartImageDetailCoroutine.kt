/*
 * Opens the image viewer, passing the images as a parcelable list and the start page as extras.
 * FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing viewer in the task.
 */
package app.imagedetail

import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.velmevia.mobile.common.ImageDetailActivity

/**
 * [ImageDetailActivity]를 시작한다.
 */
fun startImageDetail(activity: AppCompatActivity, images: List<ImageDetail>, startPage: Int) {
  Intent(activity, ImageDetailActivity::class.java).apply {
    putParcelableArrayListExtra("EXTRA_IMAGES", ArrayList(images))
    putExtra("EXTRA_START_PAGE", startPage)
    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
  }.also { activity.startActivity(it) }
}
