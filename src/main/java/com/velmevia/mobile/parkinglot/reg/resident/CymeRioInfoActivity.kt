/*
 * Screen for editing a resident's parking-lot share: it shows the lot number as its title, lets
 * the user attach up to four photos and a description, and sends them as one update request.
 * onCreate reads shareSeq and the lot number from the launching intent and wires the views,
 * handing the update button and the description's editor action to listener classes. submitUpdate
 * builds the request from the activity's attached files, its photo-name JSON and the description
 * text. The photo helper's state travels in the same bundle as the activity's instance state.
 */
package com.velmevia.mobile.parkinglot.reg.resident

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.velmevia.mobile.R
import com.velmevia.mobile.design.widget.NavigationBarView
import app.common.CameraCapture
import feedback.ToastHelper
import java.util.LinkedHashMap
import com.velmevia.mobile.network.factory.APIFactory
import app.calrenix.BasePhotoActivity
import renlaRex.ResidentInfoApiCallback
import renlaRex.ResidentInfoClickListener
import renlaRex.ResidentInfoEditorActionListener

open class CymeRioInfoActivity : BasePhotoActivity() {
    companion object {
        @JvmStatic
        fun submitUpdate(activity: CymeRioInfoActivity) {
            // collectUploadFiles must return at least four entries, since indexes 0 to 3 are read
            // below; each one fills one of the photo to photo3 parts.
            val files = activity.collectUploadFiles()
            val map: MutableMap<String, Any?> = LinkedHashMap()
            // The put method travels as the _method form field; LinkedHashMap keeps the fields in
            // this insertion order.
            map["_method"] = "put"
            map["shareSeq"] = activity.shareSeq
            map["delete"] = activity.buildPhotoNamesJson()
            map["comment"] = activity.descriptionField.text.toString()
            map["photo"] = files[0]
            map["photo1"] = files[1]
            map["photo2"] = files[2]
            map["photo3"] = files[3]
            APIFactory.getApi().updateParkingLot(map, ResidentInfoApiCallback(activity))
        }
    }

    lateinit var inputMethodManager: InputMethodManager
    lateinit var descriptionField: EditText
    lateinit var addPictureButton: View
    lateinit var photoHelper: CameraCapture
    var parkingLotNum: String? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_reg_resident_info)
        // The helper must exist before state is restored, since onRestoreInstanceState hands it
        // the bundle.
        // BasePhotoActivity already built the picker that adds the chosen photos.
        photoHelper = photoPicker
        val extras = intent.extras
        if (extras != null) {
            // Without extras, shareSeq keeps its inherited value and parkingLotNum stays null, so
            // the bar gets a null title.
            shareSeq = extras.getLong("shareSeq")
            parkingLotNum = extras.getString("parkinglotNum")
        }
        val view = findViewById<NavigationBarView>(R.id.navigation_bar_reg_resident_info)
        view!!.setTitle(parkingLotNum)
        view!!.setEventListener(object : NavigationBarView.NavigationListener {
            override fun onBackClick() {
                finish()
            }

            override fun onActionClick() {
            }

            override fun onTextClick() {
            }
        })
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        addPictureButton = findViewById(R.id.reg_info_add_picture)!!
        descriptionField = findViewById(R.id.reg_info_description)!!
        // Asks for as many photos as there are free slots: with one photo attached the request is
        // for 4 - 1 = 3 more.
        addPictureButton.setOnClickListener { photoHelper.requestCameraPermission(4 - adapter.photos.size) }
        findViewById<View>(R.id.action_reg_resident_update)!!.setOnClickListener(ResidentInfoClickListener(this))
        descriptionField.setOnEditorActionListener(ResidentInfoEditorActionListener(this))
        findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        // The success message for tenant registration is anchored on the navigation bar and
        // appears each time onCreate runs, recreation included.
        ToastHelper.showResourceAt(view, null, R.string.success_tenant_parking_lot_registration)
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        // The helper writes its own state into the same bundle, and onRestoreInstanceState hands
        // that bundle back to it.
        photoHelper.saveState(bundle)
    }

    override fun onRestoreInstanceState(bundle: Bundle) {
        super.onRestoreInstanceState(bundle)
        photoHelper.restoreState(bundle)
    }

    // At most four photos can be attached
    override fun showPicker() {
        // At size 4 the add button is GONE; once a photo is removed, for example at size 3, it is
        // shown again.
        if (adapter.photos.size == 4) {
            addPictureButton.visibility = View.GONE
        } else {
            addPictureButton.visibility = View.VISIBLE
        }
    }
}
