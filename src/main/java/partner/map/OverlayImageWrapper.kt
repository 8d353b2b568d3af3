/*
 * Pairs a map OverlayImage with its width, its height and an isDp flag.
 */
package partner.map

import com.naver.maps.map.overlay.OverlayImage

data class OverlayImageWrapper(
    val value: OverlayImage,
    val width: Int,
    val height: Int,
    val isDp: Boolean
)
