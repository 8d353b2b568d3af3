package app.imagedetail

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * 이미지 상세보기에 사용되는 값을 전달하기 위한 class
 *
 * @property url 이미지 url
 */
@Parcelize
data class ImageDetail(
  val url: String = "",
  val width: Int = 0,
  val height: Int = 0,
  val desc: String = ""
) : Parcelable
