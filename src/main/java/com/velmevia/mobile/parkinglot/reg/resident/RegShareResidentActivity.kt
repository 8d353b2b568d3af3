/*
 * Collects what a resident needs to register for a shared parking lot: a verified phone number,
 * one of the user's cars, a birth value, a gu number and an agreement flag. onCreate registers two
 * result launchers and wires the fields. It sends the user to phone verification when preferences
 * lack the isUserPhoneNumber flag, and starts loading the car list. selectCarByNumber ends in
 * updateSubmitState, which activates the submit button and records the missing input.
 * saveShareRegistration raises the saving flag that both back handlers check, so the screen cannot
 * be left while its request runs.
 */
package com.velmevia.mobile.parkinglot.reg.resident

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.car.CarBundle
import app.car.CarRepository
import com.velmevia.mobile.R
import com.velmevia.mobile.account.PhoneAuthActivity
import com.velmevia.mobile.car.view.AddCarActivity
import com.velmevia.mobile.data.network.model.user.Car
import com.velmevia.mobile.design.widget.NavigationBarView
import app.common.AppPreferences
import app.car.ui.CarChoiceDialog
import app.cymerio.ClickDispatcher
import com.velmevia.mobile.network.factory.APIFactory
import app.ui.support.LoadingIndicator
import renlaRex.IntentCompatHelper
import renlaRex.CarListCallback
import renlaRex.ResidentActionClickListener
import renlaRex.ResidentSubmitClickListener
import renlaRex.ShareRegisterCallback
import renlaRex.ShareResidentEditorActionListener
import renlaRex.ShareResidentTextWatcher
import org.parceler.Parcels

open class RegShareResidentActivity : AppCompatActivity() {
    lateinit var navigationBar: NavigationBarView
    lateinit var presenter: AppPreferences
    lateinit var inputMethodManager: InputMethodManager
    lateinit var phoneNumberView: TextView
    lateinit var carNumberView: TextView
    lateinit var birthField: EditText
    lateinit var corporateUserView: TextView
    lateinit var guNumberView: TextView
    lateinit var submitButton: View
    @JvmField var loadingIndicator: LoadingIndicator? = null
    @JvmField var selectedCar: Car? = null
    @JvmField val cars: ArrayList<Car> = ArrayList()
    var lastShareSeq: Long = -1
    var lastParkingLotSeq: Long = -1
    /**
     * 2 means no phone number, 3 no birth value, 1 no car and 4 not agreed; only updateSubmitState
     * sets it.
     */
    var validationError: Int = -1
    var agreed: Boolean = false
    /**
     * True from the moment saveShareRegistration sends its request; while it is set, both back
     * handlers ignore the press.
     */
    @JvmField var saving: Boolean = false
    /**
     * Shared by every car-picking path in showCarChoice, so all their results arrive in the one
     * handler registered in onCreate.
     */
    lateinit var carPickerLauncher: ActivityResultLauncher<Intent>

    companion object {
        @JvmStatic
        fun saveShareRegistration(
            activity: RegShareResidentActivity,
            shareSeq: Long?,
            phoneNumber: String?,
            carNumber: String?,
            birth: String?,
            guNumber: String?
        ) {
            // The flag is raised before the request, so back presses are ignored even before the
            // indicator appears.
            activity.saving = true
            // Asks for the indicator with a 500 ms delay; the ?. call skips this while
            // loadingIndicator is still null.
            activity.loadingIndicator?.showDelayed(500L)
            // The five nulls fill the later parameter slots, and the callback is given the same
            // five values that the request carries.
            APIFactory.getApi().saveShareRegParkingLot(
                shareSeq, phoneNumber, carNumber, birth, guNumber, null, null, null, null, null,
                ShareRegisterCallback(activity, shareSeq, phoneNumber, carNumber, birth, guNumber)
            )
        }

        @JvmStatic
        fun selectCarByNumber(activity: RegShareResidentActivity, carNum: String?): Boolean {
            // Takes the first car whose carNum equals the given one; a null carNum matches only a
            // car with a null number. With no match, selectedCar and the view stay as they were
            // and false is returned.
            for (it in activity.cars) {
                if (it.carNum == carNum) {
                    activity.selectedCar = it
                    // The guard means a call made before onCreate binds carNumberView sets only
                    // selectedCar.
                    if (activity::carNumberView.isInitialized) {
                        activity.carNumberView.text = it.carNum
                        activity.carNumberView.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.default_text_color
                            )
                        )
                        // Picking a car can complete the form, so the submit state is computed
                        // again here.
                        activity.updateSubmitState()
                    }
                    return true
                }
            }

            return false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reg_share_resident)
        // Both launchers are registered in onCreate because AndroidX requires registration before
        // the activity starts. A verification that does not return OK closes the screen.
        val phoneAuthLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (it.resultCode == Activity.RESULT_OK) {
                phoneNumberView.text = presenter.getPhoneNumber()
            } else {
                finish()
            }
        }
        // presenter is assigned after the phone launcher is registered, which works because that
        // callback only runs once a result arrives.
        presenter = AppPreferences(this)
        carPickerLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            val resultCode = result.resultCode
            val data = result.data
            if (resultCode == Activity.RESULT_OK) {
                data?.let { intent ->
                    val carBundle =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) IntentCompatHelper.getCarBundle(
                            intent
                        ) as CarBundle? else intent.getParcelableExtra<CarBundle>("carBundle")
                    carBundle?.let { bundle ->
                        // app.car.CarBundle carries the car's seq, number and name only.
                        Car().apply {
                            carSeq = bundle.seq
                            carNum = bundle.number
                            comment = bundle.name
                        }.let {
                            // If the new car is not yet in cars, the list is fetched again and
                            // CarListCallback is given the car number to look for.
                            if (!selectCarByNumber(this@RegShareResidentActivity, it.carNum)) {
                                CarRepository.fetchCars(CarListCallback(this@RegShareResidentActivity, it.carNum))
                            }
                        }
                    }
                }
            } else if (resultCode == 99) {
                // The chosen car number comes back in "carNum"
                if (data == null || !selectCarByNumber(this@RegShareResidentActivity, data.getStringExtra("carNum"))) {
                    // Reached when no intent came back or its number is not in cars; the choice
                    // dialog then opens again.
                    showCarChoice()
                }
            }
        }
        navigationBar = findViewById<NavigationBarView>(R.id.navigation_bar_reg_share_resident)!!
        navigationBar.setEventListener(object : NavigationBarView.NavigationListener {
            override fun onBackClick() {
                // While a save is running, the back arrow does nothing.
                if (!saving) {
                    finish()
                }
            }

            override fun onActionClick() {
            }

            override fun onTextClick() {
            }
        })
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        loadingIndicator = LoadingIndicator(this)
        phoneNumberView = findViewById<TextView>(R.id.reg_share_phone_number)!!
        carNumberView = findViewById<TextView>(R.id.reg_car_number)!!
        birthField = findViewById<EditText>(R.id.reg_birth)!!
        corporateUserView = findViewById<TextView>(R.id.is_corporate_user)!!
        guNumberView = findViewById<TextView>(R.id.gu_number)!!
        submitButton = findViewById<View>(R.id.action_reg_share_resident)!!
        birthField.setOnEditorActionListener(ShareResidentEditorActionListener(this))
        birthField.addTextChangedListener(ShareResidentTextWatcher(this))
        phoneNumberView.text = presenter.getPhoneNumber()
        // The phone and gu fields share ResidentActionClickListener, and the car field and submit
        // button share ResidentSubmitClickListener; the second argument, 0 or 1, tells each pair
        // apart.
        phoneNumberView.setOnClickListener(ResidentActionClickListener(this, 0))
        carNumberView.setOnClickListener(ResidentSubmitClickListener(this, 0))
        corporateUserView.setOnClickListener(ClickDispatcher(3, this))
        guNumberView.setOnClickListener(ResidentActionClickListener(this, 1))
        submitButton.setOnClickListener(ResidentSubmitClickListener(this, 1))
        // The span runs from 0 to the label's full length, so the whole current text is
        // underlined.
        val stringBuilder = SpannableStringBuilder(corporateUserView.text)
        stringBuilder.setSpan(UnderlineSpan(), 0, stringBuilder.length, 0)
        corporateUserView.text = stringBuilder
        // Until the isUserPhoneNumber preference is true, the user goes to PhoneAuthActivity
        // first; an OK result replaces the shown number.
        if (!presenter.prefs.getBoolean(
                "isUserPhoneNumber",
                false
            )
        ) {
            val intent2 = Intent(this, PhoneAuthActivity::class.java)
            intent2.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent2.putExtra("EXTRA_EXIST_PHONE", false)
            phoneAuthLauncher.launch(intent2)
        }

        // Loads the car list with no car number to look for.
        CarRepository.fetchCars(CarListCallback(this, null))
        // System back follows the same rule as the navigation bar's back arrow.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!saving) {
                    finish()
                }
            }
        })
    }

    /**
     * With no cars, the add-car warning opens through carPickerLauncher. Otherwise CarChoiceDialog
     * gets the whole list wrapped by Parcels and the current car number, or an empty string when
     * none is picked. A choice in the dialog goes through selectCarByNumber, and asking for a new
     * car opens the same warning.
     */
    fun showCarChoice() {
        val list = cars
        if (list.isEmpty()) {
            AddCarActivity.showAddCarWarning(carPickerLauncher, this, null)
        } else {
            val carNumbers = ArrayList<String?>()
            list.forEach {
                carNumbers.add(it.carNum)
            }
            val car = selectedCar
            val current = if (car == null) "" else car.carNum
            val d = CarChoiceDialog()
            val bundle = Bundle()
            bundle.putParcelable("carList", Parcels.wrap(list))
            bundle.putString("current", current)
            d.arguments = bundle
            d.listener = object : CarChoiceDialog.CarRegisterListener {
                override fun registerNewCar() {
                    AddCarActivity.showAddCarWarning(carPickerLauncher, this@RegShareResidentActivity, null)
                }

                override fun onCarSelected(car: Car) {
                    selectCarByNumber(this@RegShareResidentActivity, car.carNum)
                }
            }
            d.show(this, "CarNumberChoiceDialog")
        }
    }

    // validationError keeps the first missing input, or -1 when all are set
    fun updateSubmitState() {
        // The checks run in a fixed order, so with both phone and car missing validationError is
        // 2, not 1. Only the activated look changes, and the button stays clickable.
        submitButton.isActivated =
            if (TextUtils.isEmpty(phoneNumberView.text)) {
                validationError = 2
                false
            } else if (TextUtils.isEmpty(birthField.text)) {
                validationError = 3
                false
            } else if (selectedCar == null) {
                validationError = 1
                false
            } else if (!agreed) {
                validationError = 4
                false
            } else {
                validationError = -1
                true
            }
    }
}
