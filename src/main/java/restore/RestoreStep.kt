package restore

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.velmevia.mobile.R

/**
 * Steps of the dormant-account restore screen, in the order the screen's ordinal checks use
 * (positive button: NOTICE/RETRY restore, FAILURE opens the customer centre, COMPLETE logs in again;
 * back: NOTICE asks first, RETRY/FAILURE close, COMPLETE stays). A null res hides that part.
 */
enum class RestoreStep(
    @StringRes val titleRes: Int,
    @StringRes val subtitleRes: Int,
    @DrawableRes val imageRes: Int?,
    @StringRes val negativeButtonRes: Int?,
    @StringRes val positiveButtonRes: Int,
) {
    NOTICE(R.string.dormant_restore_notice_title, R.string.dormant_restore_notice_subtitle, null,
        R.string.cancel, R.string.dormant_restore_notice_positive),
    RETRY(R.string.dormant_restore_retry_title, R.string.dormant_restore_retry_subtitle, null,
        R.string.cancel, R.string.dormant_restore_retry_positive),
    FAILURE(R.string.dormant_restore_failure_title, R.string.dormant_restore_failure_subtitle, null,
        null, R.string.dormant_restore_failure_positive),
    COMPLETE(R.string.dormant_restore_complete_title, R.string.dormant_restore_complete_subtitle, null,
        null, R.string.dormant_restore_complete_positive),
}
