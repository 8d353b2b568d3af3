/*
 * Shows the management screen for one lot: its schedule for today, its share times and its usage
 * records. onCreate logs the screen view and reads the lot fields from the "bundle" extra. It also
 * wires the navigation bar, both lists and the schedule header. Each onResume reloads the share
 * times through ParkingLotRepository and the usage records through the API, handing this activity
 * to the presenter and callback that fill the views. The edit action starts ResidentEditActivity
 * through editLauncher, and its result either shows a toast or is passed on as this screen closes.
 */
package com.velmevia.mobile.parkinglot.manage

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import app.analytics.EventName
import androidx.recyclerview.widget.RecyclerView

import com.velmevia.mobile.R
import com.velmevia.mobile.application.GlobalApplication
import com.velmevia.mobile.design.widget.NavigationBarView
import com.velmevia.mobile.parkinglot.MyParkinglotListActivity
import com.velmevia.mobile.parkinglot.ParkingLotRepository

import androidx.appcompat.app.AppCompatActivity

import java.util.Calendar

import com.velmevia.mobile.network.factory.APIFactory

import app.analytics.ClickEvent
import app.analytics.InboundSource
import app.analytics.ScreenName
import app.common.ActivityUtils
import androidx.recyclerview.widget.DividerItemDecoration
import android.app.Activity
import feedback.ToastHelper
import com.velmevia.mobile.parkinglot.manage.time.CymeRioTimeMainActivity
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import app.util2.DateFormatUtil
import app.util.logFragmentState
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import residenttime.ResidentTimesPresenter
import residenttime.TimesAdapter
import residenttime.UsingRecordAdapter
import app.parkinglot.callback.ResidentRecordCallback

class CymeRioParkinglotManageActivity : AppCompatActivity() {
    lateinit var parkinglotRepository: ParkingLotRepository
    var shareSeq: Long? = null
    var parkinglotNum: String? = null
    var latitude = 0.0
    var longitude = 0.0
    var category = 0
    lateinit var timeManageTop: View
    lateinit var timeManageTitle: TextView
    lateinit var emptyTodayTime: TextView

    lateinit var skipListTime: TextView
    lateinit var noUsingCarNotice : TextView
    lateinit var actionSettingTime: TextView
    lateinit var usingList: RecyclerView
    lateinit var shareTimeList: RecyclerView
    lateinit var usingAdapter: UsingRecordAdapter
    lateinit var shareAdapter: TimesAdapter
    lateinit var editLauncher: ActivityResultLauncher<Intent>
    var gaInbound: InboundSource? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reg_resident_parkinglot_manage)

        val extraGaInbound = intent.getSerializableExtra("GA_inbound")
        // A missing extra or one of another type falls back to OTHER, so gaInbound is non-null
        // from here on.
        gaInbound = extraGaInbound as? InboundSource ?: InboundSource.OTHER

        // The same screen-view parameters go to the local logFragmentState and to Firebase
        // Analytics.
        Bundle().apply {
            putString(ScreenName.MY_PARKINGLOT_INFO.paramKey(EventName.category(7)), "내공유주차장정보")
            gaInbound?.let { putString(it.appendSuffix(EventName.category(7)), it.value) }
        }.run {
            logFragmentState(7, null, StringBuilder("EventBuilder.send() --> name: "), ", params: ", this)
            GlobalApplication.firebaseAnalytics.logEvent(EventName.of(7, null), this)
        }

        // Registered during onCreate because activity-result launchers must be registered before
        // the activity reaches STARTED.
        editLauncher = registerForActivityResult(
            StartActivityForResult()) { result ->
            // An edit comes back with its message; a deleted lot closes this screen too, so the
            // list reloads.
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                if (data?.action == "editParkingLot") {
                    ToastHelper.showWithAnchor(timeManageTop, data.getStringExtra("message"), null)
                } else {
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            }
        }

        parkinglotRepository = ParkingLotRepository(this)

        // Without "bundle", shareSeq stays null and onResume skips both reloads. If "bundle" lacks
        // "shareSeq", getLong yields 0 instead.
        intent.getBundleExtra("bundle")?.let { bundle ->
            with(bundle) {
                shareSeq = getLong("shareSeq")
                parkinglotNum = getString("parkinglotNum")
                category = getInt("category")
                latitude = getDouble("latitude")
                longitude = getDouble("longitude")
            }
        }

        findViewById<NavigationBarView>(R.id.navigation_bar_parkinglot_manage)!!.apply {
            setTitle(parkinglotNum)
            setEventListener(object : NavigationBarView.NavigationListener {
                override fun onBackClick() {
                    finish()
                }

                override fun onActionClick() {}

                override fun onTextClick() {
                    val intent: Intent?
                    val s = EventName.category(7)
                    val params = Bundle().apply {
                        putString(ClickEvent.EDIT_PARKINGLOT_INFO.paramKey(s), "click_info")
                        gaInbound?.let { putString(it.appendSuffix(s), it.value) }
                    }
                    logFragmentState(7, null, StringBuilder("EventBuilder.send() --> name: "), ", params: ", params)
                    GlobalApplication.firebaseAnalytics.logEvent(EventName.of(7, null), params)
                    // Category 2 opens the editor as NORMAL with coordinates; any other category
                    // opens it as SHARE without them.
                    if (category == 2) {
                        intent = ResidentEditActivity.createIntent(this@CymeRioParkinglotManageActivity,
                            shareSeq!!, parkinglotNum, latitude, longitude, ResidentEditActivity.ParkingLotType.NORMAL)
                    } else {
                        intent = ResidentEditActivity.createIntent(this@CymeRioParkinglotManageActivity,
                            shareSeq, parkinglotNum, null, null, ResidentEditActivity.ParkingLotType.SHARE)
                    }
                    intent?.let { editLauncher.launch(it) }
                }
            })
        }

        with(findViewById<TextView>(R.id.time_manage_title)!!) {
            timeManageTitle = this
        }
        skipListTime = findViewById(R.id.skip_list_time)!!
        skipListTime.visibility = View.GONE
        emptyTodayTime = findViewById(R.id.empty_today_time)!!
        timeManageTop = findViewById<View>(R.id.time_manage_top)!!
        actionSettingTime = findViewById<TextView>(R.id.action_setting_time)!!
        noUsingCarNotice = findViewById(R.id.no_using_car_notice)!!

        // The share-time list is only shown, not used for input, so it is disabled.
        shareTimeList = findViewById<RecyclerView>(R.id.rv_share_time_list)!!.apply {
            shareAdapter = TimesAdapter().also {
                adapter = it
            }
            isEnabled = false
        }
        usingList = findViewById<RecyclerView>(R.id.rv_using_list)!!.apply {
            ContextCompat.getDrawable(this@CymeRioParkinglotManageActivity, R.drawable.divider_border)?.let {
                addItemDecoration(DividerItemDecoration(this@CymeRioParkinglotManageActivity, DividerItemDecoration.VERTICAL).apply { setDrawable(it) })
            }
            usingAdapter = UsingRecordAdapter().also {
                adapter = it
            }
        }

        // Opens the full time screen for this lot; onResume then reloads the lists when the user
        // comes back.
        timeManageTop.setOnClickListener {
            CymeRioTimeMainActivity.launch(this, shareSeq, parkinglotNum, null)
        }

        timeManageTitle.let {
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and weekdayInitial maps that
            // value to the label placed in the title.
            val day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
            String.format("오늘 (%s) 공유일정", DateFormatUtil.weekdayInitial(day)).let { s ->
                timeManageTitle.text = s
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so changes made in the time or edit screens appear. A null shareSeq
        // returns before either request is made.
        parkinglotRepository.syncResidentTimes(shareSeq ?: return, ResidentTimesPresenter(this), true)
        APIFactory.getApi().fetchParkingLotUsingRecord(shareSeq,
            ResidentRecordCallback(this, getString(R.string.network_error)))
    }

    companion object {
        @JvmStatic
        fun createIntent(activity: MyParkinglotListActivity, bundle: Bundle,
            inboundSource: InboundSource): Intent? {
            if (ActivityUtils.isFinishingOrDestroyed(activity)) {
                return null
            }
            return Intent(activity, CymeRioParkinglotManageActivity::class.java).apply {
                putExtra("bundle", Bundle(bundle))
                putExtra("GA_inbound", inboundSource)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
    }
}
