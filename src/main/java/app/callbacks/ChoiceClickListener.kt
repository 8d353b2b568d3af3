/*
 * Routes several unrelated callback interfaces through one object that holds a kind number and
 * three untyped captured values, caller, code and value. Each callback method casts these to the
 * types its flow expects, so an instance must be built with objects that match the interface it is
 * handed to, or the casts throw ClassCastException. The flows covered are an email login once a
 * device token arrives, confirming a new car number, saving EV filter dialog choices, launching a
 * deep link after login, and event store steps chosen by kind.
 */
package app.callbacks

import android.content.Intent
import android.os.Bundle
import app.network.api.ApiServices
import api.CallbackAdapter
import app.car.api.CarApi
import app.car.ui.AddCarResultCallback
import app.common.AppPreferences
import app.deeplink.DeepLinkRepository
import app.dialog.DialogParams
import app.network.api.AuthApi
import app.poi.filter.PoiFilterAdapter
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.velmevia.mobile.car.view.AddCarActivity
import com.velmevia.mobile.car.view.CarNumberConfirmDialog
import com.velmevia.mobile.data.network.model.user.Car
import com.velmevia.mobile.data.network.protocol.user.car.NewCarParams
import com.velmevia.mobile.data.network.protocol.user.login.LoginEmail
import com.velmevia.mobile.intro.login.LoginGate
import com.velmevia.mobile.main.MainActivityCompat
import com.velmevia.mobile.network.impl.filter.ev.EvChargerType
import com.velmevia.mobile.network.impl.filter.ev.EvCompany
import com.velmevia.mobile.network.impl.filter.ev.Filter
import filteroptions.FilterOption
import login.LoginFlow

/**
 * Shared callback for several listeners; each entry point reads the captured
 * [caller], [code] and [value] as its own types, and [kind] selects the database step in [apply].
 */
class ChoiceClickListener (@JvmField val kind : Int,
                      @JvmField val caller : Any?,
                      @JvmField val code : Any?,
                      @JvmField val value : Any?) :
    SuccessContinuation<Any?, Any?>,
    Continuation<Any?, Any?>,
    CarNumberConfirmDialog.Listener,
    DialogParams.DialogListener,
    LoginGate.CompleteListener,
    LoginFlow.TokenListener {

    /**
     * Runs once the push token is known: it fills an email login request from the captured email
     * and password plus this token, and enqueues it with the caller's loginCallback, so the reply
     * is handled there rather than here.
     */
    override fun onTokenReady(deviceToken: String?) {
        val presenter = caller as LoginFlow
        val email = code as String?
        val password = value as String?
        val api: AuthApi = ApiServices.authApi()
        val login = LoginEmail()
        login.email = email
        login.password = password
        login.deviceType = "android"
        login.deviceToken = deviceToken
        login.version = "3.3.4"
        api.loginWithEmail(login).enqueue(presenter.loginCallback)
    }

    /**
     * Kind 0 stores [code] (the event) for [value] (its transport context) in the event store
     * [caller]; any other kind loads the client metrics report from it.
     */
    fun apply(input: Any?): Any? {
        when (kind) {
            0 -> {
                // The apply argument is ignored; both branches use only the fields captured at
                // construction.
                return (caller as EventStore).persist(value as TransportContext, code as EventInternal)
            }
            else -> {
                return (caller as ClientHealthMetricsStore).loadClientMetrics()
            }
        }
    }

    /**
     * Handles the car-number confirmation dialog; a negative answer, or a submission already in
     * progress, does nothing.
     */
    override fun onConfirm(confirmed: Boolean) {
        val activity = caller as AddCarActivity
        val carNum = code as String?
        val comment = value as String?
        if (confirmed) {
            if (!activity.isSubmitting) {
                // This is set before any work and is not cleared here, so a second confirm while
                // this one is pending is ignored.
                activity.isSubmitting = true
                // A number the activity already lists is not sent to the server: it goes back to
                // the calling screen in the carNum extra with result code 99, and the activity
                // closes.
                if (activity.registeredCarNumbers.contains(carNum)) {
                    val intent = Intent()
                    intent.putExtra("carNum", carNum)
                    activity.setResult(99, intent)
                    activity.finish()
                } else {
                    val params = NewCarParams()
                    params.carNum = carNum
                    params.comment = comment
                    params.isDefault = false
                    // The car is added as non-default, and AddCarResultCallback receives the
                    // server reply through CallbackAdapter.
                    @Suppress("UNCHECKED_CAST")
                    val callback = AddCarResultCallback(activity) as CarApi.ApiCallback<Car>
                    ApiServices.userApi().addCar(params).enqueue(CallbackAdapter(callback))
                }
            }
        }
    }

    override fun then(result: Any?): Task<Any?> {
        // FCM's token-store write and new-token broadcast have no public API; no app code
        // constructs this kind. Always succeeds with the token.
        return Tasks.forResult(result)
    }

    override fun then(task: Task<Any?>): Any? {
        // Remote Config's activation step: firebase-config is not on the class path and no app
        // code constructs this kind.
        return null
    }

    /**
     * Saves the choices from a multi-select filter dialog and shows them as chips; a cancelled
     * dialog or a null bundle leaves everything unchanged.
     */
    override fun onDialogResult(bundle: Bundle?, confirmed: Boolean) {
        val holder = caller as PoiFilterAdapter.PoiFilterViewHolder
        val category = code as FilterOption
        val filters = value as ArrayList<*>
        if (confirmed && bundle != null) {
            val positions: List<Int>? = bundle.getIntegerArrayList("list_selected_positions")
            val ordinal = category.ordinal
            val panel = holder.adapter
            // Category ordinal 7 stores charger-type codes and ordinal 8 stores company sequence
            // numbers; any other category saves nothing to preferences but still updates the chips
            // below.
            if (ordinal != 7) {
                if (ordinal == 8) {
                    val settings: AppPreferences = panel.prefs
                    val selected = ArrayList<Long>()
                    if (positions != null) {
                        val companies = settings.companies
                        // Positions are copied only when fewer are chosen than exist: with 3
                        // companies, positions [0, 2] save two sequence numbers, while choosing
                        // all three saves an empty list.
                        if (positions.size < companies.size) {
                            for (position in positions) {
                                selected.add((companies[position] as EvCompany).evCompanySeq)
                            }
                        }
                    }
                    settings.saveCheckedCompanyIds(selected)
                }
            } else {
                val settings: AppPreferences = panel.prefs
                val selected = ArrayList<String>()
                if (positions != null) {
                    val chargerTypes = settings.chargerTypes
                    if (positions.size < settings.chargerTypes.size) {
                        for (position in positions) {
                            selected.add((chargerTypes[position] as EvChargerType).code)
                        }
                    }
                }
                settings.saveCheckedChargerTypes(selected)
            }
            // The chips follow the same size rule against the filters list, so choosing every
            // filter passes an empty list to replaceChoices.
            val selectedFilters = ArrayList<Filter>()
            if (positions!!.size < filters.size) {
                for (position in positions) {
                    selectedFilters.add(filters[position] as Filter)
                }
            }
            holder.optionAdapter.replaceChoices(selectedFilters, category)
        }
    }

    /**
     * After login completes, this opens the captured deep link from the main screen's activity
     * through the repository.
     */
    override fun onComplete() {
        val screen = caller as MainActivityCompat
        val repository = code as DeepLinkRepository
        val link = value as String?
        repository.launch(screen.activity, link!!)
    }
}
