package com.velmevia.mobile.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as a phone would inside Robolectric: launches the manifest's launcher activity,
 * then follows every activity the app starts until the app settles on one screen.
 */
public final class AppDriver {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity current;

    /** Launches the activity that the manifest declares for MAIN/LAUNCHER. */
    public Activity launch() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        if (launchers.isEmpty()) {
            throw new IllegalStateException("the manifest declares no launcher activity");
        }
        Class<?> launcher = Class.forName(launchers.get(0).activityInfo.name);
        main.setClassName(app, launcher.getName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        current = Robolectric.buildActivity(launcher.asSubclass(Activity.class), main).setup().get();
        return current;
    }

    /**
     * Runs the main looper, starting each activity the app asks for, until nothing new has
     * happened for quietMillis or timeoutMillis has passed. Returns the screen it landed on.
     */
    public Activity settle(long quietMillis, long timeoutMillis) throws ClassNotFoundException, InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<?> cls = Class.forName(next.getComponent().getClassName());
                current = Robolectric.buildActivity(cls.asSubclass(Activity.class), next).setup().get();
                quietSince = System.currentTimeMillis();
                continue;
            }
            if (System.currentTimeMillis() - quietSince > quietMillis) {
                break;
            }
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return current;
    }

    public Activity current() {
        return current;
    }

    /** The text of every shown TextView of the current screen, in layout order. */
    public List<String> visibleText() {
        List<String> texts = new ArrayList<>();
        collect(current.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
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
                collect(group.getChildAt(i), texts);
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
