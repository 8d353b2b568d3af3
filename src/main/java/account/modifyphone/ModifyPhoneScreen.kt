/*
 * Drives a two-stage screen for adding or changing a phone number: the user enters a number and
 * requests an SMS code, then enters the code and confirms. Every value shown is read from the view
 * model's state flow, collected into uiState, and each edit or tap goes back to the view model.
 * existPhone picks between the "modify" and "auth" wording, and requestedAuthCode switches the
 * screen from the first stage to the second. One-shot signals (toast, error dialog, action result)
 * are flags in that state; the screen reacts to them through effects and resets them with
 * setState.
 */
package account.modifyphone

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewModelScope
import app.theme.AppTheme
import app.util.BottomSpacer
import app.zoom.headerBar
import app.zoom.ErrorDialog
import app.zoom.LabeledTextField
import app.zoom.TextActionButton
import app.zoom.clearFocusOnClear
import app.zoom.snackbarHost
import com.velmevia.mobile.R
import kotlinx.coroutines.delay
import androidx.compose.foundation.layout.Box
import androidx.compose.material.SnackbarDuration
import androidx.compose.ui.text.style.TextDecoration
import app.zoom.clickableSwitch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * onBackPressed is wired to the header icon, and onActionResult is called when the state reports
 * actionResult as true.
 */
@Composable
internal fun ModifyPhoneScreen(
    viewModel: ModifyPhoneViewModel = viewModel(),
    onBackPressed: () -> Unit,
    onActionResult: () -> Unit,
) {
    // collectAsState recomposes the screen on each new state, and every branch below reads this
    // one snapshot.
    val uiState by viewModel.state.collectAsState()

    // The requesters are remembered so that the field and the focus effects at the bottom share
    // the same instance across recompositions.
    val focusRequesterPhone: MutableState<FocusRequester> = remember { mutableStateOf(FocusRequester()) }
    val focusRequesterPhoneAuth: MutableState<FocusRequester> = remember { mutableStateOf(FocusRequester()) }

    val focusManager = LocalFocusManager.current
    // This host is shared by the snackbarHost below and by showToastMessage, which shows messages
    // on it.
    val dialogController = remember { SnackbarHostState() }
    val colors = AppTheme.shapesLocal.current
    val typography = AppTheme.lightTypographyLocal.current
    
    Surface(
        modifier = Modifier.clearFocusOnClear(focusManager),
        color = colors.background,
    ) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            headerBar(
                title = stringResource(
                    if (uiState.existPhone) {
                        R.string.phone_modify_toolbar_title
                    } else {
                        R.string.phone_auth_toolbar_title
                    }
                ),
                onIconClick = onBackPressed
            )

            // weight(1f, true) gives the scrolling column only the height left after the header,
            // resend link and button, so those stay in place while the fields scroll.
            Column(modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .weight(1f, true)) {

                Spacer(modifier = Modifier.height(32.dp))

                Text(
                    text = stringResource(
                        if (uiState.existPhone) {
                            R.string.phone_modify_content_title
                        } else {
                            R.string.phone_auth_content_title
                        }
                    ),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    textAlign = TextAlign.Center,
                    style = typography.body1Style.copy(color = colors.primaryText, fontWeight = FontWeight.Bold)
                )

                Spacer(modifier = Modifier.height(32.dp))

                // apply lets title, inputValue, hint and the rest refer to phoneFieldValue's
                // members.
                uiState.phoneFieldValue.apply {
                    LabeledTextField(
                        title = title,
                        value = inputValue,
                        hint = hint,
                        supportingText = errorMessage,
                        maxLength = maxLength,
                        singleLine = true,
                        keyboardType = keyboardType,
                        focusRequester = focusRequesterPhone.value,
                        onValueChange = { viewModel.onPhoneValueChanged(it) }
                    )
                }

                Spacer(modifier = Modifier.height(32.dp))

                // The code field is composed only once a code has been requested, and it expands
                // into view.
                AnimatedVisibility(
                    visible = uiState.requestedAuthCode,
                    enter = expandVertically(),
                    exit = shrinkVertically()
                ) {
                    AuthCodeField(
                        item = uiState,
                        focusRequester = focusRequesterPhoneAuth.value,
                        viewModel = viewModel
                    )
                }

                Spacer(modifier = Modifier.height(4.dp))
            }

            // The resend link sits outside the scrolling column, so it stays directly above the
            // button.
            AnimatedVisibility(
                visible = uiState.requestedAuthCode,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                enter = expandVertically(),
                exit = shrinkVertically()
            ) {
                CachedPins(viewModel)
            }

            // Before a code is requested, only the phone field's showCheck enables the button.
            // After the request, both fields need it: a valid phone with an unchecked code leaves
            // the button disabled. The click handler receives the uiState captured when this
            // lambda was built.
            TextActionButton(
                enabled = if (uiState.requestedAuthCode) {
                    uiState.phoneFieldValue.showCheck && uiState.phoneAuthFieldValue.showCheck
                } else {
                    uiState.phoneFieldValue.showCheck
                },
                text = stringResource(
                    if (uiState.requestedAuthCode) {
                        if (uiState.existPhone) {
                            R.string.phone_modify_confirm
                        } else {
                            R.string.phone_auth_confirm
                        }
                    } else {
                        R.string.phone_auth_send_sms
                    }
                ),
                onClick = { onConfirmClick(uiState, viewModel) }
            )
            
            BottomSpacer()

            // Closing the dialog empties both error fields. The copy starts from
            // viewModel.state.value rather than uiState, so changes made since the last
            // recomposition are kept.
            ErrorDialog(errorMessage = uiState.errorMessage, title = uiState.errorTitle) {
                viewModel.setState(
                    viewModel.state.value.copy(
                        errorTitle = "",
                        errorMessage = ""
                    )
                )
            }

            // Restarts whenever showToast changes. The flag is cleared only after the snackbar
            // ends, so clearing it does not cancel the snackbar that is showing.
            LaunchedEffect(uiState.showToast) {
                showToastMessage(uiState, dialogController, viewModel)
            }
        }

        snackbarHost(dialogController)
    }

    // The Unit key runs this once when the screen enters composition; focus moves to the phone
    // field 250 ms later.
    LaunchedEffect(Unit) {
        delay(250)
        focusRequesterPhone.value.requestFocus()
    }

    // Keyed on actionResult, so onActionResult fires when the flag turns true and not again while
    // it stays true.
    LaunchedEffect(uiState.actionResult) {
        if (uiState.actionResult) {
            onActionResult()
        }
    }

    // This runs each time requestedAuthCode changes but acts only when it becomes true. The code
    // field is composed only from then on, so focus is requested 250 ms later.
    LaunchedEffect(uiState.requestedAuthCode) {
        if (uiState.requestedAuthCode) {
            delay(250)
            focusRequesterPhoneAuth.value.requestFocus()
        }
    }

}

/**
 * Code field with the remaining time ("02:05") beside it; the time turns red once it runs out.
 */
@Composable
private fun AuthCodeField(item: ModifyPhoneViewModel.UiState, focusRequester: FocusRequester, viewModel: ModifyPhoneViewModel) {
    // remaining is a count of seconds: 125 gives 125 / 60 = 2 and 125 % 60 = 5, printed as
    // "02:05".
    val field = item.phoneAuthFieldValue
    val remaining = item.countDownTimer
    LabeledTextField(
        title = field.title,
        value = field.inputValue,
        hint = field.hint,
        supportingText = field.errorMessage,
        maxLength = field.maxLength,
        focusRequester = focusRequester,
        keyboardType = field.keyboardType,
        extraText = "%02d:%02d".format(remaining / 60, remaining % 60),
        extraTextColor = if (remaining == 0) AppTheme.colors.error else AppTheme.colors.gray,
        onValueChange = { viewModel.onAuthCodeValueChanged(it) }
    )
}

/**
 * "Send the code again" link shown once a code was requested.
 */
@Composable
private fun CachedPins(viewModel: ModifyPhoneViewModel) {
    // Tapping starts the same code request as the button's first stage. It runs on Dispatchers.IO
    // in viewModelScope, so the job belongs to the view model and not to this composable.
    Box(modifier = Modifier.clickableSwitch { viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.requestAuthCodeCoroutine() } }.padding(12.dp)) {
        Text(
            text = stringResource(R.string.phone_auth_send_sms_again),
            modifier = Modifier.align(Alignment.Center),
            textDecoration = TextDecoration.Underline,
            textAlign = TextAlign.Center,
            style = AppTheme.lightTypographyLocal.current.body1Style.copy(color = AppTheme.shapesLocal.current.primaryText)
        )
    }
}

/**
 * Bottom button: first sends the SMS code, then verifies it (which changes the number).
 */
private fun onConfirmClick(uiState: ModifyPhoneViewModel.UiState, viewModel: ModifyPhoneViewModel) {
    // The job runs in the view model's scope. requestedAuthCode in the captured state decides
    // whether it verifies the entered code or requests a new one.
    viewModel.viewModelScope.launch(Dispatchers.IO) {
        if (uiState.requestedAuthCode) viewModel.verifyPhoneCoroutine() else viewModel.requestAuthCodeCoroutine()
    }
}

/**
 * Shows the pending toast message once, then clears the flag.
 */
private suspend fun showToastMessage(uiState: ModifyPhoneViewModel.UiState, host: SnackbarHostState, viewModel: ModifyPhoneViewModel) {
    // The effect also reruns when the flag is reset to false; in that case nothing happens.
    if (uiState.showToast) {
        // Any snackbar still on screen is dismissed first, so the new message replaces it instead
        // of waiting behind it on the host.
        host.currentSnackbarData?.dismiss()
        // showSnackbar suspends until the Short duration ends or the snackbar is dismissed, so the
        // flag below stays set until then.
        host.showSnackbar(uiState.toastMessage, duration = SnackbarDuration.Short)
        // The reset copies the latest state instead of the snapshot passed in, so fields changed
        // while the snackbar was showing are not rolled back.
        viewModel.setState(viewModel.state.value.copy(showToast = false))
    }
}
