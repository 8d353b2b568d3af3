/*
 * Lets the user buy a point package in three choices: an item from a list, a payment method (a
 * registered card picked in a pager, or phone billing) and whether to send a receipt email. A
 * voucher code can also be redeemed from the navigation bar's text. Selection state lives in
 * selectedPointItem and paymentType, and each setter ends in updateChargeButton, which derives
 * whether a charge may start. The charge button first makes sure a verified phone number exists
 * (through PhoneAuthActivity). Then startCharge sends a card charge or fetches a session for phone
 * billing, and chargeInProgress blocks a second submission until a failure path clears it. Point
 * items and cards are refetched on every resume, and finishWithPurchase hands the result back to
 * the caller.
 */
package com.velmevia.mobile.purchase.point

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import formatting.AmountFormat
import com.velmevia.mobile.network.factory.APIFactoryV5
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ui.callback.ActionRunnable
import app.callback.CallbackDispatcher
import app.common.ActivityUtils
import app.common.AppPreferences
import app.common.ViewUtils
import app.dialog.DialogType
import app.dialog.InputDialogParams
import app.ui.support.DebouncedClickListener
import app.ui.support.PageOffsetTransformer
import app.base.BaseActivity
import com.velmevia.mobile.R
import com.velmevia.mobile.account.PhoneAuthActivity
import com.velmevia.mobile.data.network.config.ServerSettings
import com.velmevia.mobile.design.widget.NavigationBarView
import com.velmevia.mobile.network.impl.payment.PointItem
import creditcard.CreditCardRepository
import creditcard2.CreditCardAdapter
import app.dialog.DialogParams
import chargepoint.ChargeVoucherCallback
import feedback.DialogBuilder
import feedback.ToastHelper
import org.parceler.Parcels
import payment.ChargePointCallback
import payment.FetchPointItemCallback
import payment.FetchSessionCallback
import chargepoint.ChargePointDoneCallback
import chargepoint.ChargePointListCallback
import chargepoint.ChargePointSessionCallback
import chargepoint.PointListLoadCallback
import chargepoint.PointPromptClickListener
import chargepoint.PointSelectClickListener
import chargepoint.PointToggleClickListener
import android.app.Activity
import com.velmevia.mobile.network.factory.APIFactory

/**
 * 포인트 충전 액티비티
 */
open class ChargePointActivity : BaseActivity() {

    /**
     * Holds one of the PAYMENT_TYPE_ constants; only CARD and PHONE let a charge start.
     */
    @JvmField var paymentType: Int = PAYMENT_TYPE_NONE
    @JvmField var selectedPointItem: PointItem? = null

    /**
     * Becomes true only at the very end of onCreate, after every view and the initial state are
     * set up.
     */
    @JvmField var initialized: Boolean = false
    @JvmField var isLoaded: Boolean = false
    /**
     * Guards against duplicate charges. It is set before a card, phone or voucher request goes
     * out, and while it is true updateChargeButton disables the button and startCharge and the
     * voucher dialog refuse further attempts until a failure path clears it.
     */
    @JvmField var chargeInProgress = false

    lateinit var accountManager: AppPreferences
    lateinit var pointItemAdapter: PointAdapter
    lateinit var creditCardAdapter: CreditCardAdapter
    lateinit var phoneAuthLauncher: ActivityResultLauncher<Intent>

    /** Opens the card registration screen (the pager's add page); cards reload in onResume. */
    lateinit var addCardLauncher: ActivityResultLauncher<Intent>
    /**
     * Holds the last dialog opened by showVoucherDialog.
     */
    @JvmField var activeDialog: DialogBuilder? = null

    lateinit var navigationBar: NavigationBarView
    private lateinit var pointListDropDown: View
    lateinit var pointListArrow: ImageView
    private lateinit var paymentTypeContainer: View
    lateinit var cardPager: ViewPager2
    private lateinit var receiptButton: View
    private lateinit var receiptEmailText: TextView
    private lateinit var totalContainer: View
    private lateinit var totalText: TextView
    private lateinit var noticeDropDown: View
    lateinit var noticeContainer: View
    private lateinit var creditCardButton: View
    private lateinit var phoneButton: View
    lateinit var chargeButton: View
    private lateinit var bottomBgContainer: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_charge_point)

        accountManager = AppPreferences(this)

        navigationBar = findViewById(R.id.navigation_bar_charge_point)!!
        navigationBar.let {
            it.setEventListener(object : NavigationBarView.NavigationListener {
                override fun onBackClick() {
                    finish()
                }

                override fun onActionClick() {
                }

                // Tapping the bar's text opens the voucher dialog with an empty input.
                override fun onTextClick() {
                    showVoucherDialog("")
                }
            })
        }

        addCardLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

        // Results are told apart by the returned intent's action. ACTION_AUTH (phone verified)
        // starts the charge. The action ChargePointPhoneActivity sets restores the paid item and
        // finishes with a purchase. Any other OK result moves the card pager back to its first
        // page.
        phoneAuthLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data
            if (result.resultCode == Activity.RESULT_OK && data != null) {
                when {
                    TextUtils.equals(data.action, "ACTION_AUTH") -> startCharge(this)
                    TextUtils.equals(data.action, "actionChargePointWithPhone") -> {
                        // Takes the item from the result, so finishWithPurchase's message names
                        // the points of the item sent back rather than whatever is selected now.
                        selectedPointItem = Parcels.unwrap<Any>(data.getParcelableExtra("pointItem")) as PointItem?
                        finishWithPurchase(this)
                    }
                    else -> {
                        cardPager.setCurrentItem(ZERO_CODE, true)
                    }
                }
            } else {
                // A cancelled or data-less result clears the in-progress flag and re-enables the
                // button so the user can try again.
                chargeInProgress = false
                updateChargeButton()
            }
        }

        pointListDropDown = findViewById(R.id.action_charge_point_list_drop_down)!!
        pointListArrow = findViewById(R.id.iv_charge_point_list_drop_down)!!
        val pointItemList = findViewById<RecyclerView>(R.id.rv_charge_point_list)
        paymentTypeContainer = findViewById(R.id.lo_charge_point_choose_payment_type)!!
        cardPager = findViewById(R.id.vp_choose_credit_card)!!
        receiptButton = findViewById(R.id.action_check_charge_point_receipt)!!
        receiptEmailText = findViewById(R.id.tv_charge_point_receipt_mail_address)!!
        totalContainer = findViewById(R.id.lo_charge_point_total_container)!!
        totalText = findViewById(R.id.tv_charge_point_total)!!
        noticeDropDown = findViewById(R.id.action_charge_point_notice_drop_down)!!
        noticeContainer = findViewById(R.id.lo_charge_point_notice_drop_down_container)!!
        chargeButton = findViewById(R.id.action_charge_point)!!
        creditCardButton = findViewById(R.id.action_charge_point_with_credit_card)!!
        phoneButton = findViewById(R.id.action_charge_point_with_phone)!!
        bottomBgContainer = findViewById(R.id.lo_charge_point_bottom_bg_container)!!

        pointListDropDown.setOnClickListener(PointSelectClickListener(this, 0))
        receiptButton.setOnClickListener(PointPromptClickListener(this, 0))
        receiptEmailText.setOnClickListener(PointToggleClickListener(this, 0))
        creditCardButton.setOnClickListener(PointSelectClickListener(this, 1))
        phoneButton.setOnClickListener(PointPromptClickListener(this, 1))

        // The button stays clickable whenever no charge is running, but a tap acts only when
        // isActivated is set. updateChargeButton sets that only once an item and a payment type
        // are both chosen.
        chargeButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                if (view.isActivated) {
                    // A stored verified phone number lets the charge start at once. Otherwise
                    // PhoneAuthActivity runs first, and its ACTION_AUTH result starts the charge
                    // from the launcher.
                    if (accountManager.prefs.getBoolean("isUserPhoneNumber", false)) {
                        startCharge(this@ChargePointActivity)
                    } else {
                        val phoneAuthIntent = Intent(this@ChargePointActivity, PhoneAuthActivity::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra("EXTRA_EXIST_PHONE", false)

                        phoneAuthLauncher.launch(phoneAuthIntent)
                    }
                }
            }
        })

        noticeDropDown.setOnClickListener(PointToggleClickListener(this, 1))
        noticeDropDown.isActivated = false

        pointItemAdapter = PointAdapter()
        pointItemAdapter.listener = ActionRunnable(10, this)
        pointItemList!!.adapter = pointItemAdapter

        val firstPageHorizontalMarginSize =
            resources.getDimensionPixelSize(R.dimen.choose_credit_card_horizontal_margin)
        val nextPadding = resources.getDimensionPixelSize(R.dimen.choose_credit_card_width)
        val pageTransformer = PageOffsetTransformer(firstPageHorizontalMarginSize, nextPadding)

        creditCardAdapter = CreditCardAdapter(pageTransformer.offset + firstPageHorizontalMarginSize).apply {
            listener = CallbackDispatcher(2, this@ChargePointActivity)
        }

        cardPager.adapter = creditCardAdapter
        // Keeps three pages laid out on each side of the current one, so neighbouring cards
        // already exist when the page transformer shifts them into view.
        cardPager.offscreenPageLimit = 3
        cardPager.setPageTransformer(pageTransformer)

        cardPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The card under the pager becomes the selected one (the add-card page selects nothing).
                cardPager.post {
                    val cards = creditCardAdapter.items
                    if (position < cards.size) {
                        creditCardAdapter.selectedItem = cards[position]
                        creditCardAdapter.notifyItemRangeChanged(0, creditCardAdapter.itemCount, null)
                    }
                    updateChargeButton()
                }
            }
        })

        // Starts with nothing chosen: the notice toggle, arrow and payment section stay hidden and
        // the charge button inactive until the user picks an item.
        setSelectedPointItem(null)
        setPaymentType(PAYMENT_TYPE_NONE)
        refreshReceiptEmail()

        initialized = true
    }

    override fun onResume() {
        super.onResume()

        // Both lists are fetched on every resume rather than only in onCreate, so a card
        // registered through addCardLauncher appears on return.
        val pointListCallback = PointListLoadCallback(this)
        APIFactory.getApi().fetchPointItem(FetchPointItemCallback(pointListCallback))
        CreditCardRepository.fetchCardList(ChargePointListCallback(this))
    }

    /**
     * Shows or hides the rest of the form depending on whether an item is chosen. For example,
     * picking an item priced 5500 shows its formatted price as the total and reveals the payment
     * choices.
     */
    fun setSelectedPointItem(pointItem: PointItem?) {
        selectedPointItem = pointItem

        if (pointItem != null) {
            totalText.text = AmountFormat.priceText(pointItem.price.toInt())
            noticeDropDown.visibility = View.VISIBLE
            pointListDropDown.isActivated = false
            pointListArrow.visibility = View.VISIBLE
            paymentTypeContainer.visibility = View.VISIBLE
        } else {
            noticeDropDown.visibility = View.GONE
            // With no item, the drop-down is left activated and the payment section hidden.
            // paymentType itself is not reset here, only its section's visibility.
            pointListDropDown.isActivated = true
            pointListArrow.visibility = View.GONE
            paymentTypeContainer.visibility = View.GONE
        }

        updateChargeButton()
    }

    /**
     * CARD shows the card pager, PHONE hides it, and any other value hides the whole payment
     * section while leaving the pager's visibility as it was. The two method buttons behave as a
     * radio pair through isActivated.
     */
    fun setPaymentType(paymentType: Int) {
        this.paymentType = paymentType

        if (paymentType == PAYMENT_TYPE_CARD) {
            paymentTypeContainer.visibility = View.VISIBLE
            // 카드 선택될 때
            cardPager.visibility = View.VISIBLE
            creditCardButton.isActivated = true
            phoneButton.isActivated = false
        } else if (paymentType == PAYMENT_TYPE_PHONE) {
            paymentTypeContainer.visibility = View.VISIBLE
            // 휴대폰 결제 선택될 때
            cardPager.visibility = View.GONE
            creditCardButton.isActivated = false
            phoneButton.isActivated = true
        } else {
            paymentTypeContainer.visibility = View.GONE
            // 라디오 다 풀릴 때
            creditCardButton.isActivated = false
            phoneButton.isActivated = false
        }

        updateChargeButton()
    }

    /**
     * Enabled and clickable follow chargeInProgress alone. Activation (which the click listener
     * checks), the receipt and total alpha and the bottom colour follow whether an item and CARD
     * or PHONE are chosen. For example, an item chosen with paymentType NONE gives an enabled but
     * inactive button over bg010.
     */
    fun updateChargeButton() {
        val chargeEnabled = selectedPointItem != null && (paymentType == PAYMENT_TYPE_CARD || paymentType == PAYMENT_TYPE_PHONE)

        chargeButton.isEnabled = !chargeInProgress
        chargeButton.isClickable = !chargeInProgress
        chargeButton.isActivated = chargeEnabled

        val resolvedColorId = if (chargeEnabled) R.color.bg020 else R.color.bg010

        ViewUtils.setEnabledAlpha(receiptButton, chargeEnabled)
        ViewUtils.setEnabledAlpha(totalContainer, chargeEnabled)

        bottomBgContainer.setBackgroundColor(ContextCompat.getColor(this, resolvedColorId))
    }

    /**
     * receiptButton's activation mirrors the stored preference and is what startCharge reads when
     * deciding whether to send the address. An empty address shows a placeholder text instead of
     * an underlined address.
     */
    fun refreshReceiptEmail() {
        receiptButton.isActivated = accountManager.isReceiptEmailChecked

        val email = accountManager.receiptEmail
        if (TextUtils.isEmpty(email)) {
            receiptEmailText.setText(R.string.receipt_email_empty_full_text)
        } else {
            val spannableEmail = SpannableStringBuilder(email)
            spannableEmail.setSpan(UnderlineSpan(), 0, spannableEmail.length, 0)
            receiptEmailText.text = spannableEmail
        }
    }

    /**
     * Builds an input dialog prefilled with code. Each params setting applies only when the
     * dialog's params are InputDialogParams. The hint is left out on tablets, and input is capped
     * at 16 characters.
     */
    fun showVoucherDialog(code: String) {
        DialogBuilder(this, DialogType.INPUT).apply {
            setTitleRes(R.string.voucher_use_dialog_title)

            val isTablet = ActivityUtils.isTablet(this@ChargePointActivity)
            params.let {
                if (it is InputDialogParams) {
                    if (!isTablet) {
                        it.hint = getString(R.string.voucher_use_dialog_hint)
                    }
                }
            }

            params.let {
                if (it is InputDialogParams) {
                    it.input = code
                }
            }

            setCheckboxRes(R.string.voucher_use_dialog_confirm_text, true)
            params.let {
                if (it is InputDialogParams) {
                    it.inputType = 7
                }
            }
            params.let {
                if (it is InputDialogParams) {
                    it.maxLength = 16
                }
            }

            with (params) {
                isCanceledOnTouchOutside = true
                cancelable = true
                // Confirm redeems the typed voucher code (PSApiV5 POST /vouchers/code/{code}).
                listener = DialogParams.DialogListener { result, ok ->
                    val voucherId = result?.getString("input_text")
                    // Confirm needs a non-empty code and no charge already running. The flag is
                    // set before the request, so a second confirm cannot send the same code again.
                    if (ok && !voucherId.isNullOrEmpty() && !chargeInProgress) {
                        chargeInProgress = true
                        APIFactoryV5.getApiV5().chargeVoucher(voucherId, ChargeVoucherCallback(this@ChargePointActivity, getString(R.string.voucher_use_dialog_error_message), voucherId))
                    }
                }
            }

            activeDialog = this
            show()
        }
    }

    companion object {
        private const val PAYMENT_TYPE_NONE = 0
        private const val PAYMENT_TYPE_CARD = 1
        private const val PAYMENT_TYPE_PHONE = 2

        /**
         * ServerSettings decides, given whether the chosen type is card, whether this payment
         * method is disabled; if it is, or a charge is already running, nothing happens. Otherwise
         * the button is disabled before any request, and each branch below that sends no request
         * clears the flag again.
         */
        fun startCharge(activity: ChargePointActivity) {
            val disabledPayment =
                ServerSettings.isDisabledType(activity, activity.paymentType == PAYMENT_TYPE_CARD)

            if (!disabledPayment && !activity.chargeInProgress) {
                activity.chargeInProgress = true
                activity.updateChargeButton()

                // 영수증 이메일 정보
                val emailAddress =
                    if (activity.receiptButton.isActivated) activity.accountManager.receiptEmail
                    else null

                when (activity.paymentType) {
                    PAYMENT_TYPE_CARD -> {
                        // 선택한 카드 정보
                        val cardIndex = activity.cardPager.currentItem
                        val cardId = activity.creditCardAdapter.getItemId(cardIndex)

                        if (cardId >= 0) {
                            // selectedPointItem must be set here; the button path guarantees that,
                            // because activation requires an item.
                            val pointId = activity.selectedPointItem!!.pointItemSeq
                            val cardPurchaseCallback = ChargePointDoneCallback(activity)

                            APIFactory.getApi().chargePointInCard(
                                pointId.toString(), cardId.toString(),
                                "lotshare", emailAddress,
                                ChargePointCallback(pointId, cardId, cardPurchaseCallback, emailAddress)
                            )
                        } else {
                            val warningMessage = "선택된 카드 정보가 없습니다."
                            ToastHelper.showWithAnchor(activity.navigationBar, warningMessage, null)

                            activity.chargeInProgress = false
                            activity.updateChargeButton()
                        }
                    }
                    PAYMENT_TYPE_PHONE -> {
                        // Phone billing first needs a session id. The fetched session is handed to
                        // ChargePointSessionCallback together with the receipt address.
                        val phonePurchaseCallback = ChargePointSessionCallback(activity, emailAddress)
                        APIFactory.getApi().fetchSessionId(FetchSessionCallback(phonePurchaseCallback))
                    }
                    else -> {
                        // With no payment type nothing is sent, so the flag is cleared and the
                        // button re-enabled.
                        activity.chargeInProgress = false
                        activity.updateChargeButton()
                    }
                }
            }
        }

        /**
         * Returns RESULT_OK with action ACTION_CHARGE_POINT. The "message" extra, naming the
         * item's point amount, is added only when an item is set.
         */
        fun finishWithPurchase(activity: ChargePointActivity) {
            val intent = Intent()

            intent.action = "ACTION_CHARGE_POINT"

            activity.selectedPointItem?.let {
                val warningMessage = String.format("%s를 충전했습니다.", AmountFormat.pointText(it.point.toInt()))
                intent.putExtra("message", warningMessage)
            }

            activity.setResult(RESULT_OK, intent)
            activity.finish()
        }

        /**
         * The pager page that an unrecognised OK result from the phone auth launcher returns to.
         */
        private const val ZERO_CODE = 0
    }
}
