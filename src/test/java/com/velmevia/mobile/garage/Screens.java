package com.velmevia.mobile.garage;

import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velmevia.mobile.design.widget.TextField;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;


/** Drives the garage screens: waits for the server's answers, types and clicks as a user. */
final class Screens {

    private Screens() {
    }

    /** Runs the main looper (and its delayed messages) until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            looper.idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
            Duration next = looper.getNextScheduledTaskTime();
            if (!next.isZero()) {
                Duration wait = next.minusMillis(SystemClock.uptimeMillis());
                ShadowSystemClock.advanceBy(wait.isNegative() ? Duration.ZERO : wait);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Types into a text field as a keyboard would (its watcher sees each change). */
    static void type(TextField field, String text) {
        field.inputView.requestFocus();
        field.inputView.setText(text);
    }

    /** The text of every shown TextView under root, in layout order. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts, null);
        return texts;
    }

    /** The shown view whose text is exactly text, or null. */
    static TextView withText(View root, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, new ArrayList<>(), view -> {
            if (view.getText().toString().trim().equals(text)) {
                found.add(view);
            }
        });
        return found.isEmpty() ? null : found.get(0);
    }

    private interface Visitor {
        void visit(TextView view);
    }

    private static void collect(View view, List<String> texts, Visitor visitor) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
            if (visitor != null) {
                visitor.visit((TextView) view);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, visitor);
            }
        }
    }

    /** The view of the dialog fragment shown on top of the activity, or null. */
    static View dialog(FragmentActivity activity) {
        View shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                shown = ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
            }
        }
        return shown;
    }
}
