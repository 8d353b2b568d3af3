/*
 * Renders vertical lists of text rows in Compose, where each row may start with a small bullet
 * icon tinted in the text color or with a fixed indent. StringList turns each string into a
 * BulletedText row. ItemList turns each BulletItem into an ItemRow, whose type chooses a bullet,
 * an indent or nothing. Both lists put a spacing gap only between neighbouring rows. The default
 * style and color come from AppTheme composition locals, read where each call is composed.
 */
package app.zoom

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import com.velmevia.mobile.R

/**
 * מציג רשימת מחרוזות, כל אחת עם נקודה, אחת מתחת לשנייה.
 */
@Composable fun StringList(
    modifier: Modifier = Modifier,
    items: Array<String>,
    spacing: Dp = 4.dp,
    style: TextStyle = AppTheme.lightTypographyLocal.current.caption2Style,
    color: Color = AppTheme.shapesLocal.current.textColor
    ) {
    Column(modifier = modifier){
        items.forEachIndexed { i, it ->
            BulletedText(content = it, style = style, color = color)
            // The gap is skipped after the last index, so n items get n−1 spacers: three items at
            // 4.dp add 8.dp in total, and an empty array gives an empty Column.
            if (i != items.size - 1)
                Spacer(Modifier.height(spacing))
        }
    }
}

/**
 * מציג רשימת פריטים; סוג הפריט קובע אם תוצג נקודה, הזחה או כלום.
 */
@Composable fun ItemList(
    modifier: Modifier = Modifier,
    items: Array<BulletItem>,
    spacing: Dp = 4.dp,
    style: TextStyle = AppTheme.lightTypographyLocal.current.caption2Style,
    color: Color = AppTheme.shapesLocal.current.textColor){
    Column(modifier = modifier){
        items.forEachIndexed { i, it ->
            ItemRow(it, style, color)
            // Uses the same no-trailing-gap rule as StringList, and passes one shared style and
            // color to every row.
            if (i != items.size - 1)
                Spacer(Modifier.height(spacing))
        }
    }
}

/**
 * Composable המציג טקסט מעוצב יחיד עם נקודה.
 *
 * זה Composable, ולכן שם הפונקציה מתחיל באות גדולה.
 */
@Composable fun BulletedContent(
    content: AnnotatedString,
    style: TextStyle = AppTheme.lightTypographyLocal.current.caption2Style,
    color: Color = AppTheme.shapesLocal.current.textColor
    ) {
    Row(verticalAlignment = Alignment.Top) {
        // The Row aligns its children to Top, so the 5.dp top and bottom padding lowers the icon
        // toward the first line of text. The null contentDescription leaves the bullet without an
        // accessibility label.
        Icon(
            painterResource(R.drawable.icn_bullet_small),
            null,
            Modifier.padding(top = 5.dp, bottom = 5.dp),
            tint = color
        )
        Spacer(Modifier.width(4.dp))
        // CenterVertically overrides the Row's Top alignment for the text only, so one-line text
        // centers against the padded icon.
        Text(text = content,
            modifier = Modifier.align(
                Alignment.CenterVertically
            ),
            style = style.copy(color = color)
        )
    }
}
/**
 * Composable המציג אייטם יחיד לפי סוגו.
 *
 * זה Composable, ולכן שם הפונקציה מתחיל באות גדולה.
 */
@Composable fun ItemRow(item: BulletItem,
                        style: TextStyle = AppTheme.lightTypographyLocal.current.caption2Style,
                        color: Color = AppTheme.shapesLocal.current.textColor) {
    Row(verticalAlignment = Alignment.Top) {
        // Types not named below fall to the empty else branch, so their text starts flush with the
        // row edge.
        when(item.type){
            // NUMBERED draws no marker, only a 16.dp indent, so any number shown has to be part of
            // item.text.
            BulletItem.Type.NUMBERED -> Spacer(Modifier.width(16.dp))
            BulletItem.Type.DOT -> {
                Icon(
                    painterResource(R.drawable.icn_bullet_small),
                    null,
                    Modifier.padding(top = 5.dp, bottom = 5.dp),
                    tint = color
                )
                Spacer(Modifier.width(4.dp))
            }
            else -> {}
        }
        // Because color is copied into the style, the color argument replaces any color already
        // set in the style.
        Text(text = item.text,
            modifier = Modifier.align(
                Alignment.CenterVertically
            ),
            style = style.copy(color = color)
        )
    }
}
/**
 * Composable המציג מחרוזת יחידה, עם נקודה או עם הזחה.
 *
 * זה Composable, ולכן שם הפונקציה מתחיל באות גדולה.
 */
@Composable fun BulletedText(showBullet:Boolean = true,
                             content: String,
                             style: TextStyle = AppTheme.lightTypographyLocal.current.caption2Style,
                             color: Color = AppTheme.shapesLocal.current.textColor) {
    Row(verticalAlignment = Alignment.Top) {

            // When false, the icon and its 4.dp gap are replaced by a plain 16.dp indent, with no
            // marker drawn.
            if (showBullet) {
                Icon(painterResource(R.drawable.icn_bullet_small),
                    null,
                    Modifier.padding(top = 5.dp, bottom = 5.dp),
                    tint = color
                )
                Spacer(Modifier.width(4.dp))
            } else
                Spacer(Modifier.width(16.dp))


            Text(text = content,
                modifier = Modifier.align(
                    Alignment.CenterVertically
                ),
                style = style.copy(color = color)
            )

    }
}
