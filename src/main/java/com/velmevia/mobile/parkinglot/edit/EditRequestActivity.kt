/*
 * Collects a correction request for one lot, identified by the required "parkinglotSeq" extra, and
 * sends it. All form state lives in the single requestForm object. The photo picker, the category
 * and flag adapters, the note field and the more-info toggle all write into it, while the adapters
 * keep their own copy of the selection for drawing. onSaveInstanceState and onRestoreInstanceState
 * carry that state across recreation under matching Bundle keys, storing enums by name. The
 * companion's submitEditRequest turns the form into a request map and posts it, and
 * resetSubmitAndCheckLogin clears the in-progress state afterwards.
 */
package com.velmevia.mobile.parkinglot.edit

import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.velmevia.mobile.R
import com.velmevia.mobile.application.GlobalApplication
import com.velmevia.mobile.design.widget.NavigationBarView
import com.velmevia.mobile.design.widget.TextField
import com.velmevia.mobile.intro.login.LoginActivity
import com.velmevia.mobile.purchased.view.refund.RefundImageAdapter

import app.ui.support.LoadingIndicator
import refund.ui.RefundImageDetailDialog

import app.callback2.IndexedCallback

import java.io.File

import com.velmevia.mobile.network.factory.APIFactory

import app.common.ActivityUtils
import app.common.AppPreferences
import app.common.CameraCapture
import android.view.inputmethod.InputMethodManager
import com.bumptech.glide.Glide
import app.common.ViewUtils

import app.base.BaseActivity

import retrofit.mime.TypedFile

import app.support.HashUtils
import editrequest.EditRequestInputListener
import editrequest.EditSubmitCallback
import editrequest.RefundDialogListener
import editrequest.SubmitClickListener
import norvero.EditRequestFlagAdapter
import norvero.FlagTagAdapter
import app.request.edit.EditRequest
import app.request.edit.FlagType
import app.request.edit.RequestCategory
import app.request.edit.RequestFlag

class EditRequestActivity : BaseActivity() {
    lateinit var userInfo: AppPreferences
    lateinit var imagePicker: CameraCapture
    @JvmField var progressDialog: LoadingIndicator? = null
    @JvmField val requestForm = EditRequest()

    lateinit var fetcher: RefundImageDetailDialog

    lateinit var scrollView: NestedScrollView
    lateinit var categoryTitle: TextView
    lateinit var infoField: TextField
    lateinit var moreInfoContainer: View
    lateinit var moreInfoButton: TextView
    lateinit var submitButton: View
    /**
     * While true, the Back callback swallows Back presses; resetSubmitAndCheckLogin sets it false
     * again.
     */
    @JvmField var submitting = false

    val categoryAdapter = FlagTagAdapter(1)
    val flagAdapter = EditRequestFlagAdapter()
    val imageAdapter: RefundImageAdapter = RefundImageAdapter()

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Children get the event first, so the keyboard check only runs for a press that nothing
        // consumed.
        val result = super.dispatchTouchEvent(ev)
        // A touch outside the focused text field hides the keyboard
        if (!result && ev.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            if (view is EditText) {
                val x = ev.rawX.toInt()
                val y = ev.rawY.toInt()
                val globalVisibleRect = Rect()
                view.getGlobalVisibleRect(globalVisibleRect)
                if (!globalVisibleRect.contains(x, y)) {
                    (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
                }
            }
        }
        return result
    }

    /**
     * Hides the loading dialog and clears submitting so the form can be sent again and Back works.
     * The login screen is launched only while the activity is still alive.
     */
    fun resetSubmitAndCheckLogin() {
        progressDialog?.hide()
        submitting = false
        if (!ActivityUtils.isFinishingOrDestroyed(this)) {
            LoginActivity.launchLoginRequired(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_request)

        userInfo = GlobalApplication.sessionManager
        val extras = intent.extras
        // Without the lot sequence no request can be built. The return also stops the rest of
        // setup, so none of the lateinit views are assigned in that case.
        if (extras == null || !extras.containsKey("parkinglotSeq")) {
            finish()
            return
        }
        // time carries the lot sequence; submitEditRequest sends it back under the same
        // "parkinglotSeq" key.
        requestForm.time = extras.getLong("parkinglotSeq")
        imagePicker = CameraCapture(this, object : CameraCapture.CameraCaptureListener {
            override fun onError(error: String?) {}

            override fun onPhotosPicked(photoFiles: ArrayList<File>, isForced: Boolean) {
                // Null entries and files that no longer exist are skipped. For example, with three
                // paths held and two new photos, the first is added and the second is dropped.
                photoFiles.forEach { file: File? ->
                    file?.takeIf(File::exists)?.let {
                        with(requestForm.attachments) {
                            // The check runs before each add, so at most four paths can be held
                            // (sizes 0 through 3 still accept one more), matching the adapter's
                            // maxCount of 4.
                            if (size < 4) add(it.absolutePath)
                        }
                    }
                }
                // The adapter gets the whole list again, and submit enablement is recomputed from
                // isValid after every pick.
                imageAdapter.setImages(requestForm.attachments)

                ViewUtils.setEnabled(submitButton, requestForm.isValid)
            }
        })

        progressDialog = LoadingIndicator(this)

        findViewById<NavigationBarView>(R.id.navigation_bar_edit_request)!!
            .setEventListener(object : NavigationBarView.NavigationListener {
                override fun onBackClick() {
                    finish()
                }

                override fun onActionClick() {

                }

                override fun onTextClick() {  }
            })

        // Matches the four-path cap applied in onPhotosPicked, so the adapter never shows more
        // than the form holds.
        imageAdapter.maxCount = 4
        imageAdapter.glide = Glide.with(this)
        imageAdapter.listener = RefundDialogListener(this)
        findViewById<RecyclerView>(R.id.rv_edit_parkinglot_images)!!
            .adapter = imageAdapter

        findViewById<RecyclerView>(R.id.rv_edit_request_flag_info).also {
            flagAdapter.listener = FlagTagAdapter.SelectionListener { checked, item ->
                // As the categories (IndexedCallback): the checked flags go into the form and the
                // group adapter keeps them for rebinding.
                if (item is RequestFlag) {
                    if (checked) {
                        requestForm.flags.add(item)
                        flagAdapter.selectedFlags.add(item)
                    } else {
                        requestForm.flags.remove(item)
                        flagAdapter.selectedFlags.remove(item)
                    }
                }
            }
            it!!.adapter = flagAdapter
            it!!.isNestedScrollingEnabled = false
        }

        // The category list is refilled with every RequestCategory in declaration order;
        // notifyDataSetChanged then redraws it.
        RequestCategory.values()?.let { flags ->
            categoryAdapter.items.let {
                it.clear()
                it.addAll(flags)
            }
        }
        categoryAdapter.notifyDataSetChanged()
        categoryAdapter.listener = IndexedCallback(29, this)

        findViewById<RecyclerView>(R.id.rv_edit_request_category).also {
            it!!.adapter = categoryAdapter
            it!!.isNestedScrollingEnabled = false
        }

        moreInfoContainer = findViewById(R.id.lo_more_info_container)!!
        // Tapping the link sets urgent, which is saved as "showMoreInfo" so the open section
        // survives recreation.
        moreInfoButton = findViewById<TextView>(R.id.tv_more_info)!!.apply {
            setOnClickListener {
                // Opens the extra-info section for good; its toggle goes away.
                requestForm.urgent = true
                visibility = View.GONE
                moreInfoContainer.visibility = View.VISIBLE
            }
            // Wraps the layout's current label in an UnderlineSpan covering its full length, then
            // sets it back.
            val underlineText = SpannableStringBuilder(text).also {
                it.setSpan(UnderlineSpan(), 0, it.length, 0)
            }
            text = underlineText
        }

        scrollView = findViewById(R.id.sv_edit_request)!!
        categoryTitle = findViewById(R.id.tv_edit_request_category_title)!!
        infoField = findViewById<TextField>(R.id.text_field_edit_request_info)!!.apply {
            setTextFieldType(4)
            applyFilters(100, false, true)
            setEventListener(EditRequestInputListener(this@EditRequestActivity))
        }

        submitButton = findViewById<View>(R.id.action_edit_request)!!.apply {
            setOnClickListener(SubmitClickListener(this@EditRequestActivity))
        }

        // Back is ignored while a request is being submitted
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (submitting) {
                    return
                }
                finish()
            }
        })
    }

    /**
     * Keys must match onSaveInstanceState. Enum names are turned back with valueOf, which throws
     * IllegalArgumentException on an unknown name.
     */
    override fun onRestoreInstanceState(inState: Bundle) {
        super.onRestoreInstanceState(inState)
        imagePicker.restoreState(inState)

        requestForm.time = inState.getLong("parkinglotSeq")
        requestForm.note = inState.getString("requestInputInfo")
        requestForm.urgent = inState.getBoolean("showMoreInfo")
        val images: ArrayList<String>? = inState.getStringArrayList("images")
        // A saved image list replaces the attachments even when it is empty. A saved category or
        // flag list, however, only replaces the selection when it holds at least one name.
        requestForm.attachments.let { files ->
            images?.let {
                if (files.isNotEmpty()) {
                    files.clear()
                }
                files.addAll(it)
            }
            val categoryKeys = inState.getStringArrayList("selectedCategories")
            val selectedCategories = requestForm.categories
            categoryKeys?.let { keys ->
                keys
                    .filterNotNull()
                    .map { RequestCategory.valueOf(it) }
                    .takeIf { it.isNotEmpty() }?.let {
                        if (selectedCategories.isNotEmpty()) selectedCategories.clear()
                        selectedCategories.addAll(it)
                    }
            }
            val flagKeys = inState.getStringArrayList("selectedFlags")
            val selectedFlags = requestForm.flags
            flagKeys?.let {
                it.filterNotNull()
                    .map { flagKey -> RequestFlag.valueOf(flagKey) }
                    .takeIf { flags -> flags.isNotEmpty() }?.let { values ->
                        if (selectedFlags.isNotEmpty()) selectedFlags.clear()
                        selectedFlags.addAll(values)
                    }
            }

            // Once the form is rebuilt, the adapters are brought in line with it so the restored
            // selection is drawn.
            imageAdapter.setImages(files)
            categoryAdapter.selectedItems.run {
                clear()
                addAll(selectedCategories.toTypedArray())
            }
            categoryAdapter.notifyDataSetChanged()
            flagAdapter.selectedFlags.addAll(selectedFlags)
            flagAdapter.notifyDataSetChanged()

            // Reopens the extra-info section if it was open before, mirroring the click handler in
            // onCreate.
            infoField.setText(requestForm.note)
            if (requestForm.urgent) {
                requestForm.urgent = true
                moreInfoButton.visibility = View.GONE
                moreInfoContainer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Categories and flags are stored as their enum names so that onRestoreInstanceState can map
     * them back with valueOf.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imagePicker.saveState(outState)

        with(requestForm) {
            val attachments = attachments
            val selectedCategories = categories
            val selectedFlags = flags
            outState.run {
                val categoryKeys = ArrayList<String>().apply {
                    selectedCategories.forEach { add(it.name) }
                }
                val flagKeys = ArrayList<String>().apply {
                    selectedFlags.forEach { add(it.name) }
                }
                putLong("parkinglotSeq", time)
                putString("requestInputInfo", note)
                putBoolean("showMoreInfo", urgent)
                putStringArrayList("images", attachments)
                putStringArrayList("selectedCategories", categoryKeys)
                putStringArrayList("selectedFlags", flagKeys)
            }
        }
    }

    companion object {
        @JvmStatic
        fun submitEditRequest(activity: EditRequestActivity) {
            val userSeq = if (activity.userInfo.isLoggedIn) activity.userInfo.userSeq else null
            APIFactory.getApi().postFeedback(userSeq, hashMapOf<String, Any>().apply {
                with(activity.requestForm) {
                    put("parkinglotSeq", time)
                    // With an empty note and no selected flags no "comment" is sent at all;
                    // selected flags are reported with or without a note.
                    if (TextUtils.isEmpty(note) && flags.isEmpty()) return@with
                    StringBuilder().apply {
                        if (!TextUtils.isEmpty(note)) {
                            append("#수정사항 : ")
                            append(note)
                        }
                        // Selected flags are appended grouped by their type
                        if (flags.isNotEmpty()) {
                            // Groups follow HashMap iteration order, while flags inside a group
                            // follow RequestFlag.values() order. For a note N and flags F1 and F2
                            // of type T, the result is the note prefix with N, then "#", T's
                            // title, " : ", F1's title, "," and F2's title, with no separator
                            // between sections.
                            hashMapOf<FlagType, MutableList<RequestFlag>>().let { flagGroup ->
                                RequestFlag.values().forEach { flag ->
                                    if (flags.contains(flag)) {
                                        flagGroup.getOrPut(flag.type) { mutableListOf() }
                                            .run {
                                                if (!contains(flag)) add(flag)
                                            }
                                    }
                                }
                                flagGroup.entries.forEach { e ->
                                    val groupTitle = activity.getString(e.key.titleRes)
                                    append("#").append(groupTitle)
                                    append(" : ")
                                    e.value.forEachIndexed { index, item ->
                                        if (index > 0) {
                                            append(",")
                                        }
                                        append(activity.getString(item.title))
                                    }
                                }
                            }
                        }
                        put("comment", toString())
                    }
                }

                with(activity.requestForm) {
                    // When at least one category is chosen, every category gets a "<key>Error"
                    // entry. For example, with categories A and B and only A chosen, A's key maps
                    // to 1 and B's key maps to 0.
                    categories.takeIf { it.isNotEmpty() }?.let { categories ->
                        RequestCategory.values().forEach { category ->
                            put("${category.key}Error",
                                if (categories.contains(category)) 1 else 0)
                        }
                    }
                    // For example, the paths ["a", "", "b"] give "photo" for a, while b uses
                    // HashUtils.concatStringInt("photo", 1).
                    attachments.takeIf{ it.isNotEmpty() }?.let { images ->
                        var i = 0
                        images.forEach {
                            if (!TextUtils.isEmpty(it)) {
                                // The counter rises only for non-empty paths, so keys stay
                                // contiguous: the first image is "photo", the next ones use
                                // HashUtils.concatStringInt with 1, 2, and so on.
                                val imageKey = when(i){
                                    0 -> "photo"
                                    else -> HashUtils.concatStringInt("photo", i)
                                }
                                i++
                                put(imageKey,
                                    TypedFile("image/jpeg", File(it)))
                            }
                        }
                    }
                }
            }, EditSubmitCallback(activity, activity.getString(R.string.failed_edit_parkinglot)))
        }
    }
}
