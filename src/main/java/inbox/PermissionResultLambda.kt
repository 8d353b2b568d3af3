package inbox

import android.content.Context
import kotlinx.coroutines.flow.update

internal class PermissionResultLambda(
    private val viewModel: InboxViewModel,
    private val context: Context
) : (Boolean) -> Unit {

    /**
     * The popup is closed in both cases; on grant, settings are opened first.
     */
    override operator fun invoke(granted: Boolean) {
        // 권한 허용 혹은 거부 여부와 상관없이
        // 사용자가 선택했으므로 팝업은 닫아야 합니다.
        if (granted) {
            // 1. 권한 허용 -> 바로 설정 이동
            viewModel.openNotificationSettings(context)
        }

        // 2. 권한 거부 또는 설정 이동 후: 팝업 닫기
        viewModel.uiState.update {
            it.copy(showNotificationSettingPopup = false)
        }
    }
}
