package com.velmevia.mobile.start;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.velmevia.mobile.R;
import com.velmevia.mobile.design.widget.TextField;

import standin.Accounts;

/**
 * Logs in as a user does: from the main screen's drawer, through the app's LoginActivity, against
 * the stand-in server that the system property velmevia.api.url points at.
 */
public final class SampleLogin {

    private SampleLogin() {
    }

    /** Starts the app and logs in as the sample account; the driver is left on the main screen, logged in. */
    public static AppDriver start() throws Exception {
        AppDriver driver = startAsGuest();
        logIn(driver, Accounts.SAMPLE_EMAIL, Accounts.SAMPLE_PASSWORD);
        return driver;
    }

    /** Starts the app, not logged in; the driver is left on the main screen. */
    public static AppDriver startAsGuest() throws Exception {
        AppDriver driver = new AppDriver();
        driver.startProviders();
        driver.launch();
        driver.settle(2000, 30000);
        return driver;
    }

    /** From the main screen: opens the drawer and taps its item. Returns the screen the app then settles on. */
    public static Activity fromDrawer(AppDriver driver, int item) throws Exception {
        Activity main = driver.current();
        main.findViewById(R.id.action_main_menu).performClick();
        main.findViewById(item).performClick();
        return driver.settle(500, 10000);
    }

    /**
     * From the main screen: opens the drawer, taps its "log in or sign up" button, types the email
     * and password into the login screen, ticks "save email" and taps log in. Returns the screen
     * the app then settles on (the main screen after a login, the login screen after an error).
     */
    public static Activity logIn(AppDriver driver, String email, String password) throws Exception {
        Activity login = fromDrawer(driver, R.id.btn_menu_profile_bottom);
        type(login.findViewById(R.id.text_field_login_id), email);
        type(login.findViewById(R.id.text_field_login_pw), password);
        login.findViewById(R.id.check_save_login_email).performClick();
        login.findViewById(R.id.action_login_email).performClick();
        return driver.settle(1000, 20000);
    }

    /**
     * Taps the field's input where it lies on its window, as a finger does, then types the text as the
     * keyboard does. An input with no room to tap, or that a tap does not focus, fails.
     */
    public static void type(TextField field, String text) {
        EditText input = field.inputView;
        // A field below the screen is scrolled onto it first, as a user does.
        input.requestRectangleOnScreen(new Rect(0, 0, input.getWidth(), input.getHeight()), true);
        tap(input, input.getWidth() / 2f, input.getHeight() / 2f);
        if (input.getWidth() == 0 || input.getHeight() == 0 || !input.isFocused()) {
            throw new AssertionError("a tap on the input of the field (" + input.getWidth() + "x" + input.getHeight() + " px, hint \""
                    + field.hintView.getText() + "\") does not focus it");
        }
        input.setText(text);
    }

    /** A finger's tap at (x, y) of the view, dispatched to its window where that point lies. */
    public static void tap(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        x += at[0];
        y += at[1];
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
    }
}
