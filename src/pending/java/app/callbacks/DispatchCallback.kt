package app.callbacks

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.PointF
import android.os.Bundle
import android.util.Log

import androidx.activity.k0_2
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.naver.maps.geometry.LatLng
import com.naver.maps.map.NaverMap
import com.naver.maps.map.overlay.Marker
import com.velmevia.mobile.car.view.AddCarWarningDialog
import com.velmevia.mobile.data.network.config.ServerSettings
import com.velmevia.mobile.data.network.protocol.user.login.LoginSocial
import com.velmevia.mobile.intro.login.LoginGate
import com.velmevia.mobile.intro.login.LoginResultCallback
import com.velmevia.mobile.intro.login.SelectSignTypeDialog
import com.velmevia.mobile.main.MainActivityCompat
import com.velmevia.mobile.purchased.view.detail.MyTicketDetailActivity
import com.velmevia.mobile.purchased.view.detail.MyTicketDetailStarter

import app.callback2.TaskDispatcher
import app.common.ActivityUtils
import app.common.AppPreferences
import app.completion.CompletionSource
import app.coroutines.CoroutineBuilders
import app.dialog.DialogParams
import app.encoding.PayloadEncoding
import app.installations.InstallationToken
import app.lifecycle.LifecycleScopes
import login.LoginFlow
import app.mapping.CursorMapper
import app.receipt.ReceiptEmailPresenter
import app.receipt.SendReceiptApiCallback
import app.rollouts.RolloutsSubscriptionHandler
import app.rolloutstate.StateSubscriber
import app.runnables.IndexedRunnable
import login2.SocialSignUpCallback
import com.google.android.gms.tasks.OnSuccessListener
import app.tasks.TaskContinuation
import app.tasks.TaskResult
import app.tasks.TaskResults
import app.transport.EncodedPayload
import app.transport.EventRecord
import app.transport.TransportContext

import java.io.IOException
import java.net.HttpURLConnection
import java.util.Date

/**
 * 여러 콜백 인터페이스를 하나로 묶은 클래스.
 * [kind]에 따라 [onDialogEvent], [apply]의 동작이 달라진다.
 */
class DispatchCallback(
    val kind: Int,
    val target: Any?,
    val firstValue: Any?,
    val secondValue: Any?
  ) : EventStore.Function, TaskContinuation, OnSuccessListener<Any?>,
  AddCarWarningDialog.Callback2, DialogParams.DialogListener,
  NaverMap.OnMapClickListener, CompletionSource.Listener, LoginGate.CompleteListener {
  /**
   * Expects target to be a LoginFlow, firstValue the provider and secondValue the access token.
   * The server response goes to presenter.loginCallback.
   */
  override fun onTokenReceived(deviceToken: String) {
    val presenter = target as LoginFlow
    val provider = firstValue as String?
    val accessToken = secondValue as String?
    val api = k0_2.W()
    val social = LoginSocial()
    social.provider = provider
    social.accessToken = accessToken
    social.deviceType = "android"
    social.deviceToken = deviceToken
    social.version = "3.3.4"
    api.loginWithSocial(social)
      .enqueue(presenter.loginCallback)
  }

  /**
   * With kind 0, target is an EventStore, firstValue the update SQL, secondValue the select SQL
   * and obj the database. Any other kind treats obj as a cursor of event rows and appends one
   * entry per row to firstValue.
   */
  override fun apply(obj: Any?): Any? = when (kind) {
    0 -> {
      val presenter = target as EventStore
      val updateSql = firstValue as String?
      val selectSql = secondValue as String?
      val database = obj as SQLiteDatabase
      // The update runs before the select, so the select sees its changes.
      database.compileStatement(updateSql).execute()
      EventStore.withCursor(database.rawQuery(selectSql, null),
        TaskDispatcher
          (11, presenter))
      // Runs after the select, so rows deleted here have already been read in this call. Events
      // with 16 or more attempts are removed.
      database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute()
      null
    }
    else -> {
      val presenter = target as EventStore
      @Suppress("UNCHECKED_CAST")
      val list = firstValue as MutableList<Any?>
      val transportContext = secondValue as TransportContext?
      val cursor = obj as Cursor
      // Column layout: 0 id, 1 transport name, 2 event millis, 3 uptime millis, 4 encoding name, 5
      // inline payload, 6 code, 7 inline flag.
      while (cursor.moveToNext()) {
        val eventId = cursor.getLong(0)
        val contains = cursor.getInt(7) != 0
        val builder = EventRecord.Builder()
        builder.metadata = HashMap()
        // A null transport name throws and stops the loop, but rows added before it stay in the
        // list.
        builder.transportName = cursor.getString(1) ?: throw NullPointerException("Null transportName")
        builder.eventMillis = cursor.getLong(2)
        builder.uptimeMillis = cursor.getLong(3)
        if (contains) {
          // A null encoding name falls back to EventStore.defaultEncoding.
          val encodingName = cursor.getString(4)
          builder.setEncodedPayload(
            EncodedPayload(
              if (encodingName == null) EventStore.defaultEncoding else PayloadEncoding
                (
                encodingName
              ),
              cursor.getBlob(5)
            )
          )
        } else {
          // If the payload is not inline, its bytes are read from event_payloads in sequence_num
          // order.
          val encodingName = cursor.getString(4)
          builder.setEncodedPayload(
            EncodedPayload(
              if (encodingName == null) EventStore.defaultEncoding else PayloadEncoding(encodingName),
              EventStore.withCursor(presenter.getDatabase().query(
                "event_payloads",
                arrayOf("bytes"),
                "event_id = ?",
                arrayOf<String>(java.lang.String.valueOf(eventId)),
                null as String?,
                null as String?,
                "sequence_num"
              ),
                CursorMapper
                  (
                  12
                )) as ByteArray?
            )
          )
        }
        // The code is set only when the column is not null; otherwise the builder default stays.
        if (!cursor.isNull(6)) {
          builder.code = cursor.getInt(6)
        }
        list.add(
          HeaderAdapter(
            eventId,
            transportContext,
            builder.build()
          )
        )
      }
      null
    }
  }

  /**
   * Collects only the Marker overlays within 5 dp of the tap point. The callback can get an empty
   * list.
   */
  override fun onMapClick(pointF: PointF, latLng: LatLng) {
    @Suppress("UNCHECKED_CAST")
    val onMarkersPicked = target as (List<Marker>) -> Unit
    val naverMap = firstValue as NaverMap
    val density = secondValue as Density
    val arrayList = ArrayList<Marker>()
    // The radius is converted to pixels with the current density, e.g. 5 dp at density 2.0 gives
    // 10 px.
    for (obj in naverMap.pickAll(pointF, density.run { 5.dp.roundToPx() })) {
      if (obj is Marker) {
        arrayList.add(
          obj
        )
      }
    }
    onMarkersPicked.invoke(arrayList)
  }

  override fun then(task: TaskResult): Any? {
    val client = target as com.google.firebase.remoteconfig.internal.e_2
    val tokenTask = firstValue as TaskResult
    val idTask = secondValue as TaskResult
    val intervals = com.google.firebase.remoteconfig.internal.e_2.p
    // The token task is checked first, so when both tasks failed only the token error is reported.
    val result = if (!tokenTask.isSuccessful()) {
      TaskResults.forException(
        FirebaseRemoteConfigClientException(
          "Firebase Installations failed to get installation auth token for config update listener connection.",
          tokenTask.getException()
        )
      )
    } else if (!idTask.isSuccessful()) {
      TaskResults.forException(
        FirebaseRemoteConfigClientException(
          "Firebase Installations failed to get installation ID for config update listener connection.",
          idTask.getException()
        )
      )
    } else {
      val connection: HttpURLConnection
      try {
        connection = client.c().openConnection() as HttpURLConnection
        val token = (tokenTask.getResult() as InstallationToken).getToken()
        client.j(connection, idTask.getResult() as String?, token)
      } catch (e: IOException) {
        // An IOException while opening or preparing the connection becomes a failed result instead
        // of being thrown.
        return TaskResults.forException(
          FirebaseRemoteConfigClientException("Failed to open HTTP stream connection", e)
        )
      }
      TaskResults.forResult(connection)
    }
    return result
  }

  /**
   * Kind 5 handles the server settings dialog and kind 6 the receipt email dialog. Any other kind
   * handles social sign-up.
   */
  override fun onDialogEvent(bundle: Bundle?, accepted: Boolean) {
    when (kind) {
      5 -> ServerSettings.onRequestChangeResult(
        target as ServerSettings.Type,
        firstValue as AppPreferences,
        secondValue as androidx.fragment.app.FragmentActivity,
        accepted,
        bundle
      )
      6 -> {
        val presenter = target as ReceiptEmailPresenter
        val receiptId = firstValue as String?
        val callbackTarget = secondValue as android.support.v4.media.SuccessCallback
        presenter.restoreEmailState(bundle, accepted)
        // While busy is set, another accept restores the email state but sends nothing.
        if (!presenter.busy) {
          presenter.busy = true
          k0_2.X()
            .postSendEmailPaymentReceipt(
              receiptId,
              presenter.preferences.getReceiptEmail(),
              SendReceiptApiCallback(
                callbackTarget,
                presenter,
                receiptId
              )
            )
        }
      }
      else -> {
        val callback = target as SocialSignUpCallback
        val provider = firstValue as String?
        val accessToken = secondValue as String?
        val fragment = callback.fragment
        if (accepted) {
          val requestCode = SelectSignTypeDialog.NO_REQUEST_CODE
          // Login starts only when the fragment's activity is valid. The LoginFlow is created once
          // and reused on later accepts.
          if (!ActivityUtils.isInvalid(fragment.activity)) {
            if (fragment.presenter == null) {
              fragment.presenter = LoginFlow(AppPreferences(fragment.activity),
                LoginResultCallback(fragment))
            }
            fragment.presenter!!.startSocialLogin(accessToken, provider)
          }
        } else {
          // Declining closes the dialog without logging in.
          fragment.dismiss()
        }
      }
    }
  }

  override fun onComplete() {
    val compat = target as MainActivityCompat
    val ticketId = firstValue as String?
    val str = secondValue as String?
    val parsedId = k0_2.r0(0L, ticketId)
    val defaultValue = MyTicketDetailActivity.DEFAULT_VALUE
    val date = Date()
    val activity = compat.activity
    // Without an activity, nothing is launched.
    if (activity != null) {
      CoroutineBuilders.launch(
        LifecycleScopes.scopeOf(activity),
        null,
        null,
        MyTicketDetailStarter(
          activity,
          parsedId,
          str,
          date,
          false,
          null
        ),
        3
      )
    }
  }

  override fun onSuccess(obj: Any?) {
    val handler = target as RolloutsSubscriptionHandler
    val task = firstValue as TaskResult
    val subscriber = secondValue as StateSubscriber?
    val update = obj as com.google.firebase.remoteconfig.internal.b_2?
    try {
      // A null result publishes nothing. A FirebaseRemoteConfigException is only logged and the
      // subscription keeps listening.
      val container = task.getResult() as com.google.firebase.remoteconfig.internal.b_2?
      if (container != null) {
        val state = handler.stateFactory.create(container)
        handler.executor.execute(IndexedRunnable(subscriber, 16, state))
      }
    } catch (e: FirebaseRemoteConfigException) {
      Log.w(
        "FirebaseRemoteConfig",
        "Exception publishing RolloutsState to subscriber. Continuing to listen for changes.",
        e
      )
    }
  }

}
