/*
 * Builds the Retrofit RestAdapter used for API calls and holds the rules that turn server replies
 * into app-level outcomes. initialize() has to run first: it tracks network state, installs the
 * persistent cookie store each OkHttpClient reads, creates the main-thread Handler the interceptor
 * posts to, and fixes the User-Agent and device-key header values. Each request then passes an
 * offline check in the OkClient, gets headers from the RequestInterceptor, and goes through an
 * OkHttp interceptor. That interceptor retries after a token refresh or throws typed exceptions
 * for session expiry, blocking, maintenance and gateway timeout. failure() maps those exceptions,
 * arriving as a RetrofitError's cause, to a code and message for a FailureCallback.
 */
package com.velmevia.mobile.network.support;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.google.gson.Gson;
import com.velmevia.mobile.application.GlobalApplication;
import com.velmevia.mobile.data.network.config.ServerSettings;
import com.velmevia.mobile.data.network.model.maintenance.Maintenance;
import com.velmevia.mobile.data.network.model.server.ErrorResult;
import com.velmevia.mobile.intro.MaintenanceActivity;
import com.velmevia.mobile.intro.ServerErrorActivity;
import com.velmevia.mobile.intro.login.LoginActivity;
import com.velmevia.mobile.network.protocol.BaseResponse;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.ResponseBody;

import app.common.ActivityUtils;
import app.common.AppPreferences;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.security.GeneralSecurityException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import logging.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.ConversionException;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedInput;

public final class ApiSettings
{
    /**
     * Compared with the HTTP status, both in the interceptor switch and in ApiCallback.success.
     */
    public static final int RESULT_OK = 200;
    public static final int RESULT_UPDATE_REQUIRED = 502;
    public static final int RESULT_PHONE_AUTH_REQUIRED = 504;
    public static final int RESULT_MONTHLY_EXTENSION_FAILED = 540;
    public static final int RESULT_REQUIRE_SELECT = 506;
    /**
     * Unlike the HTTP statuses, this is matched against the JSON resultCode inside a 200 reply.
     */
    public static final int RESULT_SESSION_TIME_OUT = 505;
    public static final int RESULT_REQUIRE_EULA_AGREE = 510;
    private static final int SERVER_BAD_REQUEST = 400;
    private static final int SERVER_FORBIDDEN = 403;
    /**
     * Of these HTTP statuses, the interceptor switch handles 401, 433, 503 and 504.
     */
    private static final int SERVER_SESSION_EXPIRED = 401;
    private static final int SERVER_BLOCKED = 433;
    private static final int SERVER_MAINTENANCE = 503;
    private static final int SERVER_GATEWAY_TIMEOUT = 504;
    private static final int SERVER_CONFLICT = 409;
    /**
     * These are the what codes of Messages posted to mHandler and handled on the main thread by
     * the callback built in initialize().
     */
    private static final int NEED_TO_LOGIN = 1;
    private static final int SHOW_MAINTENANCE_NOTICE = 2;
    private static final int SHOW_SERVER_BLOCKED_NOTICE = 3;

    public static final String PRODUCTION_BASE_URL = "https://app.api-host.example";      // 운영서버
    public static final String QA_BASE_URL = "https://app-qa.api-host.example";        // QA서버
    public static final String DEV_BASE_URL = "https://app-dev.api-host.example";      // 개발서버



    /**
     * Created lazily by getInstance(); its fields stay null or false until initialize() runs.
     */
    private static ApiSettings INSTANCE;
    /**
     * Starts false and is changed only by the network-change listener, so every request fails as
     * offline until that listener first reports online.
     */
    private boolean mIsOnline;
    private String mDeviceId;
    private String mUserAgent;
    private AppPreferences mPref;
    private Handler mHandler;


    private ApiSettings()
    {

    }

    public String getBaseurl()
    {

        // Before initialize() there are no preferences, so the production URL is used.
        if(null != mPref)
        {
            ServerSettings.Type type = mPref.getServerType();
            switch(type)
            {
                // Any type other than QA and DEV falls here; the order of the labels does not
                // affect matching.
                default:
                    return resolveUrl(PRODUCTION_BASE_URL);

                case QA:
                    return resolveUrl(QA_BASE_URL);

                case DEV:
                    return resolveUrl(DEV_BASE_URL);

            }
        }else{
            return resolveUrl(PRODUCTION_BASE_URL);

        }

    }

    /**
     * The url as given, or, when the system property velmevia.api.url is set (e.g.
     * http://127.0.0.1:8080), that server's scheme/host/port followed by the url's path.
     */
    public static String resolveUrl(final String url)
    {
        final String server = System.getProperty("velmevia.api.url");
        // An unset or empty property leaves url unchanged; a malformed value makes URI.create
        // throw IllegalArgumentException.
        if (server == null || server.isEmpty()) return url;
        final URI target = URI.create(server);
        // Only the raw path of url is kept, so its query and fragment are dropped. The base URLs
        // above have an empty path, so each resolves to just the override's scheme and authority.
        return target.getScheme() + "://" + target.getRawAuthority() + URI.create(url).getRawPath();
    }

    public static void failure(final RetrofitError error, final FailureCallback callback)
    {
        String message = "";
        int resultCode = 99999;
        // Exceptions thrown by the interceptor or the OkClient arrive as the cause. A null error
        // skips every branch and is reported as onError(99999, "").
        final Throwable cause = (error != null) ? error.getCause() : null;

        // The three branches below end without any callback. The interceptor has already posted
        // the login screen or a notice to mHandler, or shown nothing when the blocked or
        // maintenance data field was empty.
        if (cause instanceof ServerSettings.SessionExpiredException)
        {
            return;
        }
        else if (cause instanceof ServerSettings.ServerBlockedException)
        {
            return;
        }
        else if (cause instanceof ServerSettings.ServerMaintenanceException)
        {
            return;
        }
        else if (cause instanceof ServerSettings.NetworkOfflineException)
        {
            message = "인터넷 연결 확인 후 다시 시도해 주세요.";
        }
        else if (cause instanceof ServerSettings.RefreshTokenException)
        {
            // This is the only path that reaches onRefresh instead of onError.
            callback.onRefresh();
            return;
        }
        else if (cause instanceof SocketTimeoutException)
        {
            // This also covers HTTP 504, which the interceptor turns into a
            // SocketTimeoutException.
            message = "요청 시간이 초과됐습니다. 다시 시도해 주세요.";
        }
        else if (cause instanceof ServerSettings.ServerUnknownException)
        {
            message = "인터넷 연결 확인 후 다시 시도해 주세요.";
        }
        else if (error != null)
        {
            final Object body = error.getBody();
            final Response response = error.getResponse();
            AppLog.error("ApiSettings.getError() --> statusCode : " + (response != null ? response.getStatus() : -99999) + ", url : " + error.getUrl() + ", cause : " + cause + ", body : " + body);

            // The body is a BaseResponse only when the GsonConverter could parse the error body;
            // otherwise code 99999 and an empty message go out. Example: HTTP 400 with resultCode
            // 400 and message "m" in its JSON gives onError(400, "m").
            if (body instanceof BaseResponse)
            {
                final BaseResponse baseResponse = (BaseResponse)body;
                resultCode = baseResponse.getResultCode();
                message = baseResponse.getMessage();
            }
        }

        AppLog.error("ApiSettings.getError() --> resultCode : " + resultCode + ", message : " + message);
        callback.onError(resultCode, message);
    }

    public static ApiSettings getInstance()
    {
        // Created on the first call; every later call returns that same object.
        if (INSTANCE == null)
        {
            INSTANCE = new ApiSettings();
        }
        return INSTANCE;
    }

    private String getDefaultUserAgentString(final Context context)
    {
        // This value is kept when WebSettings.getDefaultUserAgent throws.
        String userAgent = "android";
        try
        {
            userAgent = WebSettings.getDefaultUserAgent(context);
        }
        catch (final Exception ignored)
        {

        }
        return userAgent;
    }

    private OkHttpClient getHttpClient(final long connectTimeout, final long readTimeout, final long writeTimeout)
    {
        final OkHttpClient client = new OkHttpClient();
        // Reads the default cookie handler installed by initialize(); clients built earlier get
        // whatever default existed then.
        client.setCookieHandler(CookieHandler.getDefault());

        SSLContext sslContext;
        try
        {
            sslContext = SSLContext.getInstance("TLS");
            // Null key managers, trust managers and random source select the platform defaults.
            sslContext.init(null, null, null);
        }
        catch (final GeneralSecurityException e)
        {
            throw new AssertionError(); // The system has no TLS. Just give up.
        }
        client.setSslSocketFactory(sslContext.getSocketFactory());

        // Added as an application interceptor, which OkHttp allows to call chain.proceed more than
        // once, as the token-refresh retry does.
        client.interceptors().add(getInterceptor());
        // All three timeouts are in milliseconds.
        client.setConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        client.setReadTimeout(readTimeout, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS);

        return client;
    }

    private Interceptor getInterceptor()
    {
        return (chain) ->
        {
            // A second offline check at the OkHttp level, before any connection is opened.
            if (!mIsOnline)
            {
                throw new ServerSettings.NetworkOfflineException();
            }

            final Request request = chain.request();
            com.squareup.okhttp.Response response = chain.proceed(request);
            AppLog.debug("HTTP_INTERCEPTOR >> response : " + response);

            // Statuses other than 200, 401, 433, 503 and 504 leave the switch and are returned
            // unchanged.
            switch (response.code())
            {
                case ApiSettings.RESULT_OK:
                    final ResponseBody body = response.body();
                    // bytes() consumes the body stream, so the bytes are kept to rebuild a
                    // readable body afterwards.
                    final byte[] bytes = body.bytes();
                    try
                    {
                        final JSONObject jsonObject = new JSONObject(new String(bytes));
                        // A missing or non-numeric resultCode yields -100, which matches nothing,
                        // so the reply passes through.
                        final int resultCode = jsonObject.optInt("resultCode", -100);
                        AppLog.debug("HTTP_INTERCEPTOR >> SERVER_OK --> resultCode : " + resultCode);

                        if (resultCode == ApiSettings.RESULT_SESSION_TIME_OUT)
                        {
                            // refreshToken() runs synchronously inside the interceptor. On false
                            // the login screen is posted and the call ends with
                            // SessionExpiredException, which failure() reports to no one.
                            if (ServerSettings.refreshToken() == false)
                            {
                                mHandler.sendEmptyMessage(NEED_TO_LOGIN);
                                throw new ServerSettings.SessionExpiredException();
                            }
                            else
                            {
                                // The original request is sent once more and the second response
                                // is returned as is, without re-reading its resultCode.
                                response = chain.proceed(request);
                                AppLog.debug("HTTP_INTERCEPTOR >> SESSION_TIMEOUT --> re-login response : " + response);
                                AppLog.debug("HTTP_INTERCEPTOR >> SESSION_TIMEOUT --> re-login responseCode : " + response.code());
                                // Leaves the switch and skips the rebuild below, because the
                                // retried response's body has not been read.
                                break;
                            }
                        }
                    }
                    catch (final JSONException e)
                    {
                        // A body that is not a JSON object is still passed on, rebuilt from the
                        // saved bytes.
                        AppLog.error("HTTP_INTERCEPTOR >> SERVER_OK --> parsing body error.");
                    }

                    final MediaType mediaType = body.contentType();
                    // The new body replays the saved bytes with the original media type, so
                    // Retrofit can still convert it.
                    response = response.newBuilder().code(ApiSettings.RESULT_OK).body(ResponseBody.create(mediaType, bytes)).build();
                    break;

                case ApiSettings.SERVER_SESSION_EXPIRED:
                    if (ServerSettings.refreshToken() == false)
                    {
                        mHandler.sendEmptyMessage(NEED_TO_LOGIN);
                        // Closing the unread body releases the connection before the throw or the
                        // retry.
                        response.body().close();
                        throw new ServerSettings.SessionExpiredException();
                    }
                    else
                    {
                        response.body().close();
                        // Whatever status the retry returns is passed on without another check.
                        response = chain.proceed(request);
                        AppLog.debug("HTTP_INTERCEPTOR >> SESSION_EXPIRED --> re-login response : " + response);
                        AppLog.debug("HTTP_INTERCEPTOR >> SESSION_EXPIRED --> re-login responseCode : " + response.code());
                    }
                    break;

                case ApiSettings.SERVER_BLOCKED:
                    final ResponseBody errorBody = response.body();
                    final byte[] errorBodyBytes = errorBody.bytes();

                    try
                    {
                        final JSONObject jsonObject = new JSONObject(new String(errorBodyBytes));
                        AppLog.debug("HTTP_INTERCEPTOR >> SERVER_BLOCKED --> jsonObject : " + jsonObject);

                        final String data = jsonObject.optString("data");
                        AppLog.debug("HTTP_INTERCEPTOR >> SERVER_BLOCKED --> data : " + data);

                        // optString yields "" when data is absent; then no notice is posted, but
                        // the call still ends as blocked below.
                        if (TextUtils.isEmpty(data) == false)
                        {
                            final Gson gson = new Gson();
                            final ErrorResult errorResult = gson.fromJson(data, ErrorResult.class);
                            AppLog.debug("HTTP_INTERCEPTOR >> SERVER_BLOCKED --> errorResult : " + errorResult);

                            final Message message = new Message();
                            message.what = SHOW_SERVER_BLOCKED_NOTICE;
                            message.obj = errorResult;
                            mHandler.sendMessage(message);
                        }
                    }
                    catch (final JSONException e)
                    {
                        AppLog.error("HTTP_INTERCEPTOR >> 433 Service Blocked");
                        // An unparseable body becomes ServerUnknownException, which failure()
                        // reports as code 99999 with the connection message.
                        throw new ServerSettings.ServerUnknownException();
                    }
                    // Reached after any successful parse, whether or not a notice was posted.
                    throw new ServerSettings.ServerBlockedException();

                case ApiSettings.SERVER_GATEWAY_TIMEOUT:
                    AppLog.error("HTTP_INTERCEPTOR >> SERVER_GATEWAY_TIMEOUT");
                    response.body().close();
                    // Mapped to a timeout, so failure() reports code 99999 with the timeout
                    // message.
                    throw new SocketTimeoutException();

                case ApiSettings.SERVER_MAINTENANCE:
                    final ResponseBody base = response.body();
                    // Parsed like the 433 body, but into a Maintenance object for
                    // MaintenanceActivity; the same parse-failure and empty-data rules apply.
                    final byte[] baseBytes = base.bytes();

                    try
                    {
                        final JSONObject jsonObject = new JSONObject(new String(baseBytes));
                        AppLog.debug("HTTP_INTERCEPTOR >> SERVER_MAINTENANCE --> jsonObject : " + jsonObject);

                        final String data = jsonObject.optString("data");
                        AppLog.debug("HTTP_INTERCEPTOR >> SERVER_MAINTENANCE --> data : " + data);

                        if (TextUtils.isEmpty(data) == false)
                        {
                            final Gson gson = new Gson();
                            final Maintenance maintenance = gson.fromJson(data, Maintenance.class);
                            AppLog.debug("HTTP_INTERCEPTOR >> SERVER_MAINTENANCE --> maintenance : " + maintenance);

                            final Message message = new Message();
                            message.what = SHOW_MAINTENANCE_NOTICE;
                            message.obj = maintenance;
                            mHandler.sendMessage(message);
                        }
                    }
                    catch (final JSONException e)
                    {
                        AppLog.error("HTTP_INTERCEPTOR >> 503 Service Unavailable");
                        throw new ServerSettings.ServerUnknownException();
                    }
                    throw new ServerSettings.ServerMaintenanceException();
            }
            return response;
        };
    }

    private RequestInterceptor getRequestInterceptor()
    {
        // Runs for each request Retrofit builds and adds the two headers from this instance's
        // current fields.
        return (facade) -> addHeaders(this, facade);
    }

    public static void addHeaders(final ApiSettings settings, final RequestInterceptor.RequestFacade facade)
    {
        facade.addHeader("User-Agent", settings.mUserAgent);
        facade.addHeader("device-key", settings.mDeviceId);
    }

    public boolean isOffline()
    {
        return !mIsOnline;
    }

    public void initialize(final Context context)
    {
        // Keeps mIsOnline in step with GlobalApplication's network notifications.
        final GlobalApplication.NetworkChangeListener onNetworkStatusChangedListener = (isOnline) ->
        {
            mIsOnline = isOnline;

            AppLog.debug("ApiSettings.OnNetworkStatusChangedListener.onChanged() --> isOnline : " + isOnline);
        };

        // Holding the list's monitor keeps this add from interleaving with other code that locks
        // the same list.
        synchronized (GlobalApplication.globalListeners)
        {
            GlobalApplication.globalListeners.add(onNetworkStatusChangedListener);
        }

        // init cookie manager
        CookieHandler.setDefault(new CookieManager(new PersistentCookieStore(context.getApplicationContext()), CookiePolicy.ACCEPT_ALL));


        // From here on, getBaseurl() follows the stored server type.
        mPref = new AppPreferences(context);

        // init handler
        mHandler = new Handler(Looper.getMainLooper(), (message) ->
        {
            // Runs on the main thread, where activities can be started, although the interceptor
            // posts from its request thread.
            switch (message.what)
            {
                case NEED_TO_LOGIN:
                    LoginActivity.launchLoginRequired(context);
                    // Returning true marks a message as handled; false lets Handler.handleMessage
                    // run, which does nothing for a plain Handler.
                    return true;

                case SHOW_MAINTENANCE_NOTICE:
                    // A message without a Maintenance object breaks out and returns false.
                    if (message.obj instanceof Maintenance)
                    {
                        final Maintenance maintenance = (Maintenance)message.obj;
                        final Intent intent = new Intent(context, MaintenanceActivity.class);
                        intent.putExtra("data", maintenance);
                        // NEW_TASK lets a non-Activity context start the screen, and CLEAR_TASK
                        // with it replaces the whole back stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                        return true;
                    }
                    break;

                case SHOW_SERVER_BLOCKED_NOTICE:
                    if (message.obj instanceof ErrorResult)
                    {
                        final ErrorResult errorResult = (ErrorResult)message.obj;
                        final Intent intent = new Intent(context, ServerErrorActivity.class);
                        intent.putExtra("data", errorResult);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                        return true;
                    }
                    break;
            }
            return false;
        });

        // init user agent
        mUserAgent = String.format("VelmeVia/%s %s", "3.3.4", getDefaultUserAgentString(context));

        // init device-id
        mDeviceId = ActivityUtils.getDeviceId(context);


    }

    public RestAdapter getRestAdapter(final String endpoint)
    {
        // Defaults are 15 s to connect, 30 s to read and 30 s to write.
        return getRestAdapter(endpoint, 15000, 30000, 30000);
    }

    public RestAdapter getRestAdapter(final String endpoint, final long connectTimeout, final long readTimeout, final long writeTimeout)
    {
        final RestAdapter.Builder builder = new RestAdapter.Builder();
        builder.setEndpoint(endpoint);

        final OkHttpClient httpClient = getHttpClient(connectTimeout, readTimeout, writeTimeout);
        // Each adapter gets its own OkHttpClient with the given timeouts, sharing the default
        // cookie handler and this instance's online flag and Handler.
        builder.setClient(new OkClient(httpClient)
        {
            @Override
            public Response execute(final retrofit.client.Request request) throws IOException
            {
                // Checked before OkHttp is reached, so an offline call fails without building a
                // connection.
                if (isOffline())
                {
                    throw new ServerSettings.NetworkOfflineException();
                }
                // A POST whose values are all in its path (a voucher code) goes with an empty body:
                // OkHttp takes no POST without one.
                if (request.getBody() == null && "POST".equals(request.getMethod()))
                {
                    return super.execute(new retrofit.client.Request(request.getMethod(), request.getUrl(), request.getHeaders(),
                            new retrofit.mime.TypedByteArray("application/octet-stream", new byte[0])));
                }
                return super.execute(request);
            }
        });
        builder.setRequestInterceptor(getRequestInterceptor());

        // custom gson
        final Gson gson = new Gson();
        final GsonConverter gsonConverter = new GsonConverter(gson)
        {
            @Override
            public Object fromBody(final TypedInput body, final Type type)
            {
                try
                {
                    return super.fromBody(body, type);
                }
                catch (final ConversionException e)
                {
                    // A ConversionException becomes null. ApiCallback.success then sees a null
                    // baseResponse and reports code 99999, and failure() finds no BaseResponse
                    // body.
                    return null;
                }
            }
        };
        builder.setConverter(gsonConverter);

        // Full request and response logging happens only in debug builds.
        if (AppLog.DEBUG)
        {
            // log level
            builder.setLogLevel(RestAdapter.LogLevel.FULL).setLog(new AndroidLog("VELMEVIA"));
        }

        return builder.build();
    }

    /**
     * Receives failure()'s outcome: onError for each reported failure, onRefresh for a
     * token-refresh cause.
     */
    public interface FailureCallback
    {
        void onError(final int errorCode, final String message);

        void onRefresh();
    }
}
