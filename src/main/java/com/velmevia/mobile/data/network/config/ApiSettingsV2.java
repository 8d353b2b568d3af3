/*
 * Builds the Retrofit services for API calls and turns certain HTTP statuses into exceptions or
 * screen changes. initialize must run first: it registers a settings listener, opens the default
 * preferences, creates a main-looper handler, and computes the user agent and device key.
 * getService hands out a fresh Retrofit over one cached OkHttpClient per auth mode, and each
 * client routes every request through intercept. intercept stamps headers with withHeaders,
 * refreshes and replays on 401, and posts message codes to the handler. handleServerMessage
 * interprets those same codes by launching the matching screen.
 */
package com.velmevia.mobile.data.network.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.google.gson.Gson;
import com.velmevia.mobile.application.GlobalApplication;
import com.velmevia.mobile.data.network.model.maintenance.Maintenance;
import com.velmevia.mobile.data.network.model.server.ErrorResult;
import com.velmevia.mobile.intro.MaintenanceActivity;
import com.velmevia.mobile.intro.ServerErrorActivity;
import com.velmevia.mobile.intro.login.LoginActivity;
import com.velmevia.mobile.network.support.ApiSettings;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import app.common.ActivityUtils;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 2 counterpart of ApiSettings: builds the services on the same base URL, adds the
 * user agent and device key, and with auth the access token (pref user.token.access). HTTP 401
 * refreshes the token once and replays the request; 426, 433, 503 and 504 become the
 * ServerSettings exceptions that ApiCallbackV2 and response() map to codes.
 */
public final class ApiSettingsV2
{
    /**
     * These are the values of Message.what that intercept and notice post to mHandler and that
     * handleServerMessage switches on.
     */
    private static final int NEED_TO_LOGIN = 1;
    private static final int SHOW_MAINTENANCE_NOTICE = 2;
    private static final int SHOW_SERVER_BLOCKED_NOTICE = 3;

    /**
     * Created lazily by getInstance; its prefs, handler and header values stay null until
     * initialize runs.
     */
    private static ApiSettingsV2 INSTANCE;

    // Online until the first network callback says otherwise.
    private boolean mIsOnline = true;
    private String mDeviceId;
    private String mUserAgent;
    private SharedPreferences mPrefs;
    private Handler mHandler;
    /**
     * Slot 0 holds the client that sends no access token and slot 1 the one that does; getService
     * fills each slot on first use.
     */
    private final OkHttpClient[] mClients = new OkHttpClient[2];

    private ApiSettingsV2()
    {
    }

    /**
     * Synchronized so that two threads making the first call cannot create two instances.
     */
    public static synchronized ApiSettingsV2 getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new ApiSettingsV2();
        }
        return INSTANCE;
    }

    /**
     * While this is false, intercept throws NetworkOfflineException before any request reaches the
     * network.
     */
    public static void updateOnlineStatus(ApiSettingsV2 settings, boolean isOnline)
    {
        settings.mIsOnline = isOnline;
    }

    /**
     * Opens the login, maintenance or service-blocked screen the interceptor asked for.
     */
    public static boolean handleServerMessage(Context context, Message message)
    {
        // Stays null when the payload is missing or of another type, or when the code is unknown,
        // and the method then returns false.
        Intent intent = null;
        switch (message.what)
        {
            case NEED_TO_LOGIN:
                // Login uses LoginActivity's own launcher, so this case returns without building
                // an intent here.
                LoginActivity.launchLoginRequired(context);
                return true;
            case SHOW_MAINTENANCE_NOTICE:
                if (message.obj instanceof Maintenance)
                {
                    intent = new Intent(context, MaintenanceActivity.class).putExtra("data", (Maintenance) message.obj);
                }
                break;
            case SHOW_SERVER_BLOCKED_NOTICE:
                if (message.obj instanceof ErrorResult)
                {
                    intent = new Intent(context, ServerErrorActivity.class).putExtra("data", (ErrorResult) message.obj);
                }
                break;
        }
        if (intent == null)
        {
            return false;
        }
        // NEW_TASK with CLEAR_TASK replaces the whole back stack, so the notice screen stands
        // alone and Back cannot return to the screen that failed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        return true;
    }

    public void initialize(Context context)
    {
        // The listener list is application-wide, so it is changed under its own lock.
        synchronized (GlobalApplication.globalListeners)
        {
            GlobalApplication.globalListeners.add(new ApiSettingsChangeListener(0, this));
        }
        // "<package>_preferences" is the file that default shared preferences use, so this reads
        // the same store as the rest of the app.
        mPrefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        mHandler = new Handler(Looper.getMainLooper(), new ConfigMessageHandler(0, context));
        // Fallback used when WebSettings throws, for example when no WebView is available.
        String webAgent = "android";
        try
        {
            webAgent = WebSettings.getDefaultUserAgent(context);
        }
        catch (Exception ignored)
        {
        }
        // For a WebView agent "Mozilla/5.0 (...)" the header becomes "VelmeVia/3.3.4 Mozilla/5.0
        // (...)".
        mUserAgent = String.format("VelmeVia/%s %s", "3.3.4", webAgent);
        mDeviceId = ActivityUtils.getDeviceId(context);
    }

    /**
     * A Retrofit on the current server's base URL; create(ApiClass) on it gives the service.
     */
    public synchronized Retrofit getService(boolean auth)
    {
        // One client per auth mode is shared by all services; the base URL is read on each call
        // so a server change (ServerSettings.resetAPI) takes effect.
        int index = auth ? 1 : 0;
        if (mClients[index] == null)
        {
            mClients[index] = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(chain -> intercept(chain, auth))
                    .build();
        }
        return new Retrofit.Builder()
                .baseUrl(ApiSettings.getInstance().getBaseurl())
                .client(mClients[index])
                .addConverterFactory(QueryConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    private Request withHeaders(Request request, boolean auth)
    {
        Request.Builder builder = request.newBuilder();
        // header() replaces any value the service declared, so these values always win.
        if (mUserAgent != null) builder.header("User-Agent", mUserAgent);
        if (mDeviceId != null) builder.header("device-key", mDeviceId);
        // The token is read from preferences on every request, so the replay after refreshToken
        // sends whatever token is stored at that moment.
        String token = (auth && mPrefs != null) ? mPrefs.getString("user.token.access", null) : null;
        // When the token is missing or empty, the request goes out without Authorization even on
        // the auth client.
        if (!TextUtils.isEmpty(token))
        {
            builder.header("Authorization", "Bearer " + token);
        }
        return builder.build();
    }

    private Response intercept(Interceptor.Chain chain, boolean auth) throws IOException
    {
        if (!mIsOnline)
        {
            throw new ServerSettings.NetworkOfflineException();
        }
        // Each status below either passes the response through or closes it before throwing, so no
        // connection is left open.
        Response response = chain.proceed(withHeaders(chain.request(), auth));
        switch (response.code())
        {
            case 401:
                // Only a request that carried the access token can have an expired one.
                if (!auth)
                {
                    break;
                }
                if (!ServerSettings.refreshToken())
                {
                    // The main thread is told to open login, while the caller sees
                    // SessionExpiredException.
                    mHandler.sendEmptyMessage(NEED_TO_LOGIN);
                    response.close();
                    throw new ServerSettings.SessionExpiredException();
                }
                // Replayed once with the refreshed token.
                response.close();
                // This response skips the switch, so a second 401 reaches the caller unchanged and
                // no further refresh is tried.
                return chain.proceed(withHeaders(chain.request(), auth));
            case 426:
                response.close();
                throw new ServerSettings.AppUpdateRequiredException();
            case 433:
                // notice reads the body through string(), which also closes it. The blocked
                // exception is thrown whether or not the body parsed.
                notice(response, SHOW_SERVER_BLOCKED_NOTICE, ErrorResult.class);
                throw new ServerSettings.ServerBlockedException();
            case 503:
                // A body that is not JSON becomes ServerUnknownException. JSON without "data"
                // still counts as maintenance, but no screen is posted.
                if (!notice(response, SHOW_MAINTENANCE_NOTICE, Maintenance.class))
                {
                    throw new ServerSettings.ServerUnknownException();
                }
                throw new ServerSettings.ServerMaintenanceException();
            case 504:
                // 504 is surfaced as a socket timeout, so callers handle it like a connection that
                // never answered.
                response.close();
                throw new SocketTimeoutException();
        }
        // Every other status passes through, including 401 from the client without a token.
        return response;
    }

    /**
     * Posts the body's "data" as the given type to the handler; false when the body is not JSON.
     */
    private boolean notice(Response response, int what, Class<?> type) throws IOException
    {
        ResponseBody body = response.body();
        String text = body != null ? body.string() : "";
        try
        {
            // optString gives "" when "data" is absent, so nothing is posted but the result is
            // still true.
            String data = new JSONObject(text).optString("data");
            if (!TextUtils.isEmpty(data))
            {
                // Gson parses the payload on the network thread, and the handler delivers it to
                // handleServerMessage's codes on the main looper.
                mHandler.sendMessage(mHandler.obtainMessage(what, new Gson().fromJson(data, type)));
            }
            return true;
        }
        catch (JSONException e)
        {
            return false;
        }
    }
}
