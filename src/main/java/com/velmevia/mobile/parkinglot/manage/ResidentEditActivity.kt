/*
 * Shows one parking lot and lets the user edit it. The lot's seq, name, coordinates and type come
 * in through the Intent from createIntent, onCreate loads the lot from the server, and a map
 * fragment marks the coordinates. The first tap on the navigation bar's text button switches to
 * edit mode, where updateEditState and updatePictureState make the fields focusable and the photo
 * list editable; the next tap validates and calls submit. tryStartRequest and releaseRequest share
 * the isRequesting flag, which allows one request at a time and blocks back navigation while one
 * runs.
 */
package com.velmevia.mobile.parkinglot.manage

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.naver.maps.geometry.LatLng
import com.naver.maps.map.NaverMap
import com.naver.maps.map.overlay.Marker
import com.naver.maps.map.overlay.OverlayImage
import com.velmevia.mobile.R
import com.velmevia.mobile.design.widget.NavigationBarView
import app.ui.support.LoadingIndicator
import app.ui.callback.ActionRunnable
import app.dialog.DialogType
import formatting.AmountFormat
import formatting.NumberParsing
import app.ui.support.DebouncedClickListener
import feedback.DialogBuilder
import feedback.ToastHelper
import com.velmevia.mobile.network.factory.APIFactory
import app.calrenix.BasePhotoActivity
import resident.EditFieldWatcher
import app.common.ActivityUtils

/**
 * 주차장 정보를 수정하는 Activity
 */
class ResidentEditActivity : BasePhotoActivity() {

    /**
     * Bound in onCreate with findViewById; reading any of these before then throws
     * UninitializedPropertyAccessException, so updateEditState and updateInfoViews may only run
     * after the bindings.
     */
    lateinit var navigationBar: NavigationBarView
    lateinit var reserveMessageLayout: View
    lateinit var reserveMessageText: TextView
    lateinit var deleteContainer: View
    lateinit var addPictureContainer: View
    lateinit var normalPictureNotice: View
    lateinit var descriptionField: EditText
    lateinit var priceField: EditText
    lateinit var countField: EditText
    lateinit var normalInfoContainer: View
    lateinit var nameTitleText: TextView
    lateinit var nameValueText: TextView
    lateinit var addressText: TextView
    lateinit var moveMapButton: View

    var loadingHelper: LoadingIndicator? = null
    var naverMap: NaverMap? = null
    /**
     * True from a successful tryStartRequest until releaseRequest; while it is set, back presses
     * are ignored and further requests are refused.
     */
    var isRequesting: Boolean = false

    /**
     * Starts false; the text button sets it to true, and nothing in this class sets it back.
     */
    var isEditing: Boolean = false
    /**
     * This class only reads these values and never assigns them; updateInfoViews displays them and
     * submit sends them.
     */
    var reserveMessage: String? = null
    var comment: String? = null
    var address: String? = null
    var price: String? = null
    var placeCount: String? = null
    /**
     * Read from the Intent; when the extra is missing it is null, which skips validation and uses
     * the non-shared layout.
     */
    var parkingLotType: ParkingLotType? = null

    companion object {
        /**
         * Used as the unset marker: a coordinate equal to 0.0 counts as missing, parkingLotId
         * falls back to 0, and price and count are parsed with it as the first argument.
         */
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun releaseRequest(activity: ResidentEditActivity) {
            activity.isRequesting = false
            activity.loadingHelper?.hide()
        }

        @JvmStatic
        fun submit(activity: ResidentEditActivity) {
            // A second call while a request runs returns at once, so a repeated tap on done sends
            // only one update.
            if (!activity.tryStartRequest()) {
                return
            }

            // photos is indexed 0 to 3 below, so it must hold at least four entries or the lookup
            // throws.
            val photos = activity.collectUploadFiles()
            val request = mutableMapOf<String, Any?>().apply {
                put("_method", "put")
                put("shareSeq", activity.shareSeq)
                put("delete", activity.buildPhotoNamesJson())

                // 일반 주차장의 경우에만 주소, 가격, 주차면 수를 보낸다
                if (activity.parkingLotType == ParkingLotType.NORMAL) {
                    if (!TextUtils.isEmpty(activity.address)) {
                        put("address", activity.address)
                    }
                    // A coordinate of exactly 0.0 counts as unset and is not sent; for example
                    // latitude 37.5 with longitude 0.0 sends latitude only.
                    if (activity.latitude != DEFAULT_VALUE.toDouble()) {
                        put("latitude", activity.latitude)
                    }
                    if (activity.longitude != DEFAULT_VALUE.toDouble()) {
                        put("longitude", activity.longitude)
                    }
                    if (!TextUtils.isEmpty(activity.price)) {
                        put("price", activity.price)
                    }
                    if (!TextUtils.isEmpty(activity.placeCount)) {
                        put("numberOfPlaces", activity.placeCount)
                    }
                }

                // comment is put even when null, and all four photo slots are sent for every lot
                // type.
                put("comment", activity.comment)
                put("photo", photos[0])
                put("photo1", photos[1])
                put("photo2", photos[2])
                put("photo3", photos[3])
            }

            // isRequesting stays true after this call returns; only releaseRequest clears it.
            APIFactory.getApi().updateParkingLot(
                request,
                ResidentEditCallback(activity)
            )
        }

        /**
         * Intent 생성
         *
         * @param activity         calling activity
         * @param shareSeq         대상 주차장 seq id
         * @param parkingLotName   대상 주차장 이름
         * @param latitude         대상 주차장 위도
         * @param longitude        대상 주차장 경도
         * @param parkingLotType   대상 주차장 유형
         * @return                 Intent
         */
        @JvmStatic
        fun createIntent(
            activity: androidx.appcompat.app.AppCompatActivity,
            shareSeq: Long?,
            parkingLotName: String?,
            latitude: Double?,
            longitude: Double?,
            parkingLotType: ParkingLotType?
        ): Intent? = if (ActivityUtils.isInvalid(activity)) {
            // A caller that ActivityUtils.isInvalid rejects gets null instead of an Intent, so
            // callers must check before starting it.
            null
        } else Intent(activity, ResidentEditActivity::class.java).apply {
            // shareSeq is only put when non-null; onCreate reads it with getLong, which returns 0
            // for a missing key, the same as DEFAULT_VALUE.
            shareSeq?.let { putExtra("shareSeq", it) }
            putExtra("parkingLotName", parkingLotName)
            if (latitude != null) {
                putExtra("latitude", latitude)
            }
            if (longitude != null) {
                putExtra("longitude", longitude)
            }
            putExtra("parkinglotType", parkingLotType)
            // With CLEAR_TOP, activities above an existing instance of this screen in the task are
            // closed.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
    }

    override fun showPicker() {
        updatePictureState()
    }

    override fun onBackPressed() {
        // While a request is running the back press is dropped; the navigation bar's back button
        // calls this method too, so it is blocked the same way.
        if (isRequesting) {
            return
        }
        super.onBackPressed()
    }

    // ============================================================================================
    // Overrides / Implements
    // ============================================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reg_resident_edit)
        loadingHelper = LoadingIndicator(this)

        // arguments
        intent.extras?.also { args ->
            shareSeq = args.getLong("shareSeq")
            parkingLotName = args.getString("parkingLotName")
            // getDouble returns 0.0 for a missing key, which equals DEFAULT_VALUE, so showMarker
            // skips the marker and submit leaves the coordinates out.
            latitude = args.getDouble("latitude")
            longitude = args.getDouble("longitude")
            parkingLotType = args.getSerializable("parkinglotType") as ParkingLotType?
        }

        // navigation bar
        navigationBar = findViewById(R.id.navigation_bar_resident_edit)!!
        navigationBar.setEventListener(object : NavigationBarView.NavigationListener {
            override fun onBackClick() {
                onBackPressed()
            }

            override fun onActionClick() {
            }

            // The same button does two jobs: in view mode it enters edit mode, in edit mode it
            // validates and submits.
            override fun onTextClick() {
                if (isEditing) {
                    // 수정완료

                    // validate
                    val validationMessage = when (parkingLotType) {
                        ParkingLotType.NORMAL -> {
                            when {
                                TextUtils.isEmpty(parkingLotName) ->
                                    "주차공간 이름을 설정해 주세요."
                                TextUtils.isEmpty(address) ->
                                    "해당 위치를 설정해 주세요."
                                TextUtils.isEmpty(placeCount) ->
                                    "공유 주차 면 수를 설정해 주세요."
                                TextUtils.isEmpty(price) ->
                                    "30분당 주차요금을 설정해 주세요."
                                adapter.itemCount <= 0 ->
                                    "주차장 사진을 1개 이상 첨부해 주세요."
                                else ->
                                    null
                            }
                        }
                        else -> null
                    }

                    // A null message counts as empty, so passing validation leads to submit.
                    if (TextUtils.isEmpty(validationMessage)) {
                        submit(this@ResidentEditActivity)
                    } else {
                        ToastHelper.showMessageAt(navigationBar, validationMessage)
                    }
                } else {
                    // 수정
                    isEditing = true
                    updateEditState()
                }
            }
        })

        // add picture
        findViewById<View>(R.id.btn_resident_edit_add_picture)!!.setOnClickListener(
            View.OnClickListener { photoPicker.requestCameraPermission(4 - adapter.photos.size) }
        )

        // delete parking lot
        findViewById<View>(R.id.btn_resident_edit_delete)!!.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                DialogBuilder(this@ResidentEditActivity, DialogType.CONFIRM_POPUP).apply {
                    params.message = "주차장을 삭제하시겠습니까?"
                    // The one listener hears the button labelled delete as the positive one
                    // (ActionRunnable kind 1 deletes on a positive answer).
                    params.positiveText = getString(R.string.delete)
                    setNegativeButtonRes(R.string.cancel)
                    params.listener = ActionRunnable(1, this@ResidentEditActivity)
                }.show()
            }
        })

        // view
        reserveMessageLayout = findViewById(R.id.lo_reserve_msg)!!
        reserveMessageText = findViewById(R.id.tv_reserve_msg)!!
        deleteContainer = findViewById(R.id.lo_resident_edit_delete_container)!!
        addPictureContainer = findViewById(R.id.lo_resident_edit_add_picture_container)!!
        normalPictureNotice = findViewById(R.id.tv_resident_edit_normal_picture_notice)!!
        descriptionField = findViewById(R.id.et_resident_edit_description)!!
        priceField = findViewById(R.id.et_resident_edit_price)!!
        countField = findViewById(R.id.et_resident_edit_count)!!
        normalInfoContainer = findViewById(R.id.lo_resident_edit_normal_info_container)!!
        nameTitleText = findViewById(R.id.tv_resident_edit_name_title)!!
        nameValueText = findViewById(R.id.tv_resident_edit_name_value)!!
        addressText = findViewById(R.id.tv_resident_edit_address)!!

        // recycler view
        findViewById<RecyclerView>(R.id.rv_resident_edit_pictures)!!.adapter = adapter

        // move map
        moveMapButton = findViewById<View>(R.id.action_resident_edit_move_map)!!
            .also {
                // The move-map button only calls showMarker, which centres the camera on the lot's
                // coordinates.
                it!!.setOnClickListener { showMarker() }
            }

        // edit text
        priceField.addTextChangedListener(
            EditFieldWatcher(this, priceField)
        )
        countField.addTextChangedListener(
            EditFieldWatcher(this, countField)
        )
        descriptionField.addTextChangedListener(
            EditFieldWatcher(this, descriptionField)
        )

        // 지도 표시
        (supportFragmentManager.findFragmentById(R.id.mapview_resident_edit) as com.naver.maps.map.MapFragment?
            ?: com.naver.maps.map.MapFragment().also {
                // An existing map fragment under that container id is reused, for example after
                // recreation; otherwise a new one is added. The map arrives later through
                // getMapAsync.
                supportFragmentManager.beginTransaction()
                    .add(R.id.mapview_resident_edit, it)
                    .commit()
            }).run {
            getMapAsync { map ->
                naverMap = map
                showMarker()
            }
        }

        // Both updates run only after every view above is bound; updateInfoViews fills the views
        // from the current field values, which this class does not assign.
        updateEditState()
        updateInfoViews()

        // The initial load takes the request slot too, so edit submissions and back presses are
        // blocked until releaseRequest runs.
        if (tryStartRequest()) {
            APIFactory.getApi().getShareParkingLot(
                shareSeq,
                app.parkinglot.callback.ResidentEditCallback(this)
            )
        }
    }

    fun showMarker() {
        // A marker needs both a ready map and two non-zero coordinates; latitude 37.5 with
        // longitude 0.0 returns here without a marker.
        if (naverMap == null || latitude == DEFAULT_VALUE.toDouble() || longitude == DEFAULT_VALUE.toDouble()) {
            return
        }

        Marker().also {
            val location = LatLng(latitude, longitude)
            it.position = location
            it.icon = OverlayImage.fromResource(R.drawable.img_gps_setting_mark)
            it.map = naverMap!!
            naverMap!!.moveCamera(com.naver.maps.map.CameraUpdate.scrollTo(location))
        }
    }

    /**
     * Switches between view mode and edit mode: in edit mode the delete area and move-map button
     * are hidden and the title button reads 완료; view mode does the reverse and shows 수정.
     */
    fun updateEditState() {
        val isShared = parkingLotType == ParkingLotType.SHARE
        val normalButtonVisibility: Int
        val deleteButtonVisibility: Int
        val buttonText: String
        if (isEditing) {

            normalButtonVisibility = View.VISIBLE
            deleteButtonVisibility = View.GONE
            buttonText = "완료"
        } else {
            normalButtonVisibility = View.GONE
            deleteButtonVisibility = View.VISIBLE
            buttonText = "수정"
        }

        // 사진 추가
        updatePictureState()

        // Outside edit mode the fields lose focusability, so they keep showing their text but
        // cannot take input.
        priceField.also {
            it.isFocusable = isEditing
            it.isFocusableInTouchMode = isEditing
        }
        countField.also {
            it.isFocusable = isEditing
            it.isFocusableInTouchMode = isEditing
        }
        descriptionField.also {
            it.isFocusable = isEditing
            it.isFocusableInTouchMode = isEditing
        }
        normalPictureNotice.visibility =
            if (isShared) View.GONE else normalButtonVisibility

        // 삭제
        deleteContainer.visibility = deleteButtonVisibility

        // 타이틀 버튼
        navigationBar.setBtnText(buttonText)

        // 이동
        moveMapButton.visibility = deleteButtonVisibility
    }

    /**
     * The add-picture area shows only in edit mode with fewer than 4 photos, matching the four
     * photo slots in submit and the 4 - adapter.photos.size count passed to the picker; with 3
     * photos it shows and the picker is asked for 1.
     */
    fun updatePictureState() {
        addPictureContainer.visibility = if (isEditing) {
            if (adapter.itemCount >= 4) {
                View.GONE
            } else {
                View.VISIBLE
            }
        } else {
            View.GONE
        }
        adapter.editable = isEditing
        adapter.notifyDataSetChanged()
    }

    /**
     * 넘어온 주차장 정보에 따라 화면 구성을 달리 한다
     */
    fun updateInfoViews() {
        val nameVisibility: Int
        val title: String
        when (parkingLotType) {
            ParkingLotType.SHARE -> {
                // 공유주차장의 경우 주차장 이름 정보를 숨기고 제목을 위치로 바꾼다
                nameVisibility = View.GONE
                title = "위치"
            }
            else -> {
                nameVisibility = View.VISIBLE
                title = "주차공간 이름"
            }
        }

        normalInfoContainer.visibility = nameVisibility
        nameTitleText.text = title
        addressText.text = if (parkingLotType == ParkingLotType.SHARE) {
            "주소가 없습니다."
        } else {
            address
        }
        nameValueText.text = parkingLotName

        reserveMessageLayout.visibility =
            if (TextUtils.isEmpty(reserveMessage)) View.GONE else View.VISIBLE
        reserveMessageText.text = reserveMessage
        descriptionField.setText(comment)
        // price and placeCount are strings; each goes through NumberParsing.parseLongOr with
        // DEFAULT_VALUE as its first argument, then AmountFormat formats the result.
        priceField.setText(AmountFormat.priceText(NumberParsing.parseLongOr(DEFAULT_VALUE.toLong(), price)))
        countField.setText(AmountFormat.placeCountText(NumberParsing.parseLongOr(DEFAULT_VALUE.toLong(), placeCount)))
    }

    /**
     * Returns false while a request is in progress; otherwise claims the slot and starts the
     * delayed loading indicator. Every true result needs a matching releaseRequest, or back
     * navigation and later requests stay blocked.
     */
    fun tryStartRequest(): Boolean {
        if (isRequesting) {
            return false
        }

        isRequesting = true
        loadingHelper?.showDelayed(500)
        return true
    }

    /** ActionRunnable kind 1 deletes the lot only while this screen is still usable. */
    fun canManageLot(): Boolean = !ActivityUtils.isInvalid(this)

    val parkingLotId: Long
        get() = shareSeq ?: DEFAULT_VALUE.toLong()

    enum class ParkingLotType {
        NORMAL,
        SHARE
    }

}
