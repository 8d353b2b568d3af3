/*
 * Builds a car info edit screen in two layers. showCarInfoEdit holds the edited name and model as
 * remembered state, works out whether anything changed, and passes plain values and callbacks down
 * to renderCarInfoEditContent. renderCarInfoEditContent only lays out the themed surface and the
 * vehicle edit form. The car number is not typed here: tapping it calls onCarListOpened, and the
 * caller supplies the chosen value back as currentCarNum.
 */
package app.ticket2

import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import app.theme.AppTheme
import app.zoom.clearFocusOnClear

/**
 * 차량 정보 수정
 */
@Composable
fun showCarInfoEdit(
    userName: String,
    carNum: String,
    currentCarNum: String,
    carModel: String,
    onCarListOpened: () -> Unit,
    onModify: (userName: String, carNum: String, carModel: String) -> Unit,
    onBackPressed: () -> Unit,
) {
    // Seeded once from the parameters. remember has no key, so later changes to userName or
    // carModel do not reset what the user typed.
    val name = remember { mutableStateOf(userName) }
    val model = remember { mutableStateOf(carModel) }
    // 화면에는 currentCarNum을 표시하고, 비어 있을 때만 carNum을 표시
    val number = currentCarNum.ifEmpty { carNum }
    // Save is enabled when any field differs from its starting value. For example, with the number
    // and model unchanged, editing the name from "Kim" to "Lee" gives true.
    val isChanged = userName != name.value || carNum != currentCarNum || carModel != model.value

    renderCarInfoEditContent(
        userName = name.value,
        carNum = number,
        carModel = model.value,
        enabled = isChanged,
        showCarList = onCarListOpened,
        onUserNameChanged = { name.value = it },
        onCarModelChanged = { model.value = it },
        onModify = { onModify(name.value, number, model.value) },
        onBackPressed = onBackPressed,
    )
}

/**
 * Holds no state of its own: values come in as parameters and each edit goes back through a
 * callback, so the caller owns the state.
 */
@Composable
fun renderCarInfoEditContent(
    userName: String,
    carNum: String,
    carModel: String,
    enabled: Boolean,
    showCarList: () -> Unit,
    onUserNameChanged: (String) -> Unit,
    onCarModelChanged: (String) -> Unit,
    onModify: () -> Unit,
    onBackPressed: () -> Unit
) {
    val focusManager = LocalFocusManager.current
    val scrollState = rememberScrollState()
    AppTheme {
        Surface(modifier = Modifier.clearFocusOnClear(focusManager), color = AppTheme.shapesLocal.current.background) {
            // The focus manager is passed as sheetState. The car number row opens the car list, while
            // save triggers the modify callback.
            AppearingContainer(
                sheetState = focusManager,
                content = {
                    VehicleInfoEditContent(
                        scrollState = scrollState,
                        enabled = enabled,
                        name = userName,
                        onNameChange = onUserNameChanged,
                        plateNumber = carNum,
                        model = carModel,
                        onModelChange = onCarModelChanged,
                        onPlateChange = showCarList,
                        onSave = onModify,
                        focusManager = focusManager,
                        onCancel = onBackPressed
                    )
                },
                animating = { }
            )
        }
    }
}
