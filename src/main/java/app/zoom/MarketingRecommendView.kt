/*
 * Four composables that build notification-consent prompts and a banner from the shared AppTheme
 * colours, typography and palette. The three prompts share one layout: a vertically scrollable
 * upper column above a fixed row of two ButtonContent buttons. In each prompt, the left button
 * reports false through onClick and the right button reports true. Two of the prompts also play a
 * Lottie animation whenever the caller passes checked as true. None of the composables keeps the
 * user's choice, so the caller must react to the callbacks and supply any new checked value;
 * NotificationOffBanner is a single clickable row with a no-argument callback.
 */
package app.zoom

import app.theme.AppTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.airbnb.lottie.compose.rememberLottieComposition
import com.velmevia.mobile.R

@Composable
fun MarketingNotificationRemindView(checked: Boolean, onClick: (Boolean) -> Unit) {
    // Remembered so the scroll offset survives recomposition; each composable holds its own scroll
    // state.
    val scrollState = rememberScrollState()
    // The delegated value is the loaded composition, which is not ready on the first frames. The
    // effect below is keyed on it, so it runs again once loading finishes, and a checked value
    // that was already true still plays the animation.
    val composition by rememberLottieComposition(LottieCompositionSpec.Asset("marketing_push_emoji.json"))
    // Holds playback progress apart from the composition. Progress stays at its last value between
    // runs, so a later animate call starts a new run.
    val lottieAnimatable = rememberLottieAnimatable()

    // Plays the animation once whenever checked becomes true
    LaunchedEffect(checked, composition) {
        // When checked changes, LaunchedEffect cancels the running coroutine. For example,
        // switching from true to false halfway through stops the animation at that frame and does
        // not rewind it, because this branch does nothing on false.
        if (checked) {
            lottieAnimatable.animate(composition)
        }
    }

    // with(AppTheme) lets colors, typography and palette below be read as members of AppTheme
    // without repeating the receiver.
    with(AppTheme) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = colors.surface
        ) {
            // The outer column keeps the button row outside the scrolling column, so the buttons
            // are not scrolled away with the content.
            Column {
                // verticalScroll comes before padding, so the 24dp side insets belong to the
                // scrolled content rather than the scroll viewport.
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(scrollState)
                    .padding(start = 24.dp, end = 24.dp)) {
                    Spacer(modifier = Modifier.height(40.dp))
                    LottieAnimation(
                        composition = composition,
                        progress = { lottieAnimatable.progress },
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = "\uc54c\ub9bc\uc744 \ub044\uba74 \ud61c\ud0dd\uc744 \ub193\uce60 \uc218 \uc788\uc5b4\uc694.",
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        textAlign = TextAlign.Center,
                        style = typography.title.copy(color = palette.textPrimary, fontWeight = FontWeight.Bold)
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // background is applied before padding, so the rounded 8dp fill covers the
                    // 20dp horizontal inset and the text sits inside the tinted box.
                    Column(modifier = Modifier
                        .fillMaxWidth()
                        .background(palette.backgroundSecondary, RoundedCornerShape(8.dp))
                        .padding(horizontal = 20.dp)) {
                        Spacer(modifier = Modifier.height(16.dp))
                        // Each of the three rows uses the same pattern: an 18dp icon centred
                        // vertically against its label, then a 10dp gap before the text.
                        Row {
                            Image(
                                painter = painterResource(id = R.drawable.icn_ticket_18),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(18.dp)
                                    .align(Alignment.CenterVertically)
                            )
                            Spacer(modifier = Modifier.width(10.dp))
                            Text(
                                text = "\uc8fc\ucc28 \ud560\uc778 \ucfe0\ud3f0",
                                style = typography.body1.copy(color = palette.textPrimary)
                            )
                        }
                        Spacer(modifier = Modifier.height(6.dp))
                        Row {
                            Image(
                                painter = painterResource(id = R.drawable.icn_refund_18),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(18.dp)
                                    .align(Alignment.CenterVertically)
                            )
                            Spacer(modifier = Modifier.width(10.dp))
                            Text(
                                text = "\ucc28\ub7c9 \uad00\ub828 \uc11c\ube44\uc2a4 \ud560\uc778 \ud61c\ud0dd",
                                style = typography.body1.copy(color = palette.textPrimary)
                            )
                        }
                        Spacer(modifier = Modifier.height(6.dp))
                        Row {
                            Image(
                                painter = painterResource(id = R.drawable.icn_addinfo_18),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(18.dp)
                                    .align(Alignment.CenterVertically)
                            )
                            Spacer(modifier = Modifier.width(10.dp))
                            Text(
                                text = "\ub9de\ucda4\ud615 \uc8fc\ucc28 \uc815\ubcf4",
                                style = typography.body1.copy(color = palette.textPrimary)
                            )
                        }
                        Spacer(modifier = Modifier.height(16.dp))
                    }

                    Spacer(modifier = Modifier.height(14.dp))

                    Text(
                        text = "\uadf8\ub798\ub3c4 \uc54c\ub9bc\uc744 \ub044\uc2dc\uaca0\uc5b4\uc694?",
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        textAlign = TextAlign.Center,
                        style = typography.subtitle.copy(color = palette.textPrimary)
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                }

                // The 16dp, 8dp and 16dp spacers take 40dp, and the two buttons share the rest
                // equally through weight 1f. For example, a 360dp-wide row leaves 320dp, giving
                // each button 160dp.
                Row {
                    Spacer(modifier = Modifier.width(16.dp))
                    ButtonContent(
                        modifier = Modifier.weight(1f),
                        text = "\uc720\uc9c0\ud558\uae30",
                        palette.textPrimary,
                        palette.secondaryButton,
                        true
                    ) {
                        // The left button uses the secondary colours and reports false.
                        onClick(false)
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    ButtonContent(
                        modifier = Modifier.weight(1f),
                        text = "\uc54c\ub9bc\ub044\uae30",
                        palette.textOnPrimary,
                        palette.primary,
                        true
                    ) {
                        // The right button uses the primary colours and reports true; any change
                        // to checked must come back from the caller.
                        onClick(true)
                    }
                    Spacer(modifier = Modifier.width(16.dp))
                }

                Spacer(modifier = Modifier.height(12.dp))
            }
        }
    }
}

@Composable
fun MarketingRecommendLottieView(
    title: String,
    content: String,
    lottieAssetName: String,
    checked: Boolean,
    onClick: (Boolean) -> Unit,
    onNextWeek: () -> Unit
) {
    val scrollState = rememberScrollState()
    // The asset name is passed to LottieCompositionSpec.Asset unchanged, so it must name a file
    // among the app's assets.
    val composition by rememberLottieComposition(LottieCompositionSpec.Asset(lottieAssetName))
    val lottieAnimatable = rememberLottieAnimatable()

    // Plays the animation once whenever checked becomes true
    LaunchedEffect(checked, composition) {
        if (checked) {
            lottieAnimatable.animate(composition)
        }
    }

    with(AppTheme) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = colors.surface
        ) {
            Column {
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(scrollState)
                    .padding(start = 24.dp, end = 24.dp)) {
                    Spacer(modifier = Modifier.height(40.dp))
                    LottieAnimation(
                        composition = composition,
                        progress = { lottieAnimatable.progress },
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = title,
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        textAlign = TextAlign.Center,
                        style = typography.title.copy(color = palette.textPrimary, fontWeight = FontWeight.Bold)
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = content,
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        textAlign = TextAlign.Center,
                        style = typography.body2.copy(color = palette.textPrimary)
                    )
                    // The 40dp bottom spacer leaves space between the scrolled text and the fixed
                    // buttons.
                    Spacer(modifier = Modifier.height(40.dp))
                }
                Row {
                    Spacer(modifier = Modifier.width(16.dp))
                    // Weights 2 and 3 split the space left after the 40dp of spacers in a 2:3
                    // ratio. For example, a 360dp row leaves 320dp, giving 128dp to this button
                    // and 192dp to the next.
                    ButtonContent(
                        modifier = Modifier.weight(2f),
                        text = "\ub2e4\uc74c\uc5d0",
                        palette.textPrimary,
                        palette.secondaryButton,
                        true
                    ) {
                        // The secondary, narrower button reports false.
                        onClick(false)
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    ButtonContent(
                        modifier = Modifier.weight(3f),
                        text = "\ud61c\ud0dd \uc54c\ub9bc \ubc1b\uae30",
                        palette.textOnPrimary,
                        palette.primary,
                        true
                    ) {
                        // The primary, wider button reports true.
                        onClick(true)
                    }
                    Spacer(modifier = Modifier.width(16.dp))
                }
                Spacer(modifier = Modifier.height(8.dp))
                // clickable comes before padding, so the 8dp padding falls inside the touch area
                // and enlarges the tap target around the underlined text.
                Box(
                    modifier = Modifier
                        .clickable { onNextWeek() }
                        .align(Alignment.CenterHorizontally)
                        .padding(8.dp)
                ) {
                    Text(
                        text = "\uc77c\uc8fc\uc77c\uac04 \ubcf4\uc9c0 \uc54a\uae30",
                        modifier = Modifier.align(Alignment.Center),
                        textDecoration = TextDecoration.Underline,
                        textAlign = TextAlign.Center,
                        style = typography.body2.copy(color = palette.textSecondary)
                    )
                }
                Spacer(modifier = Modifier.height(4.dp))
            }
        }
    }
}


@Composable
fun MarketingNotificationBanner(onClick: (Boolean) -> Unit) {
    val scrollState = rememberScrollState()

    with(AppTheme) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = colors.surface
        ) {
            Column {
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(scrollState)
                    .padding(start = 24.dp, end = 24.dp)) {
                    Spacer(modifier = Modifier.height(40.dp))
                    Text(
                        text = "\ud61c\ud0dd \uc54c\ub9bc\ub3c4 \ubc1b\uc544\ubcf4\ub294\uac74 \uc5b4\ub5a0\uc138\uc694?",
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        textAlign = TextAlign.Center,
                        style = typography.title.copy(color = palette.textPrimary, fontWeight = FontWeight.Bold)
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // The embedded newline sets where the centred body text breaks, whatever the
                    // available width.
                    Text(
                        text = "\uc54c\ub9bc\uc744 \ucf1c\ub193\uc73c\uba74 \ud560\uc778 \ucfe0\ud3f0\uacfc\n\ud61c\ud0dd\uc744 \ub354 \ub9ce\uc774 \ubc1b\uc744 \uc218 \uc788\uc5b4\uc694!",
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        textAlign = TextAlign.Center,
                        style = typography.body2.copy(color = palette.textPrimary)
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                    // Drawn at the drawable's own size; no size modifier limits it.
                    Image(
                        painter = painterResource(id = R.drawable.img_marketing),
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                    Spacer(modifier = Modifier.height(40.dp))
                }
                Row {
                    Spacer(modifier = Modifier.width(16.dp))
                    // The same 2:3 split as in MarketingRecommendLottieView.
                    ButtonContent(
                        modifier = Modifier.weight(2f),
                        text = "\ub2e4\uc74c\uc5d0",
                        palette.textPrimary,
                        palette.secondaryButton,
                        true
                    ) {
                        // The left, secondary button reports false.
                        onClick(false)
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    ButtonContent(
                        modifier = Modifier.weight(3f),
                        text = "\uc54c\ub9bc \ubc1b\uae30",
                        palette.textOnPrimary,
                        palette.primary,
                        true
                    ) {
                        // The right, primary button reports true.
                        onClick(true)
                    }
                    Spacer(modifier = Modifier.width(16.dp))
                }
                Spacer(modifier = Modifier.height(12.dp))
            }
        }
    }
}

@Composable
fun NotificationOffBanner(onClick: () -> Unit) {
    // fillMaxWidth follows background in the chain, but background draws at the final measured
    // size, so the fill spans the full width.
    Row(
        modifier = Modifier
            .background(AppTheme.palette.backgroundSecondary)
            .fillMaxWidth()
            .clickable { onClick() }
    ) {
        Spacer(modifier = Modifier.width(16.dp))
        Image(
            painter = painterResource(id = R.drawable.icn_noticeoff_24),
            contentDescription = null,
            modifier = Modifier.padding(top = 11.dp)
        )
        // weight(1f) gives the text column all width left after the spacers and both icons, which
        // pushes the arrow to the trailing edge.
        Column(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 12.dp)
                .weight(1f)
        ) {
            // The first, bold line and the regular second line use the same body2 style apart from
            // weight.
            Text(
                text = "\uae30\uae30 \uc54c\ub9bc\uc774 \uaebc\uc838\uc788\uc5b4\uc694.",
                style = AppTheme.typography.body2.copy(color = AppTheme.palette.textPrimary, fontWeight = FontWeight.Bold)
            )
            Text(
                text = "\ud734\ub300\ud3f0 \uc124\uc815\uc5d0\uc11c \uc54c\ub9bc\uc744 \ud5c8\uc6a9\ud574 \uc8fc\uc138\uc694.",
                style = AppTheme.typography.body2.copy(color = AppTheme.palette.textPrimary)
            )
        }
        // Unlike the leading Image, this Icon is centred vertically and tinted with textPrimary so
        // it matches the text colour.
        Icon(
            painter = painterResource(id = R.drawable.icn_arrow_right_16),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterVertically),
            tint = AppTheme.palette.textPrimary
        )
        // Mirrors the 16dp leading spacer so the arrow is inset equally from the end.
        Spacer(modifier = Modifier.width(16.dp))
    }
}
