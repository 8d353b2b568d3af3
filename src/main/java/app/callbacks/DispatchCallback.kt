/*
 * Bundles several callback interfaces into one object driven by four untyped fields. Each callback
 * casts target and the two values to the types it expects, so the construction must match the
 * callback that will fire, or a ClassCastException is thrown. The kind field chooses a branch only
 * in apply and onDialogResult, and the other callbacks ignore it. Results leave through the
 * objects held in those fields, such as a presenter's login callback, a receipt callback or a
 * marker-list lambda.
 */
package app.callbacks

import android.database.sqlite.SQLiteDatabase
import android.graphics.PointF
import android.os.Bundle

import formatting.NumberParsing
import app.network.api.ApiServices
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.naver.maps.geometry.LatLng
import com.naver.maps.map.NaverMap
import com.naver.maps.map.overlay.Marker
import com.velmevia.mobile.data.network.config.ServerSettings
import com.velmevia.mobile.data.network.protocol.user.login.LoginSocial
import com.velmevia.mobile.intro.login.LoginGate
import com.velmevia.mobile.intro.login.LoginResultCallback
import com.velmevia.mobile.intro.login.SelectSignTypeDialog
import com.velmevia.mobile.main.MainActivityCompat
import com.velmevia.mobile.purchased.view.detail.MyTicketDetailActivity

import app.callback2.TaskDispatcher
import app.common.ActivityUtils
import app.common.AppPreferences
import app.dialog.DialogParams
import login.LoginFlow
import app.receipt.ReceiptEmailPresenter
import app.receipt.SendReceiptApiCallback
import login2.SocialSignUpCallback

import java.util.Date
import com.velmevia.mobile.network.factory.APIFactoryV5

/**
 * 여러 콜백 인터페이스를 하나로 묶은 클래스.
 * [kind]에 따라 [onDialogResult], [apply]의 동작이 달라진다.
 */
class DispatchCallback(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val firstValue: Any?,
    @JvmField val secondValue: Any?
  ) : Continuation<Any?, Any?>, OnSuccessListener<Any?>, DialogParams.DialogListener,
  NaverMap.OnMapClickListener, LoginGate.CompleteListener {
  /**
   * Builds a social login from the stored provider and access token plus the given device token.
   * The request is queued asynchronously, and its outcome reaches only the presenter's
   * loginCallback.
   */
  fun onTokenReceived(deviceToken: String) {
    val presenter = target as LoginFlow
    val provider = firstValue as String?
    val accessToken = secondValue as String?
    val api = ApiServices.authApi()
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
   * With kind 0, target is an event store, firstValue the update SQL, secondValue the select SQL
   * and obj the database. Any other kind read a cursor of event rows into firstValue.
   */
  fun apply(obj: Any?): Any? = when (kind) {
    // The steps run in a fixed order: the update SQL, then the select whose cursor goes to a
    // TaskDispatcher of kind 11 with the store, then the cleanup delete. use closes the cursor
    // even if reading it throws.
    0 -> {
      val presenter = target as ClientHealthMetricsStore
      val updateSql = firstValue as String
      val selectSql = secondValue as String
      val database = obj as SQLiteDatabase
      database.compileStatement(updateSql).execute()
      database.rawQuery(selectSql, null).use { TaskDispatcher(11, presenter).apply(it) }
      // Runs after the select, so rows at 16 or more attempts are still seen by that read before
      // they are removed.
      database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute()
      null
    }
    else -> {
      // The event store's batch-loading step reads its private database and has no public API;
      // no app code constructs this kind.
      null
    }
  }

  /**
   * Every overlay picked within a 5 dp radius of the tap is filtered down to Marker instances,
   * kept in pick order. The list is handed to the callback even when it is empty.
   */
  override fun onMapClick(pointF: PointF, latLng: LatLng) {
    @Suppress("UNCHECKED_CAST")
    val onMarkersPicked = target as (List<Marker>) -> Unit
    val naverMap = firstValue as NaverMap
    val density = secondValue as Density
    val arrayList = ArrayList<Marker>()
    // The radius follows the current density: at density 3.0 it becomes 15 pixels.
    for (obj in naverMap.pickAll(pointF, density.run { 5.dp.roundToPx() })) {
      if (obj is Marker) {
        arrayList.add(
          obj
        )
      }
    }
    onMarkersPicked.invoke(arrayList)
  }

  /**
   * Always returns null, so a task continued through this object yields a null result.
   */
  override fun then(task: Task<Any?>): Any? {
    // Remote Config's realtime-connection step: firebase-config is not on the class path and no
    // app code constructs this kind.
    return null
  }

  override fun onDialogResult(bundle: Bundle?, accepted: Boolean) {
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
        // busy is set before the request is sent, so a result that arrives while it is still true
        // sends no second receipt email.
        if (!presenter.busy) {
          presenter.busy = true
          APIFactoryV5.getApiV5()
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
        // Other kinds handle the social sign-up prompt: accepting signs in with the stored token
        // and provider, and declining dismisses the fragment.
        val callback = target as SocialSignUpCallback
        val provider = firstValue as String?
        val accessToken = secondValue as String?
        val fragment = callback.fragment
        if (accepted) {
          val requestCode = SelectSignTypeDialog.NO_REQUEST_CODE
          if (!ActivityUtils.isInvalid(fragment.activity)) {
            // The presenter is created once and reused on later accepts. With an invalid activity
            // nothing is signed in and the fragment is not dismissed.
            if (fragment.presenter == null) {
              fragment.presenter = LoginFlow(AppPreferences(fragment.activity),
                LoginResultCallback(fragment))
            }
            fragment.presenter!!.signInWithSocial(accessToken, provider)
          }
        } else {
          fragment.dismiss()
        }
      }
    }
  }

  override fun onComplete() {
    val compat = target as MainActivityCompat
    val ticketId = firstValue as String?
    val str = secondValue as String?
    val parsedId = NumberParsing.parseLongOr(0L, ticketId)
    val date = Date()
    val activity = compat.activity
    // Without an attached activity no screen opens. The current time is passed as the date.
    if (activity != null) {
      MyTicketDetailActivity.start(activity, parsedId, str, date, false)
    }
  }

  override fun onSuccess(obj: Any?) {
    // Remote Config's rollouts-state publishing step: firebase-config is not on the class path and
    // no app code constructs this kind.
  }

}
