/*
 * Runs a bottom-sheet picker that uses one list in two modes. In si mode it shows guList, which
 * the caller fills. In gu mode it shows the gu list that GuListCallback loads for the chosen si.
 * The visibility of showCityListButton marks the mode: when visible, a gu list is showing. Picking
 * a gu reports the pick through listener and dismisses the dialog. The back key first returns from
 * gu mode to si mode and only then closes. The caller must set guList, siSeq, guSeq and listener
 * before showing the dialog, because onViewCreated reads them.
 */
package renlaRex

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewUtils
import app.ui.support.DebouncedClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velmevia.mobile.R
import com.velmevia.mobile.network.factory.APIFactory
import com.velmevia.mobile.network.impl.postcode.PostCode
import app.base.BaseBottomSheetDialogFragment

/**
 * 시/구 선택 기능
 */
class RenlaRexPickerDialog : BaseBottomSheetDialogFragment() {

    /**
     * 콜백 인터페이스
     */
    fun interface GuPickListener {
        /**
         * siSeq is the si whose gu list was showing. guSeq and name come from the tapped adapter
         * item.
         */
        fun onGuPicked(siSeq: Long, guSeq: Long, name: String?)
    }

    companion object {
        /**
         * Only a siSeq above this value starts a gu-list request when the view is created.
         */
        const val DEFAULT_VALUE: Int = 0
    }

    var listener: GuPickListener? = null
    lateinit var adapter: RenlaRexAdapter
    var siSeq: Long = 0
    var guSeq: Long = 0
    /**
     * Its visibility is the mode flag read by the item listener, the back key and GuListCallback.
     * It stays null until onViewCreated.
     */
    var showCityListButton: View? = null

    /**
     * Despite its name this holds the si list. It is reloaded into the adapter each time the
     * city-list button is clicked.
     */
    val guList = ArrayList<PostCode>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        val behavior = dialog.behavior
        // Together with skipCollapsed, the sheet opens fully expanded, and dragging it down hides
        // it instead of stopping at the collapsed height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.skipCollapsed = true

        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Acting only on the key-up event means one press is handled once. The down
                    // event is still consumed below.
                    if (event.action != KeyEvent.ACTION_DOWN) {
                        // 뒤로 가기
                        val showCityListButton = this@RenlaRexPickerDialog.showCityListButton
                        if (showCityListButton != null && showCityListButton.visibility == View.VISIBLE) {
                            // 시 목록 버튼 클릭
                            showCityListButton.performClick()
                        } else {
                            dismiss()
                        }
                    }
                    // Consuming both back events keeps the dialog's default cancel from running
                    // alongside the handling above.
                    return true
                }
                return false
            }
        })
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        adapter = RenlaRexAdapter()
        // 항목 선택 리스너
        adapter.listener = RenlaRexAdapter.Listener { position ->
            val item = adapter.items.getOrNull(position) ?: return@Listener
            // A visible button means the list holds gu items, so this tap is a final pick.
            if (showCityListButton?.visibility == View.VISIBLE) {
                // A gu of the shown si was picked.
                guSeq = item.seq
                listener?.onGuPicked(siSeq, guSeq, item.name)
                dismiss()
            } else {
                // A si was picked: its gu list follows.
                siSeq = item.seq
                // siSeq is updated before the request, so the callback and the later onGuPicked
                // use the new si. guSeq is not reset, so GuListCallback highlights the previous
                // gu.
                APIFactory.getApi().getGuList(siSeq, GuListCallback(this, siSeq))
            }
        }
        return inflater.inflate(R.layout.dialog_city_gu_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setMinimumHeight(ViewUtils.getMinHeight())

        // 시 목록 초기화
        adapter.selectedSeq = siSeq
        adapter.items.clear()
        adapter.items.addAll(guList)
        adapter.refreshItems()
        // 목록
        view.findViewById<RecyclerView>(R.id.rv_city_gu_list)!!.adapter = adapter

        // 시 목록 버튼
        showCityListButton = view.findViewById(R.id.action_show_city_list)
        // Reloads the si list and hides the button, which returns the dialog to si mode. The back
        // key reaches this through performClick.
        showCityListButton!!.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // 시 목록 열기
                adapter.selectedSeq = siSeq
                adapter.items.clear()
                adapter.items.addAll(guList)
                adapter.refreshItems()
                // 시 목록 버튼 숨김
                ViewUtils.setVisible(showCityListButton, false)
            }
        })

        // 닫기 버튼
        view.findViewById<View>(R.id.action_close_city_gu_picker)!!.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                dismiss()
            }
        })

        // 구 목록 불러오기
        val siSeq = siSeq
        // A siSeq that is not positive, including the default of 0, skips the request.
        if (siSeq > DEFAULT_VALUE) {
            // When a positive initial si is given, its gu list replaces the si list at once, and
            // GuListCallback then shows the button.
            APIFactory.getApi().getGuList(siSeq, GuListCallback(this, siSeq))
        }
    }

}
