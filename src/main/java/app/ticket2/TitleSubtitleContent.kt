package app.ticket2

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * 가로 한 줄에 굵은 제목과 설명을 그린다.
 *
 * 좌우 24 여백, 제목 폭 78, 제목과 설명 사이 14 간격. 설명은 남은 폭을 채운다.
 *
 * @param title 볼드 제목
 * @param subtitle 설명
 */
@Composable
fun TitleSubtitleContent(title: String, subtitle: String) {
    Row(modifier = Modifier.fillMaxWidth()) {
        // The same 24 spacer sits at both ends so the text is padded symmetrically.
        Spacer(modifier = Modifier.width(24.dp))
        // Fixed title width keeps subtitles lined up across rows; a longer title wraps inside 78.
        Text(text = title, modifier = Modifier.width(78.dp), fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.width(14.dp))
        // Weight 1 gives the subtitle all width left over.
        Text(text = subtitle, modifier = Modifier.weight(1f))
        Spacer(modifier = Modifier.width(24.dp))
    }
}
