package app.callbacks

import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.util.Base64
import android.util.Log
import androidx.activity.k0_2
import app.car.presenter.AddCarHandler
import app.car.ui.AddCarResultCallback
import app.deeplink.DeepLinkRepository
import app.dialog.DialogParams
import app.network.api.AuthApi
import auth.EmailLoginPresenter
import com.google.firebase.messaging.FirebaseMessaging
import com.velmevia.mobile.car.view.AddCarActivity
import com.velmevia.mobile.car.view.CarNumberConfirmDialog
import com.velmevia.mobile.data.network.protocol.user.car.NewCarParams
import com.velmevia.mobile.data.network.protocol.user.login.LoginEmail
import com.velmevia.mobile.intro.login.LoginGate
import com.velmevia.mobile.main.MainActivityCompat
import com.velmevia.mobile.network.impl.filter.ev.EvChargerType
import com.velmevia.mobile.network.impl.filter.ev.EvCompany
import com.velmevia.mobile.network.impl.filter.ev.Filter
import completion.CompletionNotifier
import filterpanel.FilterPanel
import filtertype.FilterCategory
import firebasecommon.ConfigActivationStep
import firebasecommon.IntentDispatcher
import kotlin.jvm.internal.l_2
import lambdas.SwitchCallable
import com.google.android.datatransport.runtime.logging.Logging
import metrics.ClientMetricsReport
import metrics.DroppedEventRecord
import metrics.ReportingWindow
import metrics.SourceMetrics
import metrics.StorageSummary
import metrics.StorageUsage
import priority.PriorityCodes
import remoteconfig.ActivationResultStep
import remoteconfig.RemoteConfigClient
import tasks.PendingResult
import tasks.PendingResults
import tasks.ResultStep
import tasks.SuccessStep
import transport.TransportContextInfo
import transport.TransportEvent
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.Executor

/**
 * Shared callback for several listeners; each entry point reads the captured
 * [caller], [code] and [value] as its own types, and [kind] selects the database step in [apply].
 */
class ChoiceClickListener (val kind : Int,
                      val caller : Any?,
                      val code : Any?,
                      val value : Any?) :
    SqliteEventStorage.DbFunction<Any?, Any?>,
    SuccessStep<Any?, Any?>,
    ResultStep<Any?, Any?>,
    CarNumberConfirmDialog.Listener,
    DialogParams.DialogListener,
    LoginGate.CompleteListener,
    CompletionNotifier.Listener {

    /**
     * Sends email and password with this device token; the response goes to the presenter's
     * loginCallback.
     */
    override fun onTokenReady(deviceToken: String?) {
        val presenter = caller as EmailLoginPresenter
        val email = code as String?
        val password = value as String?
        val api: AuthApi = k0_2.W()
        val login = LoginEmail()
        login.email = email
        login.password = password
        login.deviceType = "android"
        login.deviceToken = deviceToken
        login.version = "3.3.4"
        api.loginEmail(login).enqueue(presenter.loginCallback)
    }

    override fun apply(input: Any?): Any? {
        val cacheFull = DroppedEventRecord.Reason.CACHE_FULL
        val zero = 0
        val store = caller as SqliteEventStorage
        // Starts at 1 because chunk sequence numbers are 1-based.
        var i = 1
        when (kind) {
            0 -> {
                val event = code as TransportEvent
                val context = value as TransportContextInfo
                val database = input as SQLiteDatabase
                val pageCount = store.openDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong()
                // Size is page_size times page_count, e.g. 4096 * 250 = 1,024,000 bytes.
                val dbSize = store.openDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
                val config = store.config
                val rowId: Long
                // At or above the limit the event is dropped, one CACHE_FULL drop is recorded,
                // nothing is inserted and -1 is returned.
                if (dbSize >= config.maxStorageSizeInBytes()) {
                    store.recordDroppedEvent(1L, cacheFull, event.transportName())
                    rowId = -1L
                } else {
                    // Reuses a matching context row; a new one starts with next_request_ms 0.
                    val existingId = SqliteEventStorage.findTransportContextId(database, context)
                    val contextId: Long
                    if (existingId != null) {
                        contextId = existingId
                    } else {
                        val values = ContentValues()
                        values.put("backend_name", context.backendName())
                        values.put("priority", PriorityCodes.toValue(context.priority()))
                        values.put("next_request_ms", zero)
                        if (context.extras() != null) {
                            values.put("extras", Base64.encodeToString(context.extras(), 0))
                        }
                        contextId = database.insert("transport_contexts", null, values)
                    }
                    val maxBlobSize = config.maxBlobByteSizePerRow()
                    val payload = event.encodedPayload().bytes
                    val inline: Boolean
                    // A payload exactly maxBlobSize long still stays inline.
                    if (payload.size <= maxBlobSize) {
                        inline = true
                    } else {
                        inline = false
                    }
                    val values = ContentValues()
                    values.put("context_id", contextId)
                    values.put("transport_name", event.transportName())
                    values.put("timestamp_ms", event.eventMillis())
                    values.put("uptime_ms", event.uptimeMillis())
                    values.put("payload_encoding", event.encodedPayload().encoding.name)
                    values.put("code", event.code())
                    values.put("num_attempts", zero)
                    values.put("inline", inline)
                    // Chunked events keep an empty payload here; their bytes live in
                    // event_payloads under eventId.
                    values.put("payload", if (inline) payload else ByteArray(0))
                    val eventId = database.insert("events", null, values)
                    if (!inline) {
                        // Payloads larger than one row are stored in numbered chunks
                        val chunkCount = Math.ceil(payload.size.toDouble() / maxBlobSize).toInt()
                        // E.g. maxBlobSize 100 and 250 bytes give 3 chunks, [0,100), [100,200) and
                        // [200,250), numbered 1 to 3.
                        while (i <= chunkCount) {
                            val chunk = Arrays.copyOfRange(payload, (i - 1) * maxBlobSize, Math.min(i * maxBlobSize, payload.size))
                            val chunkValues = ContentValues()
                            chunkValues.put("event_id", eventId)
                            chunkValues.put("sequence_num", i)
                            chunkValues.put("bytes", chunk)
                            database.insert("event_payloads", null, chunkValues)
                            i++
                        }
                    }
                    // One event_metadata row per metadata entry.
                    for (entry in Collections.unmodifiableMap(event.metadata()).entries) {
                        val metadataValues = ContentValues()
                        metadataValues.put("event_id", eventId)
                        metadataValues.put("name", entry.key as String)
                        metadataValues.put("value", entry.value as String)
                        database.insert("event_metadata", null, metadataValues)
                    }
                    rowId = eventId
                }
                return rowId
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val sources = code as MutableMap<String, MutableList<DroppedEventRecord>>
                val builder = value as ClientMetricsReport.Builder
                val cursor = input as Cursor
                // Columns are read as name, reason code and count.
                while (cursor.moveToNext()) {
                    val name = cursor.getString(0)
                    val reasonCode = cursor.getInt(1)
                    // Code 0 and any code outside 1 to 6 become REASON_UNKNOWN; only the unmatched
                    // ones are logged.
                    var reason = DroppedEventRecord.Reason.REASON_UNKNOWN
                    if (reasonCode != 0) {
                        if (reasonCode == 1) {
                            reason = DroppedEventRecord.Reason.MESSAGE_TOO_OLD
                        } else if (reasonCode == 2) {
                            reason = cacheFull
                        } else if (reasonCode == 3) {
                            reason = DroppedEventRecord.Reason.PAYLOAD_TOO_BIG
                        } else if (reasonCode == 4) {
                            reason = DroppedEventRecord.Reason.MAX_RETRIES_REACHED
                        } else if (reasonCode == 5) {
                            reason = DroppedEventRecord.Reason.INVALID_PAYLOD
                        } else if (reasonCode == 6) {
                            reason = DroppedEventRecord.Reason.SERVER_ERROR
                        } else {
                            Logging.d("SQLiteEventStore",
                                "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", reasonCode)
                        }
                    }
                    val count = cursor.getLong(2)
                    // Rows with the same name are grouped into one list, in cursor order.
                    if (!sources.containsKey(name)) {
                        sources[name] = ArrayList()
                    }
                    sources[name]!!.add(DroppedEventRecord(count, reason))
                }
                for (entry in sources.entries) {
                    SourceMetrics.COUNT
                    ArrayList<Any>()
                    val key = entry.key as String
                    val records = entry.value as List<*>
                    val metrics = SourceMetrics(key, Collections.unmodifiableList(records))
                    builder.sourceMetrics.add(metrics)
                }
                val now = store.clock.getTime()
                val database = store.openDatabase()
                // endTransaction runs in finally, so the transaction always ends even if reading
                // the state throws.
                database.beginTransaction()
                val window: ReportingWindow
                try {
                    window = SqliteEventStorage.readCursor(database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                        arrayOf<String>()), MetricsUploadStateReader(now)) as ReportingWindow
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                builder.window = window
                val pageCount = store.openDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val dbSize = store.openDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
                val maxSize = EventStoreSettings.DEFAULT.storageSizeLimit
                val usage = StorageUsage(dbSize, maxSize)
                builder.storageMetrics = StorageSummary(usage)
                builder.appNamespace = store.packageNameProvider.get()
                // Source metrics are handed out as an unmodifiable list.
                return ClientMetricsReport(builder.window, Collections.unmodifiableList(builder.sourceMetrics), builder.storageMetrics, builder.appNamespace)
            }
        }
    }

    /**
     * isSubmitting blocks repeat submissions; it is never cleared here.
     */
    override fun onConfirm(confirmed: Boolean) {
        val activity = caller as AddCarActivity
        val carNum = code as String?
        val comment = value as String?
        if (confirmed) {
            if (!activity.isSubmitting) {
                activity.isSubmitting = true
                // An already registered number makes no request: the activity finishes with result
                // 99 and the number in "carNum".
                if (activity.registeredCarNumbers.contains(carNum)) {
                    val intent = Intent()
                    intent.putExtra("carNum", carNum)
                    activity.setResult(99, intent)
                    activity.finish()
                } else {
                    val handler = AddCarHandler(activity)
                    val params = NewCarParams()
                    params.carNum = carNum
                    params.comment = comment
                    params.isDefault = false
                    // New cars are always added as non-default.
                    l_2.H().addCar(params).enqueue(AddCarResultCallback(handler, carNum, comment))
                }
            }
        } else {
            AddCarActivity.STATE
        }
    }

    override fun thenOnSuccess(result: Any?): PendingResult<Any?> {
        val messaging = caller as FirebaseMessaging
        val authorizedEntity = code as String?
        val previousToken = value as com.google.firebase.messaging.a_2.a_3?
        val token = result as String
        val store = FirebaseMessaging.c(messaging.d)
        val app = messaging.a
        app.ensureAlive()
        // The default app uses an empty subtype; other apps use their persistence key.
        val subtype = if ("[DEFAULT]" == app.name) "" else app.persistenceKey()
        val appVersion = messaging.j.a()
        // Locking on the store keeps the token write from interleaving with other writes to it.
        synchronized(store) {
            val encoded = com.google.firebase.messaging.a_2.a_3.a(System.currentTimeMillis(), token, appVersion)
            // Nothing is stored when encoding yields null; commit writes synchronously.
            if (encoded != null) {
                val editor = store.a.edit()
                editor.putString(subtype + "|T|" + authorizedEntity + "|*", encoded)
                editor.commit()
            }
        }
        // The new-token intent goes out only when there was no previous token or it changed, and
        // only for the default app.
        if (previousToken == null || !token.equals(previousToken.a)) {
            val defaultApp = messaging.a
            defaultApp.ensureAlive()
            if ("[DEFAULT]" == defaultApp.name) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    defaultApp.ensureAlive()
                    Log.d("FirebaseMessaging", "Invoking onNewToken for app: " + defaultApp.name)
                }
                val intent = Intent("com.google.firebase.messaging.NEW_TOKEN")
                intent.putExtra("token", token)
                IntentDispatcher(messaging.d).dispatch(intent)
            }
        }
        // Always succeeds with the token, whether or not it was cached.
        return PendingResults.succeeded<Any?>(token)
    }

    /**
     * Yields false when the fetch failed or had no result, or when the activated config matches
     * the fetched one.
     */
    override fun thenOnResult(task: PendingResult<Any?>): Any? {
        val remoteConfig = caller as RemoteConfigClient
        val fetchTask = code as PendingResult<*>
        val activatedTask = value as PendingResult<*>
        val result: PendingResult<*>
        if (fetchTask.isSuccessful() && fetchTask.result() != null) {
            val fetched = fetchTask.result() as com.google.firebase.remoteconfig.internal.b_2
            // A failed activated task does not stop activation; the fetched config is written
            // anyway.
            if (activatedTask.isSuccessful()) {
                val activated = activatedTask.result() as com.google.firebase.remoteconfig.internal.b_2?
                if (activated != null && fetched.c.equals(activated.c)) {
                    return PendingResults.succeeded(false)
                }
            }
            val cache = remoteConfig.activatedCache
            val writeTask = SwitchCallable(cache, 4, fetched)
            val executor: Executor = cache.executor
            // The fetched config is written on the cache's executor before the activation step
            // runs.
            val saved = PendingResults.run(writeTask, executor).thenSucceed(executor, ConfigActivationStep(cache, fetched))
            val activation = ActivationResultStep(remoteConfig)
            result = saved.thenContinue(remoteConfig.executor, activation)
        } else {
            result = PendingResults.succeeded(false)
        }
        return result
    }

    /**
     * Category ordinal 7 updates charger codes and 8 updates company seqs; every confirmed
     * category updates the adapter's filters.
     */
    override fun onDialogResult(bundle: Bundle?, confirmed: Boolean) {
        val holder = caller as FilterPanel.SectionHolder
        val category = code as FilterCategory
        val filters = value as ArrayList<*>
        FilterPanel.SectionHolder.VIEW_TYPE
        if (confirmed && bundle != null) {
            // Positions index into the charger, company and filters lists.
            val positions: List<Int>? = bundle.getIntegerArrayList("list_selected_positions")
            val ordinal = category.ordinal
            val panel = holder.panel
            if (ordinal != 7) {
                if (ordinal == 8) {
                    val settings = panel.filterSettings
                    val selected = ArrayList<Long>()
                    if (positions != null) {
                        val companies = settings.evCompanies()
                        if (positions.size < companies.size) {
                            for (position in positions) {
                                selected.add((companies[position] as EvCompany).evCompanySeq)
                            }
                        }
                    }
                    settings.setSelectedCompanySeqs(selected)
                }
            } else {
                val settings = panel.filterSettings
                val selected = ArrayList<String>()
                if (positions != null) {
                    val chargerTypes = settings.chargerTypes()
                    if (positions.size < settings.chargerTypes().size) {
                        for (position in positions) {
                            selected.add((chargerTypes[position] as EvChargerType).code)
                        }
                    }
                }
                settings.setSelectedChargerCodes(selected)
            }
            val selectedFilters = ArrayList<Filter>()
            if (positions!!.size < filters.size) {
                for (position in positions) {
                    selectedFilters.add(filters[position] as Filter)
                }
            }
            holder.filterAdapter.setSelectedFilters(selectedFilters, category)
        }
    }

    /**
     * Opens the captured link with the screen's activity.
     */
    override fun onComplete() {
        val screen = caller as MainActivityCompat
        val repository = code as DeepLinkRepository
        val link = value as String?
        repository.open(screen.activity, link)
    }
}
