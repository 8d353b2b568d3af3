/*
 * Shows the Car passed in the launching intent under "FIELD_CAR" and lets the user edit its
 * nickname, default flag, auto-pay and entry alarm. The views' activated states hold the pending
 * choices. Each click handler flips a view, and updateCar reads every state and sends it with the
 * car's carSeq to the edit endpoint. On success the values are copied into car before bindCar
 * redraws the views. On error bindCar redraws from the unchanged car, which undoes the toggles.
 * onCreate must assign every lateinit view before it calls bindCar last.
 */
package com.velmevia.mobile.car.view

import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import api.CallbackAdapter
import app.car.api.CarApi
import app.callback2.TaskDispatcher
import app.dialog.DialogParams
import app.base.BaseActivity
import com.velmevia.mobile.R
import com.velmevia.mobile.data.network.model.user.Car
import com.velmevia.mobile.data.network.protocol.Error
import com.velmevia.mobile.data.network.protocol.user.car.EditCarParams
import com.velmevia.mobile.design.widget.NavigationBarView
import app.dialog.DialogType
import app.dialog.InputDialogParams
import feedback.DialogBuilder
import feedback.ToastHelper
import app.network.api.ApiServices
import app.car.ui.EditCarClickListener
import app.ui.support.DebouncedClickListener
import org.parceler.Parcels

/**
 * Open for subclassing. car is null until onCreate unwraps the intent extra, and the activity
 * finishes right away if it is still null.
 */
open class EditCarActivity : BaseActivity() {

    companion object {
        const val resultCode: Int = 0
    }

    /**
     * Exposed as a plain Java field. It holds the state the server last accepted, because it is
     * changed only in updateCar's success callback.
     */
    @JvmField
    var car: Car? = null
    lateinit var navigationBar: NavigationBarView
    lateinit var nickNameView: TextView
    lateinit var carNumView: TextView
    lateinit var defaultCarView: View
    lateinit var autoPaySwitch: SwitchCompat
    lateinit var alarmSwitch: SwitchCompat
    lateinit var autoPayView: View
    lateinit var alarmView: View
    /**
     * Holds the most recently opened nickname input dialog and is replaced each time a new one
     * opens.
     */
    var dialog: DialogBuilder? = null

    /**
     * carNum is not a car number here but the toast text shown on success: callers pass an empty
     * string or an auto-pay status message. The nickname is sent only when nickNameView is
     * activated, so the default placeholder label goes out as an empty comment.
     */
    fun updateCar(carNum: String) {
        var comment = ""
        if (nickNameView.isActivated) {
            comment = nickNameView.text.toString().trim()
        }
        val isDefault = defaultCarView.isActivated
        val isAgreeAutopay = autoPayView.isActivated
        val isAgreeAlarm = alarmView.isActivated

        // The handlers that call this are set only after the null check in onCreate, and car is
        // never set back to null, so the !! holds in that flow.
        val carSeq = car!!.carSeq
        val callback = object : CarApi.ApiCallback<Any> {
            override fun onSuccess(model: Any?) {
                ToastHelper.showMessageAt(navigationBar, carNum)
                // Applies the values captured when the request was sent, not the views' current
                // states, so a toggle made before the reply does not leak into car.
                car?.apply {
                    this.comment = comment
                    this.isDefault = isDefault
                    this.isAgreeAutopay = isAgreeAutopay
                    this.isAgreeEnterCarAlarm = isAgreeAlarm
                }
                bindCar()
            }

            override fun onError(error: Error) {
                // After the error message, bindCar resets every view from car. This reverts the
                // toggles the user made before the request.
                DialogBuilder.showMessage(this@EditCarActivity, error.messageOr(""))
                resultCode
                bindCar()
            }
        }
        val params = EditCarParams()
        params.comment = comment
        params.isDefault = isDefault
        params.isAgreeAutopay = isAgreeAutopay
        params.isAgreeEnterCarAlarm = isAgreeAlarm
        // The request is queued asynchronously, and the views keep their new states until one of
        // the callbacks runs.
        ApiServices.userApi().editCar(carSeq, params).enqueue(CallbackAdapter(callback))
    }

    /**
     * Copies the car's fields into all views and does nothing when car is null. The alarm is set
     * last because setAlarmEnabled reads autoPayView, which must already show the car's auto-pay
     * flag.
     */
    fun bindCar() {
        car?.let {
            updateComment(it.comment)
            carNumView.text = car!!.carNum
            defaultCarView.isActivated = car!!.isDefault
            val isAgreeAutoPay = car!!.isAgreeAutopay
            autoPayView.isActivated = isAgreeAutoPay
            autoPaySwitch.isChecked = isAgreeAutoPay
            setAlarmEnabled(car!!.isAgreeEnterCarAlarm)
        }
    }

    /**
     * Returns true only when the displayed text actually changes, so the nickname dialog saves
     * only real edits. A null or empty comment shows the default label with activated false, which
     * marks the text as not a real nickname. For example, a car with comment "" shows the label,
     * and updateCar later sends "".
     */
    fun updateComment(comment: String?): Boolean {
        val isDifferentComment = !TextUtils.equals(nickNameView.text, comment)
        if (isDifferentComment) {
            if (TextUtils.isEmpty(comment)) {
                nickNameView.setText(R.string.car_edit_comment_default)
                nickNameView.isActivated = false
            } else {
                nickNameView.text = comment
                nickNameView.isActivated = true
            }
        }
        return isDifferentComment
    }

    /**
     * Sets the alarm toggle, then dims the alarm row to 0.7 alpha and disables it unless auto-pay
     * is active. The alarm row can therefore be changed only while auto-pay is on, and autoPayView
     * must be updated before this runs.
     */
    fun setAlarmEnabled(enabled: Boolean) {
        alarmView.isActivated = enabled
        alarmSwitch.isChecked = enabled

        if (autoPayView.isActivated) {
            alarmView.alpha = 1f
            alarmView.isEnabled = true
            alarmView.isClickable = true
        } else {
            alarmView.isEnabled = false
            alarmView.isClickable = false
            alarmView.alpha = 0.7f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_car)

        // If the extra is missing, this gives null and the activity closes before any view field
        // is assigned.
        car = Parcels.unwrap<Any>(
            intent.getParcelableExtra<Parcelable>("FIELD_CAR")
        ) as Car?
        if (car == null) {
            finish()
            return
        }

        navigationBar = findViewById(R.id.navigation_bar_edit_car)!!
        navigationBar.setEventListener(object : NavigationBarView.NavigationListener {
            override fun onBackClick() {
                finish()
            }

            override fun onActionClick() {}

            override fun onTextClick() {
                DialogBuilder(this@EditCarActivity).run {
                    setTitleRes(R.string.car_delete_dialog_title)
                    setMessageRes(R.string.car_delete_dialog_message)
                    setNeutralButtonRes(R.string.delete)
                    setNegativeButtonRes(R.string.cancel)
                    // Button presses in the delete confirmation go to a TaskDispatcher created
                    // with 20 and this activity.
                    params.listener = TaskDispatcher(20, this@EditCarActivity)
                    show()
                }
            }
        })

        // 별명 변경
        nickNameView = findViewById(R.id.tv_edit_car_nick_name)!!
        nickNameView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                DialogBuilder(this@EditCarActivity, DialogType.INPUT).apply {
                    params.title = "차량 별명을 입력해 주세요"
                    (params as? InputDialogParams)?.hint = "최대 6자리"
                    (params as? InputDialogParams)?.input = car!!.comment
                    (params as? InputDialogParams)?.maxLength = 6
                    params.cancelable = true
                    // Confirming saves the typed nickname when it differs from the one shown.
                    params.listener = DialogParams.DialogListener { output, isPositive ->
                        if (isPositive && updateComment(output?.getString("input_text")?.trim())) {
                            // updateComment has already updated the text and activated state,
                            // which updateCar then reads and sends. An empty toast text is passed.
                            updateCar(carNum = "")
                        }
                    }
                    this@EditCarActivity.dialog = this
                    show()
                }
            }
        })

        // 차량 번호
        carNumView = findViewById(R.id.tv_edit_car_num)!!

        // 오토 페이 헬프
        findViewById<View>(R.id.action_show_auto_pay_help)!!.setOnClickListener(
            EditCarClickListener(this@EditCarActivity, 0)
        )

        // 기본 차량
        defaultCarView = findViewById(R.id.action_check_edit_car_default_car)!!
        // Flips the default flag first so that updateCar sends the new value. A failed request
        // flips it back through bindCar.
        defaultCarView.setOnClickListener { v: View ->
            v.isActivated = !v.isActivated
            updateCar(carNum = "")
        }

        autoPaySwitch = findViewById(R.id.switch_edit_car_auto_pay)!!
        autoPayView = findViewById(R.id.action_edit_car_auto_pay)!!
        autoPayView.setOnClickListener { v: View? ->
            val activated = !autoPayView.isActivated
            val checked = activated
            // Turning auto-pay off also clears the alarm and disables its row, because
            // setAlarmEnabled runs after autoPayView is deactivated. Turning it on does not
            // re-enable the alarm row until the next bindCar.
            autoPayView.isActivated = checked
            autoPaySwitch.isChecked = checked
            if (!checked) {
                setAlarmEnabled(false)
            }
            // The toast text reports the new auto-pay state.
            updateCar(carNum = if (checked) getString(R.string.car_edit_auto_pay_is_enable) else getString(
                R.string.car_edit_auto_pay_is_disable))
        }

        alarmSwitch = findViewById(R.id.switch_edit_car_alarm)!!
        alarmView = findViewById(R.id.action_edit_car_alarm)!!
        // Alarm clicks go to EditCarClickListener with 1, while the help button above uses 0.
        alarmView.setOnClickListener(EditCarClickListener(this@EditCarActivity, 1))

        // Runs after every view field is assigned, because bindCar touches all of them.
        bindCar()
    }
}
