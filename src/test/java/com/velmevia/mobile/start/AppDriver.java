package com.velmevia.mobile.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.compose.ui.platform.AndroidUiDispatcher;
import androidx.viewpager2.widget.ViewPager2;

import com.velmevia.mobile.R;
import com.velmevia.mobile.main.MainActivity;
import com.velmevia.mobile.main.MainController;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.network.api.ApiServices;
import feedback.InAppToast;
import feedback.ToastHelper;
import standin.StandInServer;

/**
 * Runs the app as a phone would inside Robolectric: launches the manifest's launcher activity,
 * then follows every activity the app starts until the app settles on one screen.
 */
public final class AppDriver {

    private final Application app = RuntimeEnvironment.getApplication();

    private Activity current;
    private final List<ShadowActivity.PermissionsRequest> answered = new ArrayList<>();
    private final List<Activity> started = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /**
     * The texts of the toasts that this run of the app showed, oldest first, each read when it is
     * made: the app holds a toast weakly, so it can be gone once it hid. An earlier test's is left out.
     */
    private final List<String> toasts = new ArrayList<>();
    private InAppToast lastToast = ToastHelper.currentToast == null ? null : ToastHelper.currentToast.get();

    /**
     * Creates the content providers that the manifest declares, as Android does when it starts the
     * app's process (Robolectric creates only the Application).
     */
    public void startProviders() throws Exception {
        freshFrames();
        // A phone's runtime has its default handler before Crashlytics wraps it; with none, Crashlytics
        // ends the whole JVM (System.exit) on a background thread's exception, failing later tests.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        }
        // A phone has a device id from its first boot; Robolectric's settings start empty.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a9e8b7d6c41");
        // Android grants the manifest's install-time permissions when the app is installed.
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        // A new process holds no API client yet: one kept from an earlier test's app would carry that
        // app's cookie store, not the one this app installed (its session cookie would go unsent).
        for (String factory : new String[]{"APIFactory", "APIFactoryV3", "APIFactoryV4", "APIFactoryV5", "APIFactoryPay", "APIFactorySeldaLix", "APIFactoryHealth"}) {
            java.lang.reflect.Field client = Class.forName("com.velmevia.mobile.network.factory." + factory).getDeclaredField("API_NEW");
            client.setAccessible(true);
            client.set(null, null);
        }
        ApiServices.seldaLixApi = null; // the City Pass service, built on ApiSettings' cookie store as the factories are
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    /** Launches the activity that the manifest declares for MAIN/LAUNCHER. */
    public Activity launch() throws ClassNotFoundException {
        online();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        if (launchers.isEmpty()) {
            throw new IllegalStateException("the manifest declares no launcher activity");
        }
        Class<?> launcher = Class.forName(launchers.get(0).activityInfo.name);
        main.setClassName(app, launcher.getName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        show(Robolectric.buildActivity(launcher.asSubclass(Activity.class), main).setup());
        return current;
    }

    /**
     * Launches the activity that the manifest resolves intent to, as Android does when a link, a
     * notification or a widget opens the app.
     */
    public Activity launch(Intent intent) throws ClassNotFoundException {
        online();
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no activity of the manifest takes " + intent);
        }
        Class<?> target = Class.forName(found.get(0).activityInfo.name);
        Intent launch = new Intent(intent).setClassName(app, target.getName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        show(Robolectric.buildActivity(target.asSubclass(Activity.class), launch).setup());
        return current;
    }

    /**
     * The phone has a network: as Android does on registration, each network callback that the app
     * registered (at its start, on a background thread) hears that it is available.
     */
    private void online() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int wait = 0; wait < 50 && shadowOf(connectivity).getNetworkCallbacks().isEmpty(); wait++) {
            SystemClock.sleep(20);
        }
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
    }

    /**
     * Runs the main looper one message at a time, starting each activity the app asks for, until
     * nothing new has happened (no message run, no screen laid out, no stand-in server answer) for
     * quietMillis or timeoutMillis has passed. Returns the screen it landed on. An activity started
     * with FLAG_ACTIVITY_CLEAR_TASK finishes those before it, as Android's task does.
     */
    public Activity settle(long quietMillis, long timeoutMillis) throws ClassNotFoundException, InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        long quietSince = System.currentTimeMillis();
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        while (System.currentTimeMillis() < end) {
            noteToast();
            boolean ran = !looper.isIdle();
            if (ran) {
                looper.runOneTask();
                noteToast();
            } else {
                // A Compose screen that waits for a measure or layout gets it, as a frame would give it on
                // a phone (no frame comes while the looper idles here); its lists compose their rows then.
                ran = ComposeNodes.layOut();
            }
            answerPermissionRequest();
            Intent next = shadowOf(app).getNextStartedActivity();
            ShadowActivity.IntentForResult forResult = shadowOf(current).getNextStartedActivityForResult();
            if (next != null && next.getComponent() != null) {
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    for (Activity activity : started) {
                        activity.finish();
                    }
                }
                Class<?> cls = Class.forName(next.getComponent().getClassName());
                if (!current.isFinishing()) {
                    controllers.get(started.indexOf(current)).pause().stop();
                }
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls.asSubclass(Activity.class), next);
                if (forResult != null && forResult.requestCode >= 0) {
                    // Started for a result: it knows its caller, as on Android.
                    shadowOf(controller.get()).setCallingActivity(current.getComponentName());
                }
                show(controller.setup());
                quietSince = System.currentTimeMillis();
                continue;
            }
            if (current.isFinishing() && returnToPrevious()) {
                quietSince = System.currentTimeMillis();
                continue;
            }
            if (ran || StandInServer.answering.get() > 0) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - Math.max(quietSince, StandInServer.lastAnswered) > quietMillis) {
                break;
            } else {
                Thread.sleep(20);
                // Nothing is due: the app's clock moves on to its next delayed message, if one is near.
                Duration wait = looper.getNextScheduledTaskTime().minusMillis(SystemClock.uptimeMillis());
                if (!looper.getNextScheduledTaskTime().isZero() && wait.toMillis() <= 5000) {
                    ShadowSystemClock.advanceBy(wait.isNegative() ? Duration.ZERO : wait);
                }
            }
        }
        return current;
    }

    private void noteToast() {
        InAppToast toast = ToastHelper.currentToast == null ? null : ToastHelper.currentToast.get();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            toasts.add(((TextView) toast.getView().findViewById(R.id.tv_snack_bar)).getText().toString());
        }
    }

    /** The text of the app's latest toast, or null. */
    public String lastToast() {
        noteToast();
        return toasts.isEmpty() ? null : toasts.get(toasts.size() - 1);
    }

    /** Whether the app comes to show this toast within 10 s, run as settle does. */
    public boolean toastShown(String text) throws ClassNotFoundException, InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!toasts.contains(text) && System.currentTimeMillis() < end) {
            settle(50, 1000);
        }
        return toasts.contains(text);
    }

    /** Runs the app as settle does until the condition holds (a server's answer shown), or fails after timeoutMillis. */
    public Activity until(BooleanSupplier condition, long timeoutMillis) throws ClassNotFoundException, InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out on " + current.getClass().getSimpleName() + "; the screens show " + ComposeNodes.texts());
            }
            settle(50, 1000);
        }
        return current;
    }

    /**
     * Compose's main-thread dispatcher is made once per test JVM and keeps the Choreographer of the
     * first test; when that test ended with a frame asked for, the frame never comes and no screen
     * recomposes after its first composition. Its flags are cleared so that frames are asked for again.
     */
    private static void freshFrames() throws ReflectiveOperationException {
        for (CoroutineContext context : List.of(AndroidUiDispatcher.Companion.getMain(), AndroidUiDispatcher.Companion.getCurrentThread())) {
            Object dispatcher = context.get(ContinuationInterceptor.Key);
            for (String flag : List.of("scheduledFrameDispatch", "scheduledTrampolineDispatch")) {
                Field field = AndroidUiDispatcher.class.getDeclaredField(flag);
                field.setAccessible(true);
                field.setBoolean(dispatcher, false);
            }
            Field scheduled = Choreographer.class.getDeclaredField("mFrameScheduled");
            scheduled.setAccessible(true);
            scheduled.setBoolean(((AndroidUiDispatcher) dispatcher).getChoreographer(), false);
        }
    }

    private void show(ActivityController<? extends Activity> controller) {
        current = controller.get();
        started.add(current);
        controllers.add(controller);
        if (current instanceof MainActivity) {
            stopBannerSlide(((MainActivity) current).presenter.mainController);
        }
    }

    /**
     * The main screen's banners slide every 3 s for as long as it is up, so the app would never be
     * quiet: each slide that the pager starts is called off.
     */
    private static void stopBannerSlide(MainController main) {
        main.bannerPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                main.autoSlideHandler.removeMessages(40301);
            }
        });
        main.autoSlideHandler.removeMessages(40301);
    }

    /**
     * After the shown screen finished, the one below it comes back with its result, as on Android's
     * back stack; false when none is left.
     */
    private boolean returnToPrevious() {
        Activity finished = current;
        for (int i = started.indexOf(finished) - 1; i >= 0; i--) {
            if (!started.get(i).isFinishing()) {
                current = started.get(i);
                shadowOf(current).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                controllers.get(i).restart().resume();
                return true;
            }
        }
        return false;
    }

    /** Answers a pending runtime-permission request as a user who allows it. */
    private void answerPermissionRequest() {
        ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
        if (request == null || answered.contains(request)) {
            return;
        }
        answered.add(request);
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    public Activity current() {
        return current;
    }

    /** The text of every shown TextView of the current screen, in layout order. */
    public List<String> visibleText() {
        List<String> texts = new ArrayList<>();
        collect(current.getWindow().getDecorView(), texts, true);
        return texts;
    }

    /**
     * The text of every shown TextView under root (a list, a field, a dialog's window, which
     * Robolectric leaves GONE and unlaid), laid out yet or not, in layout order.
     */
    public static List<String> visibleText(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts, false);
        return texts;
    }

    /** The first shown TextView under root whose text is text, or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().trim().equals(text)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The window of the dialog fragment shown last over the activity, or null. */
    public static View dialog(FragmentActivity activity) {
        View shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
            if (dialog != null && dialog.isShowing()) {
                shown = dialog.getWindow().getDecorView();
            }
        }
        return shown;
    }

    private static void collect(View view, List<String> texts, boolean inWindow) {
        // A view moved out of the window (a hidden bottom sheet) is not seen either.
        if (!view.isShown() || inWindow && !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, inWindow);
            }
        }
    }

    /** Draws the current screen into a PNG file. */
    public File screenshot(File file) throws IOException {
        View decor = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
