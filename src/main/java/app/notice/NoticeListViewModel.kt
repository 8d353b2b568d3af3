/*
 * Holds the screen state for two paged lists, notices and events, in one StateFlow and changes it
 * only through update calls made from coroutines on the IO dispatcher. Construction requests the
 * first page of both lists, and updateList appends each successful page to the matching ListValue.
 * selectDetail loads a detail, marks the matching list row as no longer new and records the
 * previous selection, or clears the selection when the open item is chosen again. Repository
 * failures only set errorMessage and leave the lists as they were.
 */
package app.notice

import app.analytics.EventBuilder
import app.analytics.ParamKey
import app.analytics.ScreenName
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmevia.mobile.data.network.config.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import marketing.MarketingRepository

/**
 * initNoticeSeq seeds UiState.initNoticeSeq, which is set back to null after the first detail
 * result, whether it succeeds or fails, and after a deselect.
 */
class NoticeListViewModel(initNoticeSeq: Long, val noticeRepo: NoticeRepo, val marketingRepo: MarketingRepository): ViewModel() {
    /**
     * _state is the only writable holder; state, stateFlow and uiState all return this same
     * object, and the last two are typed as MutableStateFlow, so callers can write through them.
     */
    val _state = MutableStateFlow(UiState(initNoticeSeq = initNoticeSeq))
    val state: StateFlow<UiState> = _state
    val stateFlow get() = _state
    val uiState get() = _state

    /**
     * Both requests run in separate coroutines and may finish in either order; each success writes
     * only its own ListValue, so the order does not change the lists.
     */
    init {
        // 데이터 가져오기
        updateList(NoticeType.NOTICE, 0)
        updateList(NoticeType.EVENT, 0)
    }

    // 마케팅 팝업을 닫는다
    fun resetState() {
        // Only showMarketingPopup changes; every other field of the state is kept.
        _state.update { it.copy(
            showMarketingPopup = false
        ) }
    }

    fun switchTab(tabIndex: Int) {
        // Tab index 1 maps to 0 and every other index maps to 2. For example, switchTab(0) sends
        // ACT 2 and switchTab(1) sends ACT 0.
        val screen = when (tabIndex) {
            1 -> 0
            else -> 2
        }
        EventBuilder(32).apply { putInt(ParamKey.PAGE, 3); putInt(ParamKey.ACT, screen) }.send()

        // The raw tab index, not the mapped value, goes to the marketing preferences; the popup
        // flag is cleared afterwards.
        marketingRepo.preferences.setMarketingPopupDelay(tabIndex)
        resetState()
    }

    fun selectDetail(contentSeq: Long) {
        // finalSeq is the seq of the detail already open on the tab named by selectedType, or null
        // if no detail is open there.
        val finalSeq = when (_state.value.selectedType) {
            NoticeType.NOTICE -> _state.value.noticeValue.selectedDetail
            NoticeType.EVENT -> _state.value.eventValue.selectedDetail
        }?.seq

        // A different seq, or no open detail, starts a load; choosing the open item again closes
        // it. For example, with detail 7 open, contentSeq 7 closes it and contentSeq 8 loads a new
        // detail.
        if (finalSeq == null || finalSeq != contentSeq) {
            viewModelScope.launch(Dispatchers.IO) {
                noticeRepo.getNoticeDetail(contentSeq).collect { result ->
                    when (result) {
                        is Result.Success -> {
                            // A success whose data is not a Detail is skipped, so no event is sent
                            // and the state does not change.
                            val detail = result.data as? NoticeItem.Detail ?: return@collect
                            // 상세화면 분석로그
                            EventBuilder(30).apply {
                                putKey(ScreenName.NOTICE_DETAIL_OPEN)
                                putString(ParamKey.ACT, "content도달")
                                putLong(ParamKey.CONTENT, detail.seq)
                            }.send()

                            // The branch follows the loaded detail's type, not the current
                            // selectedType. selectedType is then set to that type, so loading an
                            // event detail moves the selection to events.
                            _state.update {
                                val newList: MutableList<NoticeItem.SummaryList.Item>
                                val selectedSeq: Long?
                                when (detail.type) {
                                    NoticeType.NOTICE -> {
                                        // newList is the same list object the current state holds,
                                        // so the isNew change below is made on it before the copy
                                        // is built.
                                        newList = it.noticeValue.list
                                        // If the seq is not among the loaded pages, indexOfFirst
                                        // returns -1 and no row changes, but the detail is still
                                        // selected.
                                        newList.indexOfFirst { item -> item.seq == detail.seq }.let { index ->
                                            if (index > -1) {
                                                newList[index] = newList[index].copy(isNew = false)
                                            }
                                        }
                                        // The previously open detail's seq becomes
                                        // beforeDetailSeq, and anyBadge is recomputed after the
                                        // row has lost its new flag.
                                        selectedSeq = it.noticeValue.selectedDetail?.seq

                                        it.copy(
                                            selectedType = detail.type,
                                            noticeValue = it.noticeValue.copy(
                                                list = newList,
                                                needToScroll = true,
                                                anyBadge = newList.any { data -> data.isNew },
                                                selectedDetail = detail,
                                                beforeDetailSeq = selectedSeq),
                                            initNoticeSeq = null,
                                            errorMessage = ""
                                        )
                                    }
                                    NoticeType.EVENT -> {
                                        newList = it.eventValue.list
                                        newList.indexOfFirst { item -> item.seq == detail.seq }.let { index ->
                                            if (index > -1) {
                                                newList[index] = newList[index].copy(isNew = false)
                                            }
                                        }
                                        selectedSeq = it.eventValue.selectedDetail?.seq

                                        it.copy(
                                            selectedType = detail.type,
                                            eventValue = it.eventValue.copy(
                                                list = newList,
                                                needToScroll = true,
                                                anyBadge = newList.any { data -> data.isNew },
                                                selectedDetail = detail,
                                                beforeDetailSeq = selectedSeq),
                                            initNoticeSeq = null,
                                            errorMessage = ""
                                        )
                                    }
                                }
                            }
                        }
                        is Result.Failure -> {
                            // On failure the lists and the current selection stay as they were;
                            // only the initial seq is dropped and the message is set.
                            _state.update {
                                it.copy(initNoticeSeq = null, errorMessage = result.message)
                            }
                        }
                    }
                }
            }
        } else {
            // 이미 선택된 항목을 다시 선택하면 상세를 닫는다
            _state.update {
                // Closing reads the current selectedType, the same tab that finalSeq came from,
                // and also turns needToScroll off.
                when (it.selectedType) {
                    NoticeType.NOTICE -> {
                        it.copy(
                            noticeValue = it.noticeValue.copy(
                                needToScroll = false,
                                selectedDetail = null,
                                beforeDetailSeq = null
                            ),
                            initNoticeSeq = null,
                            errorMessage = ""
                        )
                    }
                    NoticeType.EVENT -> {
                        it.copy(
                            eventValue = it.eventValue.copy(
                                needToScroll = false,
                                selectedDetail = null,
                                beforeDetailSeq = null
                            ),
                            initNoticeSeq = null,
                            errorMessage = ""
                        )
                    }
                }
            }
        }
    }

    /**
     * offset is passed to the repository with a page size of 20. The stored offset and total come
     * from the response, not from this argument.
     */
    fun updateList(type: NoticeType, offset: Int) {
        // The job runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            noticeRepo.getNoticeList(type.code, offset, 20).collect { result ->
                when (result) {
                    is Result.Success -> {
                        // A success whose data is not a SummaryList is skipped, and the state does
                        // not change.
                        val entry = result.data as? NoticeItem.SummaryList ?: return@collect
                        _state.update {
                            when (type) {
                                NoticeType.NOTICE -> {
                                    // The page is joined to a copy of the list held by the state,
                                    // and both pages end up in one list. Calling updateList twice
                                    // for the same offset appends the page twice, because nothing
                                    // here removes duplicates.
                                    val newList = (it.noticeValue.list + entry.items).toMutableList()
                                    it.copy(
                                        noticeValue = it.noticeValue.copy(
                                            offset = entry.offset,
                                            total = entry.total,
                                            list = newList,
                                            anyBadge = newList.any { data -> data.isNew }
                                        ),
                                        errorMessage = ""
                                    )
                                }
                                NoticeType.EVENT -> {
                                    // Works the same way as the notice branch: the new page goes
                                    // after the items already held, and anyBadge covers the whole
                                    // joined list.
                                    val newList = (it.eventValue.list + entry.items).toMutableList()
                                    it.copy(
                                        eventValue = it.eventValue.copy(
                                            offset = entry.offset,
                                            total = entry.total,
                                            list = newList,
                                            anyBadge = newList.any { data -> data.isNew }
                                        ),
                                        errorMessage = ""
                                    )
                                }
                            }
                        }
                    }
                    is Result.Failure -> {
                        // A failed page keeps the list, offset and total unchanged and only sets
                        // the message.
                        _state.update {
                            it.copy(
                                errorMessage = result.message
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Each update replaces the whole snapshot. selectedType decides which ListValue the finalSeq
     * lookup and the close branch read.
     */
    data class UiState (
        val selectedType: NoticeType = NoticeType.NOTICE,
        val noticeValue: ListValue = ListValue(NoticeType.NOTICE),
        val eventValue: ListValue = ListValue(NoticeType.EVENT),
        val initNoticeSeq: Long? = null,
        val notificationEnabled: Boolean = true,
        val showMarketingPopup: Boolean = false,
        val showNotificationSettingPopup: Boolean = false,
        val errorMessage: String = "",
        val toastMessage: String = "",
    )

    /**
     * Holds the paging and selection state for one tab. limit defaults to 20, the same page size
     * updateList requests. Copies of a ListValue share the same list object unless a new list is
     * built, as updateList does.
     */
    data class ListValue(
        val type: NoticeType,
        val limit: Int = 20,
        val offset: Int = 0,
        val total: Int = 0,
        val list: MutableList<NoticeItem.SummaryList.Item> = mutableListOf(),
        val needToScroll: Boolean = false,
        val anyBadge: Boolean = false,      // new 배지를 붙일 요소가 있는지
        val selectedDetail: NoticeItem.Detail? = null,
        val beforeDetailSeq: Long? = null
    )
}
