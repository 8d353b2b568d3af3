/*
 * Shows one auto-pay parking session, chosen by the park sequence in the launch intent, and lets
 * the user pick a card to apply auto-pay, change or cancel it, or retry payment. onCreate binds
 * the views and starts a card list fetch. Every onResume reloads the session detail, and its pay
 * status ordinal decides which sections show and which click listeners are attached. Card choice
 * goes through an AutoPaySummary sheet filled from autoPayCards, and the sheet's listener sends
 * the chosen card to requestApply or requestCancel. The request methods share the isProcessing
 * flag, so a second request is ignored while one is pending; the flag is cleared by the success
 * path of loadDetail, by showErrorDialog and by showMessage.
 */
package com.velmevia.mobile.purchased.view.detail

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import formatting.AmountFormat
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.RecyclerView

import app.autopay.ApiClient
import app.autopay.DetailCallback
import api.RequestCallback
import app.ticket2.AutoPayActionClickListener
import app.ticket2.AutoPayApiCallback
import app.ticket2.AutoPayCardChangeCallback
import app.ticket2.AutoPayCardClickListener
import app.ticket2.AutoPayCardLoadCallback
import app.ticket2.AutoPayCardsCallback
import app.ticket2.AutoPayClickListener
import app.ticket2.AutoPayCompleteCallback
import app.ticket2.AutoPayInfoCallback
import app.ticket2.AutoPayRefreshRunnable
import app.ticket2.AutoPayTaskRunnable
import app.base.BaseActivity
import app.purchased.dialog.AutoPaySummary
import app.common.ActivityUtils
import app.common.AppPreferences
import app.common.ViewUtils
import creditcard.BankCode
import creditcard.CreditCard
import creditcard.CreditCardRepository
import app.util2.DateFormatUtil
import feedback.DialogBuilder
import feedback.ToastHelper
import app.lorvofen.AutoPayDetailViewModel
import app.ticket.PriceInfoAdapter
import app.receipt.ReceiptEmailPresenter
import summary.SummaryStatus
import com.velmevia.mobile.data.network.model.payment.autopay.ContentInfo
import app.ticket2.AutoPayCancelCallback
import androidx.core.content.ContextCompat
import app.network.api.ApiServices

import com.airbnb.lottie.LottieAnimationView
import com.velmevia.mobile.R
import com.velmevia.mobile.data.network.model.payment.AutoPayCard
import com.velmevia.mobile.data.network.protocol.autopay.RequestAutoPayParams
import com.velmevia.mobile.data.network.protocol.user.card.TestCardParams
import com.velmevia.mobile.design.widget.NavigationBarView
import com.velmevia.mobile.main.autopay.AutoPayNoticeActivity
import android.util.TypedValue

class AutoPayDetailActivity : BaseActivity() {

    lateinit var containerView: View
    lateinit var carNumText: TextView
    lateinit var parkingLotNameText: TextView
    lateinit var parkingTimeContainer: View
    lateinit var parkingTimeText: TextView
    lateinit var refreshAnimation: LottieAnimationView
    lateinit var enteredAtText: TextView
    lateinit var priceText: TextView
    lateinit var unpaidContainer: View
    lateinit var applyCardText: TextView
    lateinit var applyCardLogo: ImageView
    lateinit var applyCardIcon: ImageView
    lateinit var applyTotalPriceText: TextView
    lateinit var appliedCardContainer: View
    lateinit var applyNoticeView: View
    lateinit var appliedCardText: TextView
    lateinit var appliedCardLogo: ImageView
    lateinit var appliedCancelContainer: View
    lateinit var cancelAction: View
    lateinit var bottomContainer: View
    lateinit var applyCardContainer: View
    lateinit var applyActionText: TextView

    /**
     * Animates the parking time background while the container is activated. It is paused in
     * onPause and resumed in onResume, and it is cancelled when a detail arrives whose layout
     * leaves the container not activated.
     */
    var gradientAnimator: ValueAnimator? = null

    /**
     * Set from the intent in onCreate. Any negative value finishes the activity, including the
     * Long.MIN_VALUE default read when start was given a sequence of zero or less.
     */
    @JvmField var parkSeq: Long = 0
    /**
     * Holds the last detail from loadDetail and is null until the first success; the request
     * methods return early while it is null. applySelectedCard and onDetailClick change it in
     * place.
     */
    @JvmField var autoPayInfo: AutoPayDetailViewModel? = null
    lateinit var priceInfoAdapter: PriceInfoAdapter

    /**
     * Guards the card list fetch in onCreate and in the activity result, so a second fetch does
     * not start while one is marked as loading; this class only ever sets it to true.
     */
    @JvmField var isLoading = false
    /**
     * Cleared before each card list fetch; showCardDialog does nothing while it is false.
     */
    @JvmField var isCardListReady = false
    lateinit var userSession: AppPreferences
    /**
     * The current card sheet; updateCardDialog(true) replaces it, while a call with false reuses
     * it if one exists.
     */
    @JvmField var cardDialog: AutoPaySummary? = null
    /**
     * Cards offered in the sheet; this class only reads it, copying it into the sheet's bills and
     * checking whether it is empty.
     */
    @JvmField val autoPayCards = ArrayList<CreditCard>()
    /**
     * True while a detail, apply, cancel, update or MPASS cancel request is pending; each of those
     * methods returns at once when it is set.
     */
    @JvmField var isProcessing = false

    /**
     * Opens the add-card screen from onCardMissing and reloads the card list when that screen
     * returns RESULT_OK.
     */
    lateinit var activityLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auto_pay_detail)
        userSession = AppPreferences(this)
        // registerForActivityResult must be called before the activity is started, so the launcher
        // is registered here, ahead of the early finish on a bad park sequence.
        activityLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(), object : ActivityResultCallback<ActivityResult> {
                override fun onActivityResult(result: ActivityResult) {
                    if (result.resultCode == Activity.RESULT_OK) {
                        val empty = autoPayCards.isEmpty()
                        // With no card before, the card sheet opens for the new card; otherwise the
                        // open sheet was already refreshed by the reload.
                        val onLoaded = Runnable { if (empty) showCardDialog() }
                        // If a fetch is already marked as loading, nothing is fetched and onLoaded
                        // never runs, so the sheet does not open for the new card.
                        if (!isLoading) {
                            isLoading = true
                            isCardListReady = false
                            CreditCardRepository.fetchCardList(AutoPayCardsCallback(this@AutoPayDetailActivity, onLoaded))
                        }
                    }
                }
            })

        // Example: start(activity, 0) puts no extra, so the default Long.MIN_VALUE is read and the
        // check below finishes the activity.
        parkSeq = intent.getLongExtra(EXTRA_AUTO_PAY_PARK_SEQ, Long.MIN_VALUE)
        if (parkSeq < 0) {
            finish()
            return
        }

        // Back closes the screen, the text action opens the notice screen, and the action button
        // does nothing.
        findViewById<NavigationBarView>(R.id.navigation_bar_auto_pay_detail)!!.setEventListener(object : NavigationBarView.NavigationListener {
            override fun onBackClick() {
                finish()
            }

            override fun onActionClick() {}

            override fun onTextClick() {
                AutoPayNoticeActivity.start(this@AutoPayDetailActivity)
            }
        })
        containerView = findViewById(R.id.lo_auto_pay_detail_container)!!
        carNumText = findViewById(R.id.tv_auto_pay_detail_car_num)!!
        parkingLotNameText = findViewById(R.id.tv_auto_pay_detail_parking_lot_name)!!
        parkingTimeContainer = findViewById(R.id.lo_auto_pay_detail_parking_time_container)!!
        parkingTimeText = findViewById(R.id.tv_auto_pay_detail_parking_time)!!
        refreshAnimation = findViewById(R.id.lottie_auto_pay_detail_refresh)!!
        enteredAtText = findViewById(R.id.tv_auto_pay_detail_entered_at)!!
        priceText = findViewById(R.id.tv_auto_pay_detail_price_info_price)!!
        unpaidContainer = findViewById(R.id.lo_auto_pay_detail_unpaid_container)!!
        applyCardText = findViewById(R.id.tv_auto_pay_detail_apply_card)!!
        applyCardLogo = findViewById(R.id.iv_auto_pay_detail_apply_card_logo)!!
        applyCardIcon = findViewById(R.id.iv_auto_pay_detail_apply_card_icn)!!
        applyTotalPriceText = findViewById(R.id.tv_auto_pay_detail_apply_total_price)!!
        appliedCardContainer = findViewById(R.id.lo_auto_pay_detail_applied_card_container)!!
        applyNoticeView = findViewById(R.id.tv_auto_pay_detail_apply_notice)!!
        appliedCardText = findViewById(R.id.tv_auto_pay_detail_applied_card)!!
        appliedCardLogo = findViewById(R.id.iv_auto_pay_detail_applied_card_logo)!!
        appliedCancelContainer = findViewById(R.id.lo_auto_pay_detail_applied_cancel_container)!!
        cancelAction = findViewById(R.id.action_auto_pay_detail_cancel)!!
        bottomContainer = findViewById(R.id.lo_auto_pay_detail_bottom_container)!!
        applyCardContainer = findViewById(R.id.lo_auto_pay_detail_apply_card_container)!!
        applyActionText = findViewById(R.id.tv_action_auto_pay_detail_apply)!!
        priceInfoAdapter = PriceInfoAdapter()
        findViewById<RecyclerView>(R.id.rv_auto_pay_detail_price_info)!!.adapter = priceInfoAdapter

        // First card list fetch; unlike the fetch after adding a card, its callback gets no
        // follow-up runnable.
        if (!isLoading) {
            isLoading = true
            isCardListReady = false
            CreditCardRepository.fetchCardList(AutoPayCardsCallback(this, null))
        }
    }

    override fun onPause() {
        super.onPause()
        gradientAnimator?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, so the detail is fetched after onCreate and
        // again after coming back from another screen; it is skipped while isProcessing is set.
        loadDetail(false)
        gradientAnimator?.resume()
    }

    /**
     * refresh only adds a completion toast on success; the success path clears isProcessing at its
     * end.
     */
    fun loadDetail(refresh: Boolean) {
        if (isProcessing) {
            return
        }
        isProcessing = true
        ApiServices.autoPayApi().getAutoPayDetail(parkSeq).enqueue(DetailCallback(object : ApiClient.Callback {
            override fun onSuccess(obj: Any) {
                val detail = obj as AutoPayDetailViewModel
                if (refresh) {
                    ToastHelper.showWithAnchor(containerView, "새로고침을 완료했습니다.", null)
                }
                autoPayInfo = detail
                // Layout depends on the pay status ordinal
                when (detail.payType.ordinal) {
                    // Ordinal 2: the container is not activated, the unpaid section and bottom bar
                    // show, and the parking time is not clickable. The bottom action gets
                    // AutoPayClickListener and the card row gets AutoPayActionClickListener, both
                    // of kind 2.
                    2 -> {
                        containerView.isActivated = false
                        unpaidContainer.visibility = View.VISIBLE
                        refreshAnimation.visibility = View.GONE
                        applyNoticeView.visibility = View.GONE
                        appliedCardContainer.visibility = View.GONE
                        appliedCancelContainer.visibility = View.GONE
                        bottomContainer.visibility = View.VISIBLE

                        // Listeners are cleared explicitly because these views keep the listeners
                        // set by an earlier detail with another status.
                        parkingTimeContainer.setOnClickListener(null)
                        cancelAction.setOnClickListener(null)
                        appliedCardContainer.setOnClickListener(null)
                        applyActionText.text = "결제 진행하기"
                        applyActionText.setOnClickListener(AutoPayClickListener(this@AutoPayDetailActivity, 2))
                        applyCardContainer.setOnClickListener(AutoPayActionClickListener(this@AutoPayDetailActivity, 2))
                    }
                    // Ordinal 1: the applied card row and cancel row show and the bottom bar is
                    // hidden. The parking time, cancel action and applied card row get listeners
                    // of kind 1.
                    1 -> {
                        containerView.isActivated = true
                        unpaidContainer.visibility = View.GONE
                        refreshAnimation.visibility = View.VISIBLE
                        applyNoticeView.visibility = View.GONE
                        appliedCardContainer.visibility = View.VISIBLE
                        appliedCancelContainer.visibility = View.VISIBLE
                        bottomContainer.visibility = View.GONE

                        parkingTimeContainer.setOnClickListener(AutoPayClickListener(this@AutoPayDetailActivity, 1))
                        cancelAction.setOnClickListener(AutoPayActionClickListener(this@AutoPayDetailActivity, 1))
                        appliedCardContainer.setOnClickListener(AutoPayCardClickListener(this@AutoPayDetailActivity, 1))
                        applyActionText.text = "변경하기"
                        applyActionText.setOnClickListener(null)
                        applyCardContainer.setOnClickListener(null)
                    }
                    // Ordinal 0: the container is activated and the apply notice and bottom bar
                    // show; the apply button and card row get listeners of kind 0. Any other
                    // ordinal leaves the views and listeners as the previous detail set them.
                    0 -> {
                        containerView.isActivated = true
                        unpaidContainer.visibility = View.GONE
                        refreshAnimation.visibility = View.VISIBLE
                        applyNoticeView.visibility = View.VISIBLE
                        appliedCardContainer.visibility = View.GONE
                        appliedCancelContainer.visibility = View.GONE
                        bottomContainer.visibility = View.VISIBLE

                        parkingTimeContainer.setOnClickListener(AutoPayClickListener(this@AutoPayDetailActivity, 0))
                        cancelAction.setOnClickListener(null)
                        appliedCardContainer.setOnClickListener(null)
                        applyActionText.setText(R.string.autopay_detail_apply_text)
                        applyActionText.setOnClickListener(AutoPayActionClickListener(this@AutoPayDetailActivity, 0))
                        applyCardContainer.setOnClickListener(AutoPayCardClickListener(this@AutoPayDetailActivity, 0))
                    }
                }

                // The animator is rebuilt only when none is running, so repeated reloads in an
                // activated state keep one animation instead of starting another.
                if (containerView.isActivated) {
                    if (gradientAnimator == null || !gradientAnimator!!.isRunning) {
                        gradientAnimator = ViewUtils.createGradientAnimator(
                            parkingTimeContainer,
                            GradientDrawable.Orientation.TL_BR,
                            intArrayOf(
                                R.color.gradient1_1, R.color.gradient1_2, R.color.gradient1_3, R.color.gradient1_4, R.color.gradient1_5
                            )
                        )
                        gradientAnimator!!.start()
                    }
                } else {
                    gradientAnimator?.cancel()
                    parkingTimeContainer.setBackgroundColor(ContextCompat.getColor(this@AutoPayDetailActivity, R.color.bg010))
                }
                carNumText.text = detail.carNum
                parkingLotNameText.text = detail.parkinglotName
                parkingTimeText.text = DateFormatUtil.formatDuration(detail.discount)

                val enteredDate = detail.enteredAt
                val stringBuilder = StringBuilder()
                // With an exit time, DateFormatUtil.isDateAfter on the entry and exit pair chooses
                // between two labelled lines and a single range line; without an exit time only
                // the entry is shown.
                val date = detail.exitedAt
                if (date != null) {
                    if (DateFormatUtil.isDateAfter(enteredDate, date)) {
                        stringBuilder.append("입차 일시: ").append(DateFormatUtil.formatDate(enteredDate, 6)).append("\n")
                        stringBuilder.append("출차 일시: ").append(DateFormatUtil.formatDate(detail.exitedAt, 6))
                    } else {
                        stringBuilder.append("입출차 일시: ").append(DateFormatUtil.formatDateRange(enteredDate, detail.exitedAt, true))
                    }
                } else {
                    stringBuilder.append("입차 일시: ").append(DateFormatUtil.formatDate(enteredDate, 6))
                }
                enteredAtText.text = stringBuilder
                // Items that are not ContentInfo are dropped before they reach the adapter.
                priceInfoAdapter.setItems(detail.priceInfos.filterIsInstance<ContentInfo>())
                val cardSummary = detail.cardBill
                // With no card on the detail, the card list is fetched and AutoPayCardLoadCallback
                // handles what to show; otherwise the detail's own card is bound directly.
                if (cardSummary == null) {
                    CreditCardRepository.fetchCardList(AutoPayCardLoadCallback(this@AutoPayDetailActivity))
                } else {
                    bindCardInfo(cardSummary.nickname, cardSummary.cardNum, cardSummary.cardName, cardSummary.cardCode)
                }
                val priceString = AmountFormat.priceText(detail.price)
                priceText.text = priceString
                applyTotalPriceText.text = priceString
                isProcessing = false
            }

            // Shows errMsg and ends the pending state through showErrorDialog; the views keep the
            // previous detail.
            override fun onError(errCode: Int, errMsg: String) {
                showErrorDialog(null, errMsg)
            }
        }))
    }

    /**
     * Builds one label for both card rows: the nickname when present, otherwise the card name
     * followed by the card number digits after the first four. Example: empty nickname, cardName
     * "Visa" and cardNum "1234-5678-9012-3456" give the digits 1234567890123456; dropping the
     * first four gives "Visa 567890123456". Fewer than four digits are kept whole, and with no
     * name only the digits remain.
     */
    fun bindCardInfo(nickname: String?, cardNum: String?, cardName: String?, cardCode: String?) {
        val number = if (TextUtils.isEmpty(nickname)) {
            // Digits of the card number without its first four
            val cardLastNumber = if (TextUtils.isEmpty(cardNum)) null else cardNum!!.replace("\\D".toRegex(), "").run { if (length >= 4) substring(4) else this }
            val result = StringBuilder(cardName ?: "")
            if (!TextUtils.isEmpty(cardLastNumber)) {
                if (result.isNotEmpty()) {
                    result.append(" ")
                }
                result.append(cardLastNumber)
            }
            result.toString()
        } else {
            nickname
        }
        // Logos change only when the bank code maps to a logo; otherwise the previous images stay.
        val iconRes = BankCode.fromCode(cardCode.orEmpty()).smallLogoRes
        val fw = ViewUtils.FontWeight.MEDIUM
        if (iconRes != null) {
            applyCardLogo.setImageResource(iconRes)
            appliedCardLogo.setImageResource(iconRes)
        }

        // The style is set on every bind because showEmptyCard switches this same view to a
        // smaller, regular style.
        applyCardText.typeface = ViewUtils.getTypeface(this, number.toString(), fw)
        applyCardText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.body2_text).toFloat())
        applyCardText.setLineSpacing(resources.getDimension(R.dimen.body2_line_spacing), 1.0f)
        applyCardText.includeFontPadding = false
        applyCardText.text = number
        appliedCardText.text = number
        applyCardIcon.setImageResource(R.drawable.icn_down_16)
    }

    /**
     * Shows the underlined no-card message in both card rows, with the smaller regular style and a
     * plus icon; bindCardInfo restores the card style and the down icon.
     */
    fun showEmptyCard() {
        val empty = SpannableStringBuilder(getString(R.string.autopay_detail_card_empty_message))
        empty.setSpan(UnderlineSpan(), 0, empty.length, 0)
        val fw = ViewUtils.FontWeight.REGULAR
        applyCardText.typeface = ViewUtils.getTypeface(this, empty, fw)
        applyCardText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.body3_text).toFloat())
        applyCardText.setLineSpacing(resources.getDimension(R.dimen.body3_line_spacing), 1.0f)
        applyCardText.includeFontPadding = false
        applyCardText.text = empty
        appliedCardText.text = empty
        applyCardIcon.setImageResource(R.drawable.icn_plus_18)
    }

    /**
     * onDetailClick passes the card's isTested flag as isParkEnded. When it is true, applyAutoPay
     * is sent at once with buildParams; otherwise testCard runs first with an AutoPayTaskRunnable
     * of kind 0. Either way isProcessing stays set after this returns.
     */
    fun requestApply(isParkEnded: Boolean, billSeq: Long) {
        val info = autoPayInfo
        if (info == null || isProcessing) {
            return
        }
        isProcessing = true
        if (isParkEnded) {
            val params = buildParams(billSeq)
            val callback = AutoPayApplyCallback(this)
            val call = ApiServices.autoPayApi().applyAutoPay(info.autopaySeq, params)
            call.enqueue(RequestCallback(params.billSeq, callback, call))
        } else {
            testCard(AutoPayTaskRunnable(this, billSeq, 0), billSeq)
        }
    }

    /**
     * Follows the same flow as requestApply, but the direct path sends changeAutoPayCard with
     * AutoPayCardChangeCallback and the test path uses kind 1.
     */
    fun requestCancel(isParkEnded: Boolean, billSeq: Long) {
        val info = autoPayInfo
        if (info == null || isProcessing) {
            return
        }
        isProcessing = true
        if (isParkEnded) {
            val params = buildParams(billSeq)
            val callback = AutoPayCardChangeCallback(this, billSeq)
            val call = ApiServices.autoPayApi().changeAutoPayCard(info.autopaySeq, params)
            call.enqueue(RequestCallback(params.billSeq, callback, call))
        } else {
            testCard(AutoPayTaskRunnable(this, billSeq, 1), billSeq)
        }
    }

    /**
     * Sends a card test for billSeq and gives AutoPayApiCallback the runnable that carries the
     * follow-up. It neither checks nor sets isProcessing, so its callers set it first.
     */
    fun testCard(runnable: Runnable, billSeq: Long) {
        ApiServices.userApi().testCard(TestCardParams(billSeq)).enqueue(AutoPayApiCallback(this, runnable))
    }

    /**
     * Same guard and split as requestApply: retryAutoPayTransaction with AutoPayCompleteCallback
     * when the flag is true, otherwise a card test with AutoPayRefreshRunnable.
     */
    fun requestUpdate(isParkEnded: Boolean, billSeq: Long) {
        val info = autoPayInfo
        if (info == null || isProcessing) {
            return
        }
        isProcessing = true
        if (isParkEnded) {
            val params = buildParams(billSeq)
            val callback = AutoPayCompleteCallback(this)
            val call = ApiServices.autoPayApi().retryAutoPayTransaction(info.autopaySeq, params)
            call.enqueue(RequestCallback(params.billSeq, callback, call))
        } else {
            testCard(AutoPayRefreshRunnable(this, billSeq), billSeq)
        }
    }

    /**
     * billSeq is always set. receiptEmail is set only when the receipt e-mail preference is
     * checked and a detail is loaded; it takes parkinglotCode when that is non-empty and the
     * stored e-mail otherwise.
     */
    fun buildParams(billSeq: Long): RequestAutoPayParams {
        val p = RequestAutoPayParams()
        p.billSeq = billSeq
        if (userSession.isReceiptEmailChecked()) {
            val detail = autoPayInfo
            if (detail != null) {
                val lastEmail = userSession.getReceiptEmail()
                var email = lastEmail
                if (!TextUtils.isEmpty(detail.parkinglotCode)) {
                    email = detail.parkinglotCode
                }
                p.receiptEmail = email
            }
        }
        return p
    }

    /**
     * Fills the card sheet. With useCurrentCard true, a new sheet is built with the detail's card
     * preselected. With false, the existing sheet is reused (or a new one built with nothing
     * preselected) and only its cards are refreshed. Nothing happens without a detail or when
     * ActivityUtils reports the activity invalid.
     */
    fun updateCardDialog(useCurrentCard: Boolean) {
        val info = autoPayInfo
        if (info != null && !ActivityUtils.isInvalid(this)) {
            var selectedBillSeq: Long = Long.MIN_VALUE
            if (useCurrentCard) {
                val detail = info.cardBill
                if (detail != null) {
                    selectedBillSeq = detail.billSeq
                }
            }
            if (useCurrentCard || cardDialog == null) {
                val current = autoPayInfo
                var email = userSession.getReceiptEmail()
                if (current != null) {
                    if (!TextUtils.isEmpty(current.parkinglotCode)) {
                        email = current.parkinglotCode
                    }
                }
                // The button label depends on whether the detail's pay type is APPLIED.
                var buttonText = "선택 완료"
                if (info.payType == SummaryStatus.APPLIED) {
                    buttonText = "변경하기"
                }
                cardDialog = AutoPaySummary().apply {
                    val args = Bundle()
                    args.putLong("billSeq", selectedBillSeq)
                    args.putString("EXTRA_AUTO_PAY_RECEIPT_EMAIL", email)
                    args.putString("EXTRA_AUTO_PAY_BTN_STR", buttonText)
                    arguments = args
                    // onConfirm closes the sheet before opening the receipt e-mail dialog, so the
                    // two are never shown together.
                    listener = object : SummaryListener() {
                        override fun onConfirm() {
                            dismissCardDialog()
                            val detail2 = autoPayInfo
                            if (detail2 != null) {
                                var receiptEmail = userSession.getReceiptEmail()
                                if (!TextUtils.isEmpty(detail2.parkinglotCode)) {
                                    receiptEmail = detail2.parkinglotCode
                                }
                                ReceiptEmailPresenter(this@AutoPayDetailActivity).showReceiptEmailDialogFor(
                                    receiptEmail, AutoPayInfoCallback(this@AutoPayDetailActivity)
                                )
                            }
                        }
                    }
                }
            }
            val summary = cardDialog!!
            // The sheet's list is cleared and refilled from autoPayCards on each call, so it
            // matches the current list.
            val cards = summary.bills
            cards.clear()
            if (autoPayCards.isNotEmpty()) {
                cards.addAll(autoPayCards)
            }
            // Pages to the first card whose billSeq matches. Example: billSeqs 11, 22 and 33 with
            // 22 selected give index 1; with Long.MIN_VALUE nothing matches and index 0 is kept.
            var defaultIndex = 0
            for (i in cards.indices) {
                val card = cards[i]
                if (card.billSeq == selectedBillSeq) {
                    defaultIndex = i
                    break
                }
            }
            // The pager adapter and pager are updated only when the sheet has created them; before
            // that only bills is changed.
            if (summary.pagerAdapter != null) {
                summary.pagerAdapter!!.updateItems(defaultIndex, cards)
                if (summary.pager != null) {
                    summary.pager!!.currentItem = defaultIndex
                    return
                }
                return
            }
            return
        }
    }

    /**
     * Opens the sheet only after the card list is marked ready, and always rebuilds it with the
     * current card preselected.
     */
    fun showCardDialog() {
        if (isCardListReady) {
            updateCardDialog(true)
            if (cardDialog != null) {
                cardDialog?.show(this, "AutoPayCardDialog")
            }
        }
    }

    /**
     * Dismisses only a sheet that is added and visible. dismissAllowingStateLoss avoids the
     * exception a normal dismiss throws after the activity's state has been saved.
     */
    fun dismissCardDialog() {
        val cardDialog = cardDialog
        if (cardDialog != null && cardDialog.isAdded && cardDialog.isVisible) {
            cardDialog.dismissAllowingStateLoss()
        }
    }

    /**
     * Always clears isProcessing, even when msg is empty and no dialog is shown.
     */
    fun showErrorDialog(title: String?, msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            val dialogBuilder = DialogBuilder(this)
            val params = dialogBuilder.params
            params.title = title
            params.message = msg
            dialogBuilder.show()
        }
        isProcessing = false
    }

    /** MPASS cancel (POST /autopay/parks/{seq}/cancel), asked for from the cancel confirm dialog. */
    fun requestMpassCancel() {
        val info = autoPayInfo
        if (info == null || isProcessing) {
            return
        }
        isProcessing = true
        // Guarded like the other requests; RequestCallback gets Long.MIN_VALUE where the other
        // requests pass the bill sequence.
        val call = ApiServices.autoPayApi().cancelAutoPay(info.autopaySeq)
        call.enqueue(RequestCallback(Long.MIN_VALUE, AutoPayCancelCallback(this), call))
    }

    /** Confirm action of the card sheet (kind 4 of ChargeActionClickListener). */
    interface ActionListener {
        fun onConfirm()
    }

    /**
     * Listener of the card sheet: apply with the card under the pager and the receipt e-mail,
     * add a card when there is none, or confirm.
     */
    abstract inner class SummaryListener : AutoPaySummary.Listener, ActionListener {
        /**
         * Stores the sheet's parking lot code on the detail first, so buildParams and the receipt
         * e-mail read it. An APPLIED detail goes to requestCancel and any other to requestApply,
         * passing the card's isTested flag.
         */
        override fun onDetailClick(bill: CreditCard, parkingLotCode: String?) {
            autoPayInfo?.parkinglotCode = parkingLotCode
            val info = autoPayInfo ?: return
            if (info.payType == SummaryStatus.APPLIED) {
                requestCancel(bill.isTested, bill.billSeq)
            } else {
                requestApply(bill.isTested, bill.billSeq)
            }
        }

        /**
         * The result handler registered in onCreate reloads the cards when the add-card screen
         * returns RESULT_OK.
         */
        fun onCardMissing() {
            val intent = Intent(this@AutoPayDetailActivity, com.velmevia.mobile.creditcard.view.AddNewCreditCardActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activityLauncher.launch(intent)
        }
    }

    companion object {
        private const val EXTRA_AUTO_PAY_PARK_SEQ = "EXTRA_AUTO_PAY_PARK_SEQ"

        /** First card page of the card sheet, used when no card matches. */
        @JvmField
        val defaultIndex = 0

        /**
         * Does nothing for an invalid activity. A parkingSeq of zero or less adds no extra, so the
         * new screen finishes right away.
         */
        @JvmStatic
        fun start(activity: Activity?, parkingSeq: Long) {
            if (ActivityUtils.isInvalid(activity)) {
                return
            }
            val intent = Intent(activity, AutoPayDetailActivity::class.java)
            if (parkingSeq > 0) {
                intent.putExtra(EXTRA_AUTO_PAY_PARK_SEQ, parkingSeq)
            }
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            activity!!.startActivity(intent)
        }

        /**
         * Shows a toast and clears isProcessing, so a callback can end a pending request with a
         * message.
         */
        @JvmStatic
        fun showMessage(activity: AutoPayDetailActivity, msg: String) {
            ToastHelper.showMessageAt(activity.containerView, msg)
            activity.isProcessing = false
        }

        /**
         * With no card, both rows show the empty message and the detail's card is left unchanged.
         * Otherwise the card is first copied into a new AutoPayCard on the loaded detail and then
         * bound.
         */
        @JvmStatic
        fun applySelectedCard(activity: AutoPayDetailActivity, card: CreditCard?) {
            if (card == null) {
                activity.showEmptyCard()
            } else {
                val detail = activity.autoPayInfo
                val cardNickname = card.nickname
                val cardCode = card.type
                val cardName = card.companyName
                if (detail != null) {
                    val cardSummary = AutoPayCard()
                    cardSummary.billSeq = card.billSeq
                    cardSummary.cardCode = cardCode.code
                    cardSummary.cardName = cardName
                    cardSummary.nickname = cardNickname
                    cardSummary.isCorp = card.isCorp
                    cardSummary.isTested = card.isTested
                    activity.autoPayInfo!!.cardBill = cardSummary
                }
                // The company name keeps only ASCII letters and Hangul syllables, so "AB-Card 1"
                // becomes "ABCard"; the result goes to bindCardInfo as the card name.
                val cardNumber = if (!TextUtils.isEmpty(cardName)) cardName!!.replace("[^a-zA-Z가-힣]".toRegex(), "") else ""
                activity.bindCardInfo(cardNickname, card.number, cardNumber, cardCode.code)
            }
        }
    }
}
