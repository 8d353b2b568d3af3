/*
 * Hosts the alliance web form in a WebView and links it to native screens. onCreate picks the
 * start URL from the intent extras and loads it once through loadUrlWithSession, adding a session
 * id for signed-in users. The page triggers native actions through velmevia-scheme links: a result
 * dialog with an analytics event, closing, picking a location, and picking photos to upload.
 * Location picking chains searchLauncher into addressLauncher and sends the result back to the
 * page through onLocationSelected. handleBack is shared by the header and system back, and it
 * either reloads the root URL or asks the user to confirm leaving.
 */
package com.velmevia.mobile.profile.feedback

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.SuccessCallback
import android.text.TextUtils
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.velmevia.mobile.R
import com.velmevia.mobile.design.widget.NavigationBarView
import com.velmevia.mobile.intro.login.LoginGate
import com.velmevia.mobile.main.search.SearchActivity
import com.velmevia.mobile.network.impl.payment.Session
import com.velmevia.mobile.network.support.ApiCallback
import app.ticket4.ActionRunnable
import feedback.DialogBuilder
import app.dialog.DialogParams
import feedback.ToastHelper
import app.callback.CallbackDispatcher
import app.callback.UploadCallback
import app.analytics.ArgCount
import app.analytics.EventBuilder
import app.analytics.EventName
import app.analytics.ParamKey
import com.velmevia.mobile.network.factory.APIFactory
import app.common.ApiConstants
import app.common.AppPreferences
import app.common.CameraCapture
import app.common.GeocoderHelper
import app.base.BaseActivity
import org.json.JSONObject
import retrofit.mime.TypedFile
import com.velmevia.mobile.profile.alliance.MyAllianceActivity
import java.io.File

class AllianceWebActivity : BaseActivity() {

    lateinit var navigationBar: NavigationBarView
    lateinit var webView: WebView

    lateinit var loginStatus: AppPreferences
    lateinit var loginNavigator: LoginGate
    lateinit var imagePicker: CameraCapture

    @JvmField
    var address: String? = null
    @JvmField
    var photoIndex: Int = 0

    @JvmField
    var initLatitude: Double = 0.0
    @JvmField
    var initLongitude: Double = 0.0
    /**
     * Defaults to the base alliance URL. The allianceInitRoot extra replaces it with partnerUrl or
     * informUrl, and loadUrlWithSession and handleBack both load it.
     */
    @JvmField
    var currentUrl: String = ApiConstants.allianceUrl
    /**
     * While true, photoSelect links are swallowed without opening the picker. onPhotosPicked sets
     * it and onError clears it.
     */
    @JvmField
    var uploading: Boolean = false
    /**
     * True only when the last navigation let through by the client exactly matched currentUrl,
     * query string included.
     */
    @JvmField
    var onRootPage: Boolean = false

    lateinit var searchLauncher: ActivityResultLauncher<Intent>
    lateinit var addressLauncher: ActivityResultLauncher<Intent>


    /**
     * Example: with currentUrl = partnerUrl and a signed-in user, this loads partnerUrl +
     * "/partner?session_id=<id>"; signed out, it loads partnerUrl + "?". On a token refresh it
     * starts again with a new buffer.
     */
    fun loadUrlWithSession() {
        val urlBuffer = StringBuilder(currentUrl)
        urlBuffer.append("?")
        if (loginStatus.isLoggedIn) {
            APIFactory.getApi().fetchSessionId(object : ApiCallback<Session>() {
                override fun onRefreshToken() {
                    loadUrlWithSession()
                }

                override fun onComplete(status: Boolean, code: Int, data: Session?, msg: String?) {
                    // When status is true but the body is null, nothing loads and no toast is
                    // shown.
                    if (status) {
                        val session = data
                        if (session != null) {
                            urlBuffer.append("session_id").append("=")
                                .append(session.sessionId)
                            webView.loadUrl(urlBuffer.toString())
                        }
                    } else {
                        ToastHelper.showMessageAt(navigationBar, msg)
                    }
                }
            })
        } else {
            webView.loadUrl(urlBuffer.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_allience_web)

        // Header 초기화
        navigationBar = findViewById(R.id.navigation_bar_alliance_web)!!
        navigationBar.setEventListener(object : NavigationBarView.NavigationListener {
            override fun onBackClick() {
                handleBack(this@AllianceWebActivity)
            }

            override fun onActionClick() { }

            override fun onTextClick() {
                // The login gate runs first, and MyAllianceActivity opens only through the
                // callback passed to it.
                loginNavigator.requireLogin { startActivity(Intent(this@AllianceWebActivity, MyAllianceActivity::class.java)) }
            }
        })

        // 사진 업로드
        imagePicker = CameraCapture(
            this,
            object : CameraCapture.CameraCaptureListener {
                // Starts one allienceUpload call per picked file, each with its own
                // UploadCallback, and marks the activity as uploading.
                override fun onPhotosPicked(list: ArrayList<File>, b: Boolean) {
                    uploading = true
                    for (file in list) {
                        val typedFile = TypedFile("image/jpeg", file)
                        val callback = UploadCallback(this@AllianceWebActivity, file)
                        APIFactory.getApi().allienceUpload(typedFile, callback)
                    }
                }

                override fun onError(s: String) {
                    uploading = false
                }
            }
        )

        loginStatus = AppPreferences(this)
        loginNavigator = LoginGate(this)

        // Both launchers are registered in onCreate, before the activity starts, as the Activity
        // Result API requires.
        searchLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            object : ActivityResultCallback<ActivityResult> {
                override fun onActivityResult(result: ActivityResult) {
                    if (result.resultCode == Activity.RESULT_OK) {
                        val data: Intent? = result.data
                        if (data != null) {
                            // Missing extras fall back to 0.0. The coordinates are forwarded under
                            // lowercase keys, which AddressFinderActivity reads.
                            val latitude = data.getDoubleExtra("LATITUDE", 0.0)
                            val longitude = data.getDoubleExtra("LONGITUDE", 0.0)
                            val intent = Intent(this@AllianceWebActivity, AddressFinderActivity::class.java)
                            intent.putExtra("latitude", latitude)
                            intent.putExtra("longitude", longitude)
                            // addressLauncher is assigned later in onCreate, but this callback
                            // only runs after a result comes back, by which time it is set.
                            addressLauncher.launch(intent)
                        }
                    }
                }
            }
        )

        addressLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            object : ActivityResultCallback<ActivityResult> {
                override fun onActivityResult(result: ActivityResult) {
                    if (result.resultCode == Activity.RESULT_OK) {
                        val data: Intent? = result.data
                        if (data != null && data.extras != null) {
                            val bundle = data.extras
                            val address = bundle!!.getString("address")
                            val latitude = bundle.getDouble("latitude")
                            val longitude = bundle.getDouble("longitude")

                            // Passes the chosen address and coordinates into the page through the
                            // locationSelectTrigger call.
                            onLocationSelected(this@AllianceWebActivity, address, latitude, longitude)
                        }
                    } else {
                        // Any non-OK result, such as the user backing out of
                        // AddressFinderActivity, reopens the search screen instead of returning to
                        // the page.
                        SearchActivity.searchTipContainer(searchLauncher, this@AllianceWebActivity, true, null, false)
                    }
                }
            }
        )

        // Activity Body
        webView = findViewById(R.id.webview_alliance)!!
        val webSettings = webView.getSettings()
        webSettings.setJavaScriptEnabled(true)
        // Caching is turned off, so each load fetches the form again.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)

        webView.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, s: String) {
                super.onPageFinished(view, s)

                // Runs after every page finish, not just the first, and geocodes the initial
                // coordinates again each time.
                val helper = GeocoderHelper(view.getContext())
                helper.reverseGeocode(
                    initLatitude, initLongitude,
                object : SuccessCallback() {
                    override fun onSuccess(obj: Any?) {
                        val addr = obj as String?
                        address = addr

                        // With no init extras both coordinates are 0.0, so the runnable is never
                        // posted. Both must be non-zero and the address non-null.
                        if (initLatitude != 0.0 && initLongitude != 0.0 && addr != null) {
                            runOnUiThread(
                                ActionRunnable(
                                    6,
                                    this@AllianceWebActivity
                                )
                            )
                        }
                    }
                })
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Failures of subresources are ignored. A main-frame failure shows a toast and
                // blanks the page.
                if (request?.isForMainFrame != true) return
                ToastHelper.showResourceAt(navigationBar, null, R.string.network_error)
                webView.loadData("<html><body></body></html>", "text/html; charset=UTF-8", null)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                val parsedUri = Uri.parse(url)

                val scheme = parsedUri.scheme
                val action = parsedUri.host

                if ("velmevia" == scheme) {
                    if ("allience" == action) {
                        val status = parsedUri.getQueryParameter("status")
                        val message = parsedUri.getQueryParameter("message")

                         // Any status other than exactly "success", including a missing one, gives
                         // useStatus false.
                         val useStatus = "success" == status

                        val builder = DialogBuilder(this@AllianceWebActivity)
                        builder.params.message = message
                        // Not cancelable, so the user must press the dialog's button, and that
                        // listener decides whether to finish.
                        builder.params.cancelable = false
                        builder.params.listener = DialogParams.DialogListener { _, _ ->
                            if (useStatus) {
                                finish()
                            }
                        }
                        builder.show()

                        // Logged whether the user succeeded or failed, with ACT set to ONE on
                        // success and ZERO otherwise.
                        EventBuilder(EventName.ALLIENCE_RESULT)
                            .with(ParamKey.ACT, if (useStatus) ArgCount.ONE else ArgCount.ZERO)
                            .send()
                    } else if ("webviewClose" == action) {
                        finish()
                    } else if ("locationSelect" == action) {
                        SearchActivity.searchTipContainer(searchLauncher, this@AllianceWebActivity, true, null, false)
                    } else if ("photoSelect" == action) {
                        if (uploading) {
                            return true
                        }
                        val index = parsedUri.getQueryParameter("idx")
                        if (!TextUtils.isEmpty(index)) {
                            // idx must be a decimal integer, because Integer.parseInt throws on
                            // anything else.
                            photoIndex = Integer.parseInt(index)
                            imagePicker.requestCameraPermission(1)
                        }
                    }
                    // Every velmevia link is consumed, including unknown hosts and photoSelect
                    // links that lack idx.
                    return true
                }

                if (currentUrl == url) {
                    onRootPage = true
                } else {
                    onRootPage = false
                }
                // The inform title is chosen only for an exact match with informUrl. Every other
                // page, partnerUrl included, gets the general alliance title.
                val title: Int = if (informUrl == url) {
                    R.string.allience_inform_title
                } else {
                    R.string.allience_title
                }
                navigationBar.setTitle(title)

                return super.shouldOverrideUrlLoading(view, url)
            }
        })

        val extras = intent.extras
        // The coordinates and address are read only when allianceInitRoot is present. Without it
        // currentUrl keeps the base alliance URL.
        if (extras != null && extras.containsKey("allianceInitRoot")) {
            initLatitude = extras.getDouble("allianceInitLatitude", 0.0)
            initLongitude = extras.getDouble("allianceInitLongitude", 0.0)
            address = extras.getString("allianceInitAddress")

            val root = extras.getString("allianceInitRoot")
            // Only the exact value "allianceRootInform" selects the inform page. Any other value,
            // including an empty one, selects partnerUrl.
            if (!TextUtils.isEmpty(root) && root == "allianceRootInform") {
                currentUrl = informUrl
                navigationBar.setTitle(R.string.allience_inform_title)
            } else {
                currentUrl = partnerUrl
                navigationBar.setTitle(R.string.allience_partner_title)
            }
        }


        navigationBar.setBtnText(R.string.process_present)

        // Called last, after webView, navigationBar and loginStatus are all set, because it uses
        // all three.
        loadUrlWithSession()

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBack(this@AllianceWebActivity)
            }
        })
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Lets CameraCapture restore the state it saved in onSaveInstanceState when the activity
        // is recreated.
        imagePicker.restoreState(savedInstanceState)
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imagePicker.saveState(outState)
    }

    companion object {
        @JvmField
        val partnerUrl: String = ApiConstants.allianceUrl + "/partner"
        @JvmField
        val informUrl: String = ApiConstants.allianceUrl + "/inform"

        @JvmStatic
        fun handleBack(activity: AllianceWebActivity) {
            // On the root page, back reloads currentUrl instead of leaving and clears onRootPage,
            // so the next back shows the exit dialog.
            if (activity.onRootPage) {
                activity.webView.loadUrl(activity.currentUrl)
                activity.onRootPage = false
                activity.navigationBar.setTitle(activity.getString(R.string.allience_title))
            } else {
                // A cancelable dialog with exit and continue buttons, whose choice is handled by
                // CallbackDispatcher.
                val builder = DialogBuilder(activity)
                builder.setTitleRes(R.string.exit_inform_title)
                builder.setMessageRes(R.string.exit_inform_message)
                builder.params.cancelable = true
                builder.setNegativeButtonRes(R.string.exit)
                builder.setNeutralButtonRes(R.string.input_continue)
                builder.params.listener = CallbackDispatcher(0, activity)
                builder.show()
            }
        }

        @JvmStatic
        fun onLocationSelected(
            target: AllianceWebActivity,
            address: String?,
            latitude: Double,
            longitude: Double
        ) {
            // Does nothing if the result arrives before onCreate has assigned webView.
            if (target::webView.isInitialized) {
                val returnBuilder: StringBuilder = StringBuilder()
                // quoted as a JS string literal so the address cannot break out of the call
                returnBuilder.append("javascript:").append("locationSelectTrigger(")
                // A null address becomes the string "null" before quoting. Example: "Main St",
                // 37.5, 127.0 gives javascript:locationSelectTrigger("Main St",37.5,127.0).
                returnBuilder.append(JSONObject.quote(address.toString())).append(",")
                returnBuilder.append(latitude).append(",")
                returnBuilder.append(longitude).append(")")
                target.webView.loadUrl(returnBuilder.toString())
            }
        }
    }
}
