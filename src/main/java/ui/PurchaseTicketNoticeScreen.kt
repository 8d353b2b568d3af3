/*
 * Shows the purchase notice screen for tickets, with a bottom sheet that opens on request to
 * explain a notice in detail. TicketNoticeScreen reads the view model's uiState, and the value of
 * showDetail picks which of the two sheet bodies, MonthlyNoticeDialog or MonthlyStoppedDialog,
 * fills the sheet. Two effects keep the sheet and the state in step: a non-null showDetail shows
 * the sheet, and a hidden sheet clears the detail. Each dialog's close button only hides the
 * sheet, and the second effect then resets the state. TicketItemRow draws one notice row, which
 * can be tapped only when its item carries an onClick.
 */
package ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.velmevia.mobile.R
import kotlinx.coroutines.launch
import app.zoom.TextActionButton
import app.zoom.ModalSheetLayout
import app.zoom.highlightText
import app.zoom.itemClickable
import app.theme.AppTheme

/**
 * Explains the refund rule for stopping a monthly ticket. The text, timeline and formula box
 * scroll together, while the close button sits below the scrolling column so it stays on screen.
 * Both refund texts use the same rule: a 20% fee matches the 0.8 factor. For example, a total of
 * 300,000 with a daily maximum of 10,000 over 5 days gives (300000 - 50000) x 0.8 = 200000.
 */
@Composable fun MonthlyStoppedDialog(onClick:()->Unit){
    val scrollState=rememberScrollState();val colors=AppTheme.colors;val typography=AppTheme.typography
    Surface(modifier=Modifier.fillMaxSize(),color=colors.background){
        Column{
            Column(modifier=Modifier.verticalScroll(scrollState)){
                Spacer(Modifier.height(40.dp))
                Text(stringResource(R.string.dialog_monthly_stopped_title),Modifier.padding(horizontal=24.dp).fillMaxSize(),textAlign=TextAlign.Center,style=typography.title.copy(color=colors.textPrimary,fontWeight=FontWeight.ExtraBold))
                Spacer(Modifier.height(24.dp))
                // The second argument is copied word for word from the first string, line breaks
                // included, so both must be changed together.
                Text(highlightText("이용 시작일부터 환불 접수일을 기준으로\n주차장의 일 최대 요금 차감 후\n수수료 20%를 제외한 금액이 환불됩니다.","주차장의 일 최대 요금 차감 후\n수수료 20%를 제외"),Modifier.padding(horizontal=24.dp).fillMaxSize(),textAlign=TextAlign.Center,style=typography.body.copy(color=colors.textPrimary))
                Spacer(Modifier.height(40.dp))
                // Period timeline: bars underneath, date markers with labels on top
                Box(Modifier.padding(horizontal=24.dp)){
                    Column{
                        Row{
                            // The bar weights add up to 10, giving four segments at 0–20%, 20–50%,
                            // 50–80% and 80–100% of the width. The highlighted segment therefore
                            // runs from 20% to 50%.
                            Box(Modifier.height(12.dp).weight(2f).background(colors.trackBackground))
                            Box(Modifier.height(12.dp).weight(3f).background(colors.trackHighlight,RoundedCornerShape(topStart=3.dp,topEnd=3.dp)))
                            Box(Modifier.height(12.dp).weight(3f).background(colors.trackBackground))
                            Box(Modifier.height(12.dp).weight(2f).background(colors.trackBackground))
                        }
                        Row{
                            Box(Modifier.height(1.dp).weight(2f).background(Brush.horizontalGradient(listOf(colors.trackBackground,colors.trackLine))))
                            Box(Modifier.height(1.dp).weight(3f).background(Brush.horizontalGradient(listOf(colors.primary,colors.textPrimary))))
                            Box(Modifier.height(1.dp).weight(3f).background(colors.trackLine))
                            Box(Modifier.height(1.dp).weight(2f).background(Brush.horizontalGradient(listOf(colors.trackLine,colors.trackBackground))))
                        }
                    }
                    // The 8dp spacer moves the 8dp markers down so they line up with the 12dp bar.
                    // The marker columns use weights 2, 1 and 2, which add up to 5, so their
                    // centres fall at 20%, 50% and 80%. The start marker and the refund marker
                    // therefore sit exactly at the ends of the highlighted bar segment.
                    Column{
                        Spacer(Modifier.height(8.dp))
                        Row{
                            Column(Modifier.weight(2f)){
                                // Each marker is an 8dp circle in the track colour with a 4dp dot
                                // inside. The dot colour (primary, textPrimary or background) sets
                                // the marker apart and matches the colour of the label below it.
                                Box(Modifier.background(colors.trackBackground,CircleShape).align(Alignment.CenterHorizontally).size(8.dp)){
                                    Box(Modifier.align(Alignment.Center).size(4.dp).background(colors.primary,CircleShape))
                                }
                                Text(stringResource(R.string.dialog_monthly_stopped_using_start_date),Modifier.align(Alignment.CenterHorizontally),textAlign=TextAlign.Center,style=typography.label.copy(color=colors.primary))
                            }
                            Column(Modifier.weight(1f)){
                                Box(Modifier.background(colors.trackBackground,CircleShape).align(Alignment.CenterHorizontally).size(8.dp)){
                                    Box(Modifier.align(Alignment.Center).size(4.dp).background(colors.textPrimary,CircleShape))
                                }
                                Text(stringResource(R.string.dialog_monthly_stopped_refund_reg_date),Modifier.align(Alignment.CenterHorizontally),textAlign=TextAlign.Center,style=typography.label.copy(color=colors.textPrimary))
                            }
                            Column(Modifier.weight(2f)){
                                Box(Modifier.background(colors.trackBackground,CircleShape).align(Alignment.CenterHorizontally).size(8.dp)){
                                    Box(Modifier.align(Alignment.Center).size(4.dp).background(colors.background,CircleShape))
                                }
                                Text(stringResource(R.string.dialog_monthly_stopped_using_end_date),Modifier.align(Alignment.CenterHorizontally),textAlign=TextAlign.Center,style=typography.label.copy(color=colors.textSecondary))
                            }
                        }
                    }
                }
                Spacer(Modifier.height(10.dp))
                Box(Modifier.padding(horizontal=24.dp).background(colors.boxBackground,RoundedCornerShape(10.dp)).fillMaxWidth().padding(horizontal=16.dp,vertical=10.dp)){
                    // The first line of the formula is the part passed for highlighting, and the
                    // rest is the formula itself.
                    Text(highlightText("총 환불 금액 =\n{전체 금액 - (일 최대 요금 x 이용일)} x 0.8","총 환불 금액 ="),Modifier.align(Alignment.Center),style=typography.body.copy(color=colors.textTertiary))
                }
                Spacer(Modifier.height(10.dp))
                Text(stringResource(R.string.dialog_monthly_stopped_caution),Modifier.padding(horizontal=24.dp).fillMaxWidth(),textAlign=TextAlign.Center,style=typography.body.copy(color=colors.textSecondary))
                Spacer(Modifier.height(24.dp))
            }
            TextActionButton(true,stringResource(R.string.close),onClick)
        }
    }
}
/**
 * Warns that the user may not leave the spot empty during the booked time, and uses the same
 * layout as MonthlyStoppedDialog: scrolling content above a fixed close button.
 */
@Composable fun MonthlyNoticeDialog(onClick:()->Unit){
    val scrollState=rememberScrollState();val colors=AppTheme.colors
    Surface(modifier=Modifier.fillMaxSize(),color=colors.background){
        Column{
            Column(modifier=Modifier.verticalScroll(scrollState)){
                Spacer(Modifier.height(40.dp))
                Image(painterResource(R.drawable.img_payment_notice_empty_spot_medium),null,Modifier.padding(start=24.dp,end=24.dp).align(Alignment.CenterHorizontally))
                Spacer(Modifier.height(16.dp))
                Text("이용 시간 중 자리 비움 불가",Modifier.padding(start=24.dp,end=24.dp).align(Alignment.CenterHorizontally),textAlign=TextAlign.Center,style=AppTheme.typography.title.copy(color=AppTheme.colors.textPrimary,fontWeight=FontWeight.ExtraBold))
                Spacer(Modifier.height(24.dp))
                Text(highlightText("이용 시간 중 자리를 비울 경우 부정 주차가 발생해 다시 주차하기 어려울 수 있습니다. 이용하지 못한 시간에 대한 부분 환불은 불가하므로, 이용 시간 도중 차량을 이동하지 않는 것을 권장합니다.","이용 시간 도중 차량을 이동하지 않는 것"),Modifier.padding(start=16.dp,end=16.dp),style=AppTheme.typography.body.copy(color=AppTheme.colors.textPrimary))
                Spacer(Modifier.height(32.dp))
            }
            TextActionButton(true,stringResource(R.string.close),onClick)
        }
    }
}
@Composable fun TicketItemRow(item:PurchaseNoticeItem){
    val onClick=item.onClick
    // This lambda is remembered with item as its key, so it stays the same object across
    // recompositions until a different item is passed in. It calls item.onClick only if that value
    // is not null at the moment of the tap.
    val onItemClick:()->Unit=remember(item){{item.onClick?.invoke()}}
    val type=item.type
    // Whether the row can be clicked depends on onClick being present. Without onClick, the help
    // icon below is also left out.
    Column(modifier=Modifier.itemClickable(false,onClick!=null,onItemClick).padding(30.dp,12.dp)){
        Row{
            Image(painterResource(type.iconRes),null,Modifier.size(18.dp).align(Alignment.CenterVertically))
            Spacer(Modifier.width(10.dp))
            Text(type.text,Modifier.align(Alignment.CenterVertically),style=AppTheme.typography.body.copy(color=AppTheme.colors.textPrimary,fontWeight=FontWeight.Bold))
            if(onClick!=null){
                Spacer(Modifier.width(4.dp))
                Icon(painterResource(R.drawable.icn_help_18),null,Modifier.size(18.dp).align(Alignment.CenterVertically),tint=AppTheme.colors.textPrimary)
            }
        }
        type.messageRes?.let{description->
            Spacer(Modifier.height(2.dp))
            // The 28dp start padding equals the 18dp icon plus the 10dp spacer, so the caption
            // lines up with the row's label text.
            Text(stringResource(description),Modifier.padding(start=28.dp),style=AppTheme.typography.caption.copy(color=AppTheme.colors.primary))
        }
    }
}
@OptIn(ExperimentalMaterial3Api::class)
@Composable internal fun TicketNoticeScreen(viewModel:PurchaseNoticeViewModel=viewModel(),onConfirm:()->Unit,onFinish:()->Unit){
    // The sheet starts hidden. With skipHalfExpanded set, it moves only between hidden and fully
    // shown.
    val sheetState=rememberModalBottomSheetState(ModalBottomSheetValue.Hidden,skipHalfExpanded=true)
    val scrollState=rememberScrollState()
    val state=viewModel.uiState.collectAsState()
    val scope=rememberCoroutineScope()
    // The sheet body depends only on showDetail. Any other value, including null, shows no dialog
    // and calls clearDetail.
    ModalSheetLayout(sheetState,{
        when(state.value.showDetail){
            // hide() suspends, so it is launched in the composition's coroutine scope. The view
            // model's detail is cleared later, by the visibility effect below.
            PurchaseNoticeType.ShareNoAway->MonthlyNoticeDialog({scope.launch{sheetState.hide()}})
            PurchaseNoticeType.MonthlyRefund->MonthlyStoppedDialog({scope.launch{sheetState.hide()}})
            // No detail to show: reset the selection
            else->viewModel.clearDetail()
        }
    }){
        Surface(modifier=Modifier.statusBarsPadding().navigationBarsPadding(),color=AppTheme.colors.background){
            PurchaseTicketNoticeContent(state,onFinish,scrollState,onConfirm,viewModel)
        }
    }

    // This effect restarts whenever showDetail changes. It shows the sheet for a non-null value
    // and hides it otherwise.
    LaunchedEffect(state.value.showDetail){if(state.value.showDetail!=null)sheetState.show()else sheetState.hide()}
    // The sheet starts out not visible, so this also runs on first composition. It clears the
    // detail whenever the sheet ends up hidden, whether closed by a button or another way. Without
    // it, showDetail would keep its old value, so choosing the same notice again would not change
    // the key of the effect above and the sheet would not reopen.
    LaunchedEffect(sheetState.isVisible){if(!sheetState.isVisible)viewModel.clearDetail()}
}
