/*
 * Runs a step-by-step ticket refund form: onCreate seeds a RequestRefundViewModel from the intent
 * payload, builds every step fragment for the request type into one container, and showStep then
 * shows one fragment at a time. Photos come from CameraCapture and are capped at three in
 * state.requestImages. For SHARE requests, picks go through RefundImagePreviewActivity first, and
 * each upload is first redrawn onto a framed image. Submitting runs startRefundRequest, then
 * uploadRefundImages, which either uploads the first photo not yet uploaded or builds
 * RefundTicketParams and sends the request. onSaveInstanceState and onRestoreInstanceState carry
 * the same state through recreation under matching bundle keys.
 */
package com.velmevia.mobile.purchased.view.refund

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.velmevia.mobile.R
import com.velmevia.mobile.data.network.model.ticket.Photo
import com.velmevia.mobile.data.network.protocol.ticket.RefundTicketParams
import com.velmevia.mobile.design.widget.NavigationBarView
import com.velmevia.mobile.purchased.data.RequestRefundPayload
import app.analytics.ArgCount
import app.analytics.EventBuilder
import app.analytics.ParamKey
import app.analytics.ScreenName
import app.callback.CallbackDispatcher
import app.common.ActivityUtils
import app.common.AppRequestManager
import app.common.CameraCapture
import app.common.PictureFiles
import app.common.ViewUtils
import app.common.KeyboardUtils
import app.dialog.ProgressDialogFragment
import app.base.BaseActivity
import app.lorvofen.EntranceStatus
import app.lorvofen.RefundImage
import app.lorvofen.RefundReason
import app.lorvofen.RefundStep
import app.lorvofen.RefundableType
import app.lorvofen.RequestKey
import app.lorvofen.RequestRefundViewModel
import app.lorvofen.RequestType
import app.ticket5.PhotoUploadCallback
import app.ticket5.RefundSubmitResultCallback
import app.util2.DateFormatUtil
import feedback.DialogBuilder
import feedback.ToastHelper
import app.network.api.ApiServices
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.parceler.Parcels
import refund.ui.RefundImageDetailDialog
import refund.ui.RefundPreviewLayout
import refund.ui.RefundSubmitCallback
import refund.ui.PhotoUploadRequest
import java.io.File
import java.io.FileOutputStream
import java.util.Date

/**
 * Hosts the whole refund flow. The fragment fields stay null until onCreate builds them, and only
 * the fragments that fit the request type (as it stands in onCreate) are ever built, so every use
 * of them goes through a null check.
 */
class TicketRefundActivity : BaseActivity() {

    /**
     * Built only when the flow starts at TYPE_CHOICE; in any other case it stays null and showStep
     * skips it.
     */
    var guideFragment : RefundTypeChoiceFragment? = null
    var infoFragment : RefundNoticeFragment? = null
    /**
     * reasonFragment and imageFragment are built only for SHARE requests; onSiteFragment only for
     * the other types. The picker listener uses whichever one is non-null to decide where new
     * photos go.
     */
    var reasonFragment : RefundReasonInputFragment? = null
    var imageFragment : RefundRequestShareFragment? = null
    var onSiteFragment : RefundInputOnSiteFragment? = null
    /**
     * Receives the result of RefundImagePreviewActivity, which the SHARE photo path launches with
     * the files just picked.
     */
    var imagePickerLauncher : ActivityResultLauncher<Intent>? = null
    var imagePicker : CameraCapture? = null
    /**
     * Prepared in onCreate, shown by startRefundRequest, and dismissed by uploadRefundImages when
     * it stops without submitting.
     */
    var progressDialog : ProgressDialogFragment? = null

    /**
     * Holds every value of the form. onCreate creates it fresh each time, so on recreation the
     * payload seeds it first and onRestoreInstanceState then overwrites it.
     */
    lateinit var state : RequestRefundViewModel
    lateinit var navigationBar : NavigationBarView

    /**
     * Re-entry guards: startRefundRequest returns at once while either flag is true. isUploading
     * covers the photo phase, and isSubmitting is set just before the refund request is enqueued.
     */
    var isSubmitting = false
    var isUploading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fields the payload leaves unset keep the view model's defaults, for example the request
        // type when payload.requestType is null.
        state = RequestRefundViewModel()

        // 새로운 요청에 대한 값 세팅
        val i = intent

        // The payload is wrapped with Parceler by createIntent. A missing or unwrappable extra
        // leaves state at its defaults.
        val payload = Parcels.unwrap<RequestRefundPayload>(i.getParcelableExtra("payload"))
        payload?.let {
            state.refundableSeq = it.refundableSeq
            state.isTicketRefundable = it.isTicketRefundable
            state.isOnSiteRefundable = it.isOnSiteRefundable
            state.refundableType = it.refundableType
            it.requestType?.let { r -> state.requestType = r }
            state.requestTemplate = it.requestTemplate
            // String keys are mapped to RequestKey through fromKey; if two strings map to the same
            // RequestKey, the later entry wins.
            it.requestKeyMap?.let { m ->
                val map = Parcels.unwrap<Map<String, Any>>(m)
                for ((k, v) in map) {
                    state.requestKeyMap[RequestKey.fromKey(k)] = v
                }
            }
            it.requestImages?.let {
                for (mImage in it) {
                    val photo = mImage.photo
                    // Images beyond the third are skipped, not merged: a payload with five images
                    // keeps the first three. The loop uses continue, so it still runs to the end.
                    if (state.requestImages.size >= 3) continue
                    state.requestImages.add(RefundImage(photo))
                }
            }
            state.requestReason = it.requestReason
            // The ticket's updatedAt becomes requestedAt, which the COMPLETE step passes on to
            // RefundRequestCompleteActivity.
            state.requestedAt = it.updatedAt
            state.comment = it.comment
            state.status = it.entranceStatus
        }

        // 시작 step 설정
        val serializedStep = i.getSerializableExtra("startStep")
        // createIntent puts the step as a Serializable extra. A null or missing extra, or one of
        // another type, falls back to TYPE_CHOICE.
        if (serializedStep is RefundStep) {
            state.startStep = serializedStep
        }
        else state.startStep = RefundStep.TYPE_CHOICE

        // The listener branches on which fragment exists rather than on requestType, because
        // onCreate builds only one of onSiteFragment and imageFragment.
        imagePicker = CameraCapture(this, object : CameraCapture.CameraCaptureListener {
            override fun onPhotosPicked(mImages: ArrayList<File?>, fromCamera: Boolean) {
                // 온사이트 사진 추가 하는 경우
                if (onSiteFragment != null) {
                    // Null files and anything past three images are dropped. For example, with two
                    // images already held, picking three adds only the first non-null one.
                    for (s in mImages) {
                        if (s == null) continue
                        if (state.requestImages.size >= 3) continue
                        val image = RefundImage()
                        image.file = s
                        state.requestImages.add(image)
                    }
                    // The field is re-read into a local so the call works on a non-null value.
                    val fragment = onSiteFragment ?: return
                    fragment.setRequestImages(state.getImagePaths())
                }
                // 공유주차 사진 추가 하는 경우
                else if (imageFragment != null) {
                    // SHARE picks are held in refundItems, not requestImages, until the preview
                    // screen returns RESULT_OK. Only their non-null absolute paths are sent to the
                    // preview.
                    state.refundItems.clear()
                    state.refundItems.addAll(mImages)
                    val reasonIntent = Intent(this@TicketRefundActivity, RefundImagePreviewActivity::class.java)
                    val pathList = ArrayList<String?>()
                    for (s in state.refundItems) {
                        s?.let { pathList.add(it.absolutePath) }
                    }
                    reasonIntent.putExtra("imagePathList", pathList)
                    reasonIntent.putExtra("fromCamera", fromCamera)
                    reasonIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // Registered further down in onCreate; photos can only arrive after that, so
                    // the non-null assertion holds once onCreate has run.
                    imagePickerLauncher!!.launch(reasonIntent)
                }
            }

            override fun onError(mMessage: String) {
                ToastHelper.showWithAnchor(navigationBar, mMessage, null)
            }
        })
        // Must be registered in onCreate, because registerForActivityResult is not allowed once
        // the activity has started. The result matters only on the SHARE path, where imageFragment
        // exists.
        imagePickerLauncher = registerForActivityResult(StartActivityForResult()) { result ->
            if (imageFragment != null) {
                if (result.resultCode == Activity.RESULT_OK) {
                    // Accepted previews move the held files into requestImages up to the cap of
                    // three. return@let skips a single file, not the rest of the loop.
                    for (s in state.refundItems) {
                        s?.let {
                            if (state.requestImages.size >= 3) return@let
                            val image = RefundImage()
                            image.file = it
                            state.requestImages.add(image)
                        }
                    }
                    state.refundItems.clear()
                    val fragment = imageFragment ?: return@registerForActivityResult
                    fragment.setRequestImages(state.getImagePaths())
                } else {
                    // On any other result the held files are dropped. If the preview sent back
                    // data, the picker reopens in the same mode with the free slots, for example
                    // the gallery with up to 2 picks when 1 image is held. No data, or no free
                    // slot, just ends.
                    state.refundItems.clear()
                    val data = result.data ?: return@registerForActivityResult
                    val cameraFlag = data.getBooleanExtra("fromCamera", false)
                    val available = 3 - (state.requestImages).size
                    if (available <= 0) return@registerForActivityResult

                    if (cameraFlag) {
                        imagePicker!!.openCamera()
                    } else {
                        imagePicker!!.openGallery(available)
                    }
                }
            }
        }
        // An infinite progress dialog with a fixed Korean message, shown while photos upload and
        // the request is sent.
        progressDialog = ProgressDialogFragment().apply {
            arguments = Bundle().apply {
                putString("progress_message", "환불 신청 중입니다.\n잠시만 기다려 주세요.")
                putBoolean("progress_infinite", true)
            }
        }

        setContentView(R.layout.activity_ticket_refund)
        // Must be set before any picker error toast or back press, since both use navigationBar
        // through lateinit.
        navigationBar = findViewById(R.id.navigation_bar_refund_type_choice)!!
        navigationBar.setEventListener(object : NavigationBarView.NavigationListener {
            override fun onBackClick() {
                finish()
            }

            override fun onActionClick() {}
            // The text button asks for confirmation before leaving. The dialog's result is routed
            // through a CallbackDispatcher of kind 5 to NavigationCallback.
            override fun onTextClick() {
                val builder = DialogBuilder(this@TicketRefundActivity)
                val params = builder.params
                params.title = "신청서 작성을 그만하시겠어요?"
                params.message = "화면을 나갈 경우 작성한 정보들이\n모두 사라집니다."
                params.positiveText = "계속하기"
                params.negativeText = "나가기"
                params.showNegative = true
                params.listener = CallbackDispatcher(5, NavigationCallback(this@TicketRefundActivity))
                builder.show()
            }
        })
        // Every step fragment goes into the same container in one transaction. Each starts visible
        // until showStep hides all but one.
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        // Step fragments restored by the fragment manager are replaced by the ones built below.
        manager.fragments.filter { it.id == R.id.view_refund_step_container }.forEach { transaction.remove(it) }

        // 가능한 타입 선택 가이드
        if (state.startStep == RefundStep.TYPE_CHOICE) {
            // The flags are copied to locals so the fragment's arguments capture their values at
            // this point.
            val ticketRefundable = state.isTicketRefundable
            val onSiteRefundable = state.isOnSiteRefundable
            val typeListener : RefundTypeChoiceFragment.RefundTypeListener = object : RefundTypeChoiceFragment.RefundTypeListener {
                override fun selectType(requestType: RequestType) {
                    state.requestType = requestType
                }

                override fun showNextStep() {
                    showStep(RefundStep.NOTICE)
                }
            }
            val guideFragment = RefundTypeChoiceFragment().apply {
                this.typeListener = typeListener
                arguments = Bundle().apply {
                    putBoolean("isTicketRefundable", ticketRefundable)
                    putBoolean("isOnSiteRefundable", onSiteRefundable)
                }
            }
            this.guideFragment = guideFragment
            transaction.add(R.id.view_refund_step_container, guideFragment)
        }

        // 환불 안내
        run {
            // The notice fragment is told whether the request is SHARE, based on requestType as it
            // stands in onCreate.
            val isShare = state.requestType == RequestType.SHARE
            // Notice events are dispatched to this activity as CallbackDispatcher kind 4.
            val noticeListener = CallbackDispatcher(4, this)
            val fragment = RefundNoticeFragment().apply {
                callback = noticeListener
                arguments = Bundle().apply {
                    putBoolean("isShare", isShare)
                }
            }
            this.infoFragment = fragment
            transaction.add(R.id.view_refund_step_container, fragment)
        }

        // SHARE requests get a reason-choice fragment and a photo fragment. Every other type
        // (ON_SITE, DAILY) gets the single on-site form, which holds its own photo list.
        if (state.requestType == RequestType.SHARE) {
            // 공유 주차 사유 선택
            run {
                val reasons = RefundReason.getSelectableReasons()
                val fragment = RefundReasonInputFragment()
                // The selectable reasons are spread from the array into the adapter's list before
                // the fragment is attached.
                fragment.reasonAdapter.reasons.addAll(listOf(*reasons))
                this.reasonFragment = fragment
                transaction.add(R.id.view_refund_step_container, fragment)
            }
            // 사진 첨부
            run {
                val fragment = RefundRequestShareFragment().apply {
                    refundListener = object : RefundRequestShareFragment.RefundShareListener {
                        override fun onRemoveImage(position: Int) {
                            // Positions outside the list are ignored, and the fragment is
                            // refreshed from state either way.
                            if (position in state.requestImages.indices) state.requestImages.removeAt(position)
                            val fragment = imageFragment ?: return
                            fragment.setRequestImages(state.getImagePaths())
                        }

                        override fun onAddImage() {
                            // The picker is asked for the free slots, for example 2 when 1 image
                            // is already held.
                            imagePicker!!.requestCameraPermission(3 - state.requestImages.size)
                        }

                        override fun onRequestRefundWithShare() {
                            startRefundRequest()
                        }
                    }
                }
                this.imageFragment = fragment
                // One request manager, cast to the app's AppRequestManager, is shared by the photo
                // adapter and the detail dialog.
                val glide = Glide.with(this) as AppRequestManager
                fragment.photoAdapter.maxCount = 3
                fragment.photoAdapter.glide = glide
                // An existing dialog is reused; only its image loader is replaced.
                if (fragment.imageDialog == null) {
                    fragment.imageDialog = RefundImageDetailDialog.newInstance(true)
                }
                fragment.imageDialog!!.imageLoader = glide
                transaction.add(R.id.view_refund_step_container, fragment)
            }
        } else { // ON_SITE, DAILY
            val requestKeyMap = state.requestKeyMap
            // Third-party consent is required only when the template contains "CARD"; a null
            // template counts as not required.
            val needToThirdPartyAgree = state.requestTemplate?.contains("CARD") ?: false
            val retryComment = state.comment
            val inputListener = RefundInputHandler(this)
            val fragment = RefundInputOnSiteFragment().apply {
                listener = inputListener
                arguments = Bundle().apply {
                    // Copied into a HashMap so it can go into the Bundle as a Serializable; later
                    // edits to state do not reach this copy.
                    putSerializable("requestKeyMap", HashMap(requestKeyMap))
                    putBoolean("needToThirdPartyAgree", needToThirdPartyAgree)
                    putString("retryComment", retryComment)
                }
            }
            this.onSiteFragment = fragment
            // 사진 첨부
            run {
                val glide = Glide.with(this) as AppRequestManager
                fragment.photoAdapter.maxCount = 3
                fragment.photoAdapter.glide = glide
                if (fragment.imageDetailDialog == null) {
                    fragment.imageDetailDialog = RefundImageDetailDialog.newInstance(false)
                }
                fragment.imageDetailDialog!!.imageLoader = glide
                transaction.add(R.id.view_refund_step_container, fragment)
            }
        }
        // Committed before showStep, which starts its own transaction to hide and show fragments.
        transaction.commit()
        showStep(state.startStep)
        // Back press moves to the step whose value is one less than the current one. This replaces
        // the default back behaviour for as long as the activity lives.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // 이전 step 계산
                var prevStep : RefundStep = RefundStep.NONE
                for (step in RefundStep.values()) {
                    // For example, a current step of value n leads to the step of value n-1. If no
                    // step has that value, prevStep stays NONE and showStep finishes the activity.
                    if (step.value == state.currentStep.value - 1) {
                        prevStep = step
                        break
                    }
                }
                // 현장결제는 사유 입력 단계를 건너뜀
                if (prevStep == RefundStep.INPUT_REASON && state.requestType != RequestType.SHARE) {
                    val reasonStep = prevStep
                    prevStep = RefundStep.NONE
                    for (step in RefundStep.values()) {
                        if (step.value == reasonStep.value - 1) {
                            prevStep = step
                            break
                        }
                    }
                }
                val pStep = state.startStep
                // The flow never goes back before its start step. If it started at NOTICE, going
                // back from NOTICE gives a step of lower value, which becomes NONE, and the
                // activity finishes.
                if (prevStep.value < pStep.value) prevStep = RefundStep.NONE
                showStep(prevStep)
                KeyboardUtils.postHideKeyboard(navigationBar)
            }
        })
    }

    /**
     * Records the step in state, then in one transaction hides the other fragments and shows the
     * target. The commit sits inside the target's let, so if the target fragment is null nothing
     * is committed and the hides are not applied either.
     */
    fun showStep(mStep : RefundStep) {
        if (ActivityUtils.isUnavailable(this)) return
        state.currentStep = mStep
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()

        when (state.currentStep) {
            // NONE ends the flow; back navigation reaches it when there is no earlier step to
            // show.
            RefundStep.NONE -> {
                finish()
            }
            RefundStep.TYPE_CHOICE -> {
                onSiteFragment?.let { transaction.hide(it) }
                imageFragment?.let { transaction.hide(it) }
                reasonFragment?.let { transaction.hide(it) }
                infoFragment?.let { transaction.hide(it) }
                guideFragment?.let {
                    transaction.show(it)
                    transaction.commit()
                }
                navigationBar.setTitle("환불신청")
                navigationBar.setBtnIconVisibility(false)
            }
            RefundStep.NOTICE -> {
                imageFragment?.let { transaction.hide(it) }
                guideFragment?.let { transaction.hide(it) }
                onSiteFragment?.let { transaction.hide(it) }
                reasonFragment?.let { transaction.hide(it) }
                infoFragment?.let {
                    transaction.show(it)
                    transaction.commit()
                }
                navigationBar.setTitle("환불 안내")
                navigationBar.setBtnIconVisibility(false)
            }
            RefundStep.INPUT_REASON -> {
                imageFragment?.let { transaction.hide(it) }
                guideFragment?.let { transaction.hide(it) }
                infoFragment?.let { transaction.hide(it) }
                onSiteFragment?.let { transaction.hide(it) }
                reasonFragment?.let {
                    transaction.show(it)
                    transaction.commit()
                }
                navigationBar.setTitle("공유주차권 환불 신청서")
                navigationBar.setBtnIconVisibility(true)
            }
            RefundStep.INPUT_REQUEST -> {
                reasonFragment?.let { transaction.hide(it) }
                infoFragment?.let { transaction.hide(it) }
                guideFragment?.let { transaction.hide(it) }
                imageFragment?.let { transaction.hide(it) }
                // For SHARE, the reason chosen in the reason fragment and the current photos are
                // copied into the photo fragment. The transaction is committed only when that
                // fragment is not already visible.
                if (state.requestType == RequestType.SHARE) {
                    imageFragment?.let { fragment ->
                        reasonFragment?.let { fragment.refundReason = it.reasonAdapter.selectedReason }
                        fragment.setRequestImages(state.getImagePaths())
                        if (!fragment.isVisible) {
                            transaction.show(fragment)
                            transaction.commit()
                        }
                    }
                    navigationBar.setTitle("공유주차권 환불 신청서")
                } else {
                    // The on-site form is refilled from state each time it is shown, so it shows
                    // the values kept by RefundInputHandler.
                    onSiteFragment?.let { fragment ->
                        val requestKeyMap = state.requestKeyMap
                        val reason = state.requestReason
                        val comment = state.comment
                        val needAgree = state.requestTemplate?.contains("CARD") ?: false
                        val isUseInputInfoChecked = state.useInputInfo
                        val isThirdPartyAgreeChecked = state.thirdPartyAgree
                        // putAll merges into the fragment's map: keys already there but missing
                        // from state keep their old values.
                        fragment.requestInfoMap.putAll(requestKeyMap)
                        fragment.thirdPartyAgreeRequired = needAgree
                        fragment.reason = reason
                        fragment.retryMessage = comment
                        fragment.useInputInfoAgreed = isUseInputInfoChecked
                        fragment.thirdPartyAgreed = isThirdPartyAgreeChecked
                        fragment.bindRequestInfo()
                        fragment.setRequestImages(state.getImagePaths())
                        if (!fragment.isVisible) {
                            transaction.show(fragment)
                            transaction.commit()
                        }
                    }
                    navigationBar.setTitle("현장결제 환불 신청서")
                }
                navigationBar.setBtnIconVisibility(true)
            }
            RefundStep.COMPLETE -> {
                // Analytics are sent only when the entrance status is known and the refundable
                // type is P. ON_SITE_PAID reports ONE and DAILY reports ZERO; any other type sends
                // no event. The status value is THREE for SUCCESS and null otherwise.
                if (state.status != EntranceStatus.UNKNOWN && state.refundableType == RefundableType.P) {
                    val fix = state.requestType
                    var refundType : ArgCount? = null
                    if (fix === RequestType.ON_SITE_PAID) {
                        refundType = ArgCount.ONE
                    } else if (fix === RequestType.DAILY) {
                        refundType = ArgCount.ZERO
                    }

                    refundType?.let {
                        val builder = EventBuilder(20)
                        builder.putKey(ScreenName.REFUND_REQ_COMPLETE)
                        builder.putValue(
                            ParamKey.STATUS_TEXT,
                            when (state.status) {
                                EntranceStatus.SUCCESS -> ArgCount.THREE
                                else -> null
                            }
                        )
                        builder.putValue(ParamKey.REFUND_TYPE, it)
                        builder.send()
                    }
                }

                // ON_SITE_PAID opens the completion screen with "s" or "p" from the refundable
                // type and does not finish this activity here. All other types return RESULT_OK to
                // the caller and finish.
                if (state.requestType == RequestType.ON_SITE_PAID) {
                    RefundRequestCompleteActivity.start(
                        this,
                        state.refundableSeq,
                        if (state.refundableType == RefundableType.S) "s" else "p",
                        state.requestedAt,
                        RequestType.ON_SITE_PAID
                    )
                } else {
                    if (ActivityUtils.isUnavailable(this)) return
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }

    }

    /**
     * State is rebuilt from the bundle written in onSaveInstanceState, with the same keys. It then
     * re-shows the saved step, unless it is the completion step, overriding the step chosen in onCreate.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // The picker restores its own saved state from the same bundle that onSaveInstanceState
        // filled.
        imagePicker?.restoreState(savedInstanceState)
        state.refundableSeq = savedInstanceState.getLong("refundableSeq")
        state.isTicketRefundable = savedInstanceState.getBoolean("isTicketRefundable")
        state.isOnSiteRefundable = savedInstanceState.getBoolean("isOnSiteRefundable")
        (savedInstanceState.getSerializable("refundableType") as? RefundableType)?.let {
            state.refundableType = it
        }
        (savedInstanceState.getSerializable("requestType") as? RequestType)?.let {
            state.requestType = it
        }
        state.requestReason = savedInstanceState.getString("requestReason")
        state.comment = savedInstanceState.getString("comment")
        state.requestTemplate = savedInstanceState.getString("requestTemplate")
        // Cleared first so the images seeded from the payload in onCreate are not doubled by the
        // saved list.
        state.requestImages.clear()
        savedInstanceState.getParcelableArrayList<RefundImage>("requestImages")
            ?.let { state.requestImages.addAll(it) }
        (savedInstanceState.getSerializable("previewImages") as? ArrayList<*>)?.let { list ->
            list.filterIsInstance<File>().forEach { state.refundItems.add(it) }
        }
        Parcels.unwrap<Map<String, Any>?>(savedInstanceState.getParcelable("requestKeyMap"))?.let {
            for ((k, v) in it) {
                state.requestKeyMap[RequestKey.fromKey(k)] = v
            }
        }
        (savedInstanceState.getSerializable("currentStep") as? RefundStep)?.let {
            state.currentStep = it
        }
        (savedInstanceState.getSerializable("startStep") as? RefundStep)?.let {
            state.startStep = it
        }
        // Missing boolean keys read as false.
        state.useInputInfo = savedInstanceState.getBoolean("isUseInputInfoChecked")
        state.thirdPartyAgree = savedInstanceState.getBoolean("isThirdPartyAgreeChecked")
        (savedInstanceState.getSerializable("ticketUpdatedAt") as? Date)?.let {
            state.requestedAt = it
        }
        (savedInstanceState.getSerializable("entranceStatus") as? EntranceStatus)?.let {
            state.status = it
        }
        // COMPLETE is not re-shown, so a restore does not open the completion screen again or
        // finish the activity.
        if (state.currentStep != RefundStep.COMPLETE) showStep(state.currentStep)
    }

    /**
     * Every key written here is read back under the same name in onRestoreInstanceState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imagePicker?.saveState(outState)
        outState.putLong("refundableSeq", state.refundableSeq)
        outState.putBoolean("isTicketRefundable", state.isTicketRefundable)
        outState.putBoolean("isOnSiteRefundable", state.isOnSiteRefundable)
        outState.putSerializable("refundableType", state.refundableType)
        outState.putSerializable("requestType", state.requestType)
        outState.putString("requestReason", state.requestReason)
        outState.putString("comment", state.comment)
        outState.putString("requestTemplate", state.requestTemplate)
        outState.putParcelableArrayList("requestImages", ArrayList(state.requestImages))
        outState.putSerializable("previewImages", ArrayList(state.refundItems))
        // RequestKey keys are flattened to their string key so Parceler can wrap the map; restore
        // maps them back with RequestKey.fromKey.
        val map = HashMap<String, Any?>()
        for ((tk, tv) in state.requestKeyMap) {
            map[tk.key] = tv
        }
        outState.putParcelable("requestKeyMap", Parcels.wrap(map))
        outState.putSerializable("startStep", state.startStep)
        outState.putSerializable("currentStep", state.currentStep)
        outState.putBoolean("isUseInputInfoChecked", state.useInputInfo)
        outState.putBoolean("isThirdPartyAgreeChecked", state.thirdPartyAgree)
        // Written only when set; when absent, restore keeps whatever onCreate took from the
        // payload.
        state.requestedAt?.let {
            outState.putSerializable("ticketUpdatedAt", it)
        }
        outState.putSerializable("entranceStatus", state.status)
    }
    /**
     * Target of the leave-confirm dialog (CallbackDispatcher kind 5): "나가기" ends the flow.
     */
    class NavigationCallback(@JvmField val activity: TicketRefundActivity)

    /**
     * Entry point for callers outside this class; it behaves exactly like showStep.
     */
    fun setStep(step: RefundStep) = showStep(step)

    /**
     * Listener of the on-site refund form: keeps the typed values, photos and consents in state
     * and starts the request.
     */
    class RefundInputHandler(@JvmField val outer: TicketRefundActivity) : RefundInputOnSiteFragment.RefundInputListener {
        override fun onAddPhotoClick() {
            // Asks for the free slots below three, for example 3 when no photo is held.
            outer.imagePicker?.requestCameraPermission(3 - outer.state.requestImages.size)
        }

        override fun onPhotoDelete(index: Int) {
            // Indexes outside the list are ignored, and the form's photo list is refreshed from
            // state either way.
            if (index in outer.state.requestImages.indices) outer.state.requestImages.removeAt(index)
            outer.onSiteFragment?.setRequestImages(outer.state.getImagePaths())
        }

        override fun onValueChanged(key: RequestKey, value: Any?) {
            outer.state.requestKeyMap[key] = value
        }

        override fun onReasonChanged(reason: String?) {
            outer.state.requestReason = reason
        }

        /**
         * Only the keys "useInputInfo" and "thirdPartyAgree" are stored; any other key is ignored.
         */
        override fun onAgreeChanged(key: String, checked: Boolean) {
            if (key == "useInputInfo") outer.state.useInputInfo = checked
            else if (key == "thirdPartyAgree") outer.state.thirdPartyAgree = checked
        }

        override fun requestRefund() {
            outer.startRefundRequest()
        }
    }

    /**
     * Shows the progress dialog and uploads the photos one by one; the last upload submits the
     * refund request (see uploadRefundImages).
     */
    fun startRefundRequest() {
        // Returns at once while an upload or submit is running, so repeated taps start one
        // request.
        if (isUploading || isSubmitting) return
        isUploading = true
        progressDialog?.show(this, "ProgressDialog")
        uploadRefundImages()
    }

    companion object {

        /**
         * Returns null when the calling activity is unavailable. A null step reaches onCreate as a
         * missing extra, which falls back to TYPE_CHOICE.
         */
        @JvmStatic
        fun createIntent(mContext: Activity, mPayload: RequestRefundPayload, mStep: RefundStep?): Intent? {
            if (ActivityUtils.isUnavailable(mContext)) return null
            val intent = Intent(mContext, TicketRefundActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("payload", Parcels.wrap(mPayload))
            intent.putExtra("startStep", mStep)
            return intent
        }

    }

    /**
     * Each call handles a single image: it finds the first image whose photo is still null and
     * uploads it. When there is none, it builds the request from the uploaded photos and submits
     * it instead.
     */
    fun uploadRefundImages() {
        var image : RefundImage? = null
        for (it in state.requestImages) {
            if (it == null) continue
            if (it.photo == null) {
                image = it
                break
            }
        }

        // When every image already has a photo, each is copied into a new Photo, and the list is
        // stored under the request key that fits the type.
        if (image == null) {
            // 모든 이미지가 업로드 됨.
            val list : ArrayList<Photo?> = arrayListOf()
            for (item in state.requestImages) {
                var photo : Photo? = null
                if (item.photo != null) {
                    photo = Photo()
                    photo.width = item.photo!!.width
                    photo.height = item.photo!!.height
                    // Only the path of the stored URI is kept, without its leading slash; for
                    // example, a value whose parsed path is "/refund/1.jpg" becomes
                    // "refund/1.jpg". A value without a path leaves the field null.
                    item.photo!!.fileName?.let {
                        photo.fileName = Uri.parse(it).path
                            ?.let { n -> if (n.startsWith("/")) n.substring(1) else n }
                    }
                    item.photo!!.thumbnail?.let {
                        photo.thumbnail = Uri.parse(it).path
                            ?.let { n -> if (n.startsWith("/")) n.substring(1) else n }
                    }
                    photo.desc = item.photo!!.desc
                }
                // Any item without a photo stops the submit: the progress dialog is dismissed and
                // the upload flag cleared, with nothing sent.
                if (photo == null) { // 업로드되지 않은 이미지가 있음
                    progressDialog?.dismissIfDetached()
                    isUploading = false
                    return
                }
                list.add(photo)
            }

            isUploading = false
            // SHARE photos go under PARKING_IMAGES and all other types under
            // ON_SITE_PAID_RECEIPT_IMAGES; the whole key map is then added to the request JSON.
            if (state.requestType === RequestType.SHARE) {
                state.requestKeyMap[RequestKey.PARKING_IMAGES] = list
            } else {
                state.requestKeyMap[RequestKey.ON_SITE_PAID_RECEIPT_IMAGES] = list
            }

            // refundableType and requestType must be set by this point; a null in either throws
            // here.
            val builder = RefundTicketParams.Builder(
                state.refundableSeq,
                state.refundableType!!,
                state.requestType!!
            )
            builder.setRequestTemplate(state.requestTemplate)
            builder.setRequestReason(state.requestReason)
            builder.addRequestJson(state.requestKeyMap)
            val params = builder.build()

            // Checked again here so a second pass through this method cannot send the request
            // twice.
            if (isSubmitting) return
            isSubmitting = true
            val callback = RefundSubmitCallback(this)
            ApiServices.ticketApi().requestTicketRefund(params).enqueue(RefundSubmitResultCallback(callback))

        } else {
            // Starts as the picked file. For SHARE it is replaced by a newly drawn copy when
            // rendering works; otherwise the original file is uploaded.
            var image2 : File? = image.file
            if (state.requestType === RequestType.SHARE) {
                // 공유주차 사진에는 촬영 시각 또는 로고를 덧붙인 이미지를 업로드
                val orientedImage = RefundPreviewLayout(this).apply {
                    orientation = LinearLayout.VERTICAL
                    setBackgroundColor(ContextCompat.getColor(this@TicketRefundActivity, R.color.bg010))
                    this.image = ImageView(this@TicketRefundActivity)
                    val imgParams : ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    imgParams.setMargins(16, 16, 16, 16)
                    this.image.layoutParams = imgParams
                    addView(this.image)

                    infoRow = LinearLayout(this@TicketRefundActivity).apply {
                        orientation = LinearLayout.HORIZONTAL
                    }
                    var params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    params.setMargins(16, 0, 16, 16)
                    params.gravity = Gravity.CENTER
                    infoRow.layoutParams = params

                    dateView = TextView(this@TicketRefundActivity)
                    params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    dateView.layoutParams = params
                    dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 17f)
                    dateView.includeFontPadding = false
                    dateView.setTextColor(ContextCompat.getColor(this@TicketRefundActivity, R.color.text090))
                    dateView.typeface = ViewUtils.typeface(this@TicketRefundActivity, ViewUtils.FontWeight.REGULAR, false)
                    infoRow.addView(dateView)
                    timeView = TextView(this@TicketRefundActivity)
                    params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    params.leftMargin = 4
                    timeView.layoutParams = params
                    timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15f)
                    timeView.includeFontPadding = false
                    timeView.setTextColor(ContextCompat.getColor(this@TicketRefundActivity, R.color.text090))
                    timeView.typeface = ViewUtils.typeface(this@TicketRefundActivity, ViewUtils.FontWeight.REGULAR, true)
                    infoRow.addView(timeView)
                    amountView = TextView(this@TicketRefundActivity)
                    params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    params.leftMargin = 10
                    amountView.layoutParams = params
                    amountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 17f)
                    amountView.includeFontPadding = false
                    amountView.setTextColor(ContextCompat.getColor(this@TicketRefundActivity, R.color.text090))
                    amountView.typeface = ViewUtils.typeface(this@TicketRefundActivity, ViewUtils.FontWeight.BOLD, false)
                    infoRow.addView(amountView)
                    val logo = ImageView(this@TicketRefundActivity)
                    params = LinearLayout.LayoutParams(26, 26)
                    params.leftMargin = 24
                    logo.layoutParams = params
                    logo.setImageResource(R.drawable.img_logo_modu_small)
                    infoRow.addView(logo)
                    ViewUtils.setVisible(infoRow, false)
                    addView(infoRow)

                    // 풀 로고
                    logoFull = ImageView(this@TicketRefundActivity)
                    params = LinearLayout.LayoutParams(119, 26)
                    params.setMargins(16, 0, 16, 16)
                    params.gravity = Gravity.CENTER
                    logoFull.layoutParams = params
                    logoFull.setImageResource(R.drawable.img_logo_modu_full_small)
                    addView(logoFull)
                }


                // A file that cannot be decoded is uploaded unchanged.
                image2?.absolutePath?.let {
                    val bitmap = BitmapFactory.decodeFile(it)
                    if (bitmap != null) {
                        val imgWidth = bitmap.width
                        val imgHeight = bitmap.height
                        // The 32 extra pixels make room for the image's 16-pixel margins on the
                        // left and right.
                        orientedImage.minimumWidth = imgWidth + 32
                        orientedImage.image.minimumWidth = imgWidth
                        orientedImage.image.minimumHeight = imgHeight
                        orientedImage.image.setImageBitmap(bitmap)
                        // The timestamp is read from the file path. A value above zero shows the
                        // info row; otherwise the full logo is shown in its place.
                        val date = Date(PictureFiles.parseTimestamp(it))
                        val valid : Boolean = date.time > 0
                        ViewUtils.setVisible(orientedImage.infoRow, valid)
                        ViewUtils.setVisible(orientedImage.logoFull, !valid)
                        if (valid) {
                            val dateText = DateFormatUtil.formatDate(date, 3)
                            val timeText = DateFormatUtil.formatDate(date, 11)
                            val amountText = DateFormatUtil.formatDate(date, 9)
                            orientedImage.dateView.text = dateText
                            orientedImage.timeView.text = timeText
                            orientedImage.amountView.text = amountText

                            orientedImage.dateView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                            val dateWidth = orientedImage.dateView.measuredWidth

                            orientedImage.timeView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                            val timeWidth = orientedImage.timeView.measuredWidth

                            orientedImage.amountView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                            val amountWidth = orientedImage.amountView.measuredWidth

                            // The frame is widened when the texts need more room. For example,
                            // with a 300-pixel image the width is 332; texts measuring 120, 80 and
                            // 60 need 330, so 332 is kept, while texts summing to 300 would need
                            // 370, and 370 is used.
                            val finalWidth = imgWidth + 32
                            val minWidth = 70 + dateWidth + timeWidth + amountWidth
                            if (minWidth > finalWidth) {
                                orientedImage.minimumWidth = minWidth
                            }
                        }
                        // A view that is never attached must be measured and laid out by hand
                        // before draw gives any output.
                        orientedImage.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                        val finalWidth = orientedImage.measuredWidth
                        val finalHeight = orientedImage.measuredHeight

                        orientedImage.layout(0, 0, finalWidth, finalHeight)
                        // A zero size falls back to 16 pixels, because createBitmap rejects a zero
                        // width or height. Passing the display metrics gives the bitmap the
                        // screen's density.
                        val bitmap2 = Bitmap.createBitmap(
                            orientedImage.context!!.resources.displayMetrics,
                            if (finalWidth > 0) finalWidth else 16,
                            if (finalHeight > 0) finalHeight else 16,
                            Bitmap.Config.ARGB_8888
                        )
                        if (bitmap2 != null) {
                            val canvas = Canvas(bitmap2)
                            orientedImage.draw(canvas)

                            // The drawn frame is saved as a full-quality JPEG, named with the
                            // current milliseconds, in the picture directory; use closes the
                            // stream even if compress throws.
                            val directory : String = PictureFiles.getPictureDirectory(orientedImage.context)!!.absolutePath
                            val fileName = "timestamp_" + System.currentTimeMillis() + ".jpg"
                            val file = File(directory, fileName)

                            FileOutputStream(file).use { out ->
                                bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, out)
                            }
                            image2 = file
                        }
                    }
                }
            }
            // The upload callback gets the image being uploaded through PhotoUploadRequest.
            val uploader = PhotoUploadRequest(this, image)
            val mediaType = "image/jpeg".toMediaType()
            // Requires a file on every image that has no photo yet; a null here throws.
            val imageFile : File = image2!!
            val requestFile = imageFile.asRequestBody(mediaType)
            val filename = imageFile.name
            // Sent as the multipart field "refundImage", with the file's own name and an
            // image/jpeg body.
            val multiPartBody = MultipartBody.Part.createFormData("refundImage", filename, requestFile)

            ApiServices.ticketApi().uploadRefundImage(multiPartBody).enqueue(PhotoUploadCallback(uploader))
        }
    }
}
