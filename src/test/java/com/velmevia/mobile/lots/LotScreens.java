package com.velmevia.mobile.lots;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.naver.maps.map.MapView;
import com.naver.maps.map.overlay.Marker;
import com.velmevia.mobile.R;
import com.velmevia.mobile.main.MainActivity;
import com.velmevia.mobile.main.maps.model.POIPinViewModel;
import com.velmevia.mobile.start.AppDriver;

import java.util.ArrayList;
import java.util.List;

/** The main screen as the lot jobs reach it: started from the launcher, then a pin tapped on its map. */
final class LotScreens {

    final AppDriver driver = new AppDriver();

    MainActivity start() throws Exception {
        driver.startProviders();
        driver.launch();
        long end = System.currentTimeMillis() + 90000;
        // The intro waits on the server's answers, which a busy machine may give late.
        while (!(driver.settle(2000, 30000) instanceof MainActivity) && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        // The main notice opens over the map at each start; the user closes it.
        Fragment notice = main().getSupportFragmentManager().findFragmentByTag("MainNoticeDialog");
        if (notice instanceof DialogFragment && ((DialogFragment) notice).getDialog() != null) {
            ((DialogFragment) notice).getDialog().findViewById(R.id.action_main_notice_close).performClick();
            settle();
        }
        return main();
    }

    MainActivity main() {
        return (MainActivity) driver.current();
    }

    void settle() throws Exception {
        driver.settle(1000, 30000);
    }

    /** Taps the map where the lot's pin is drawn and waits for what the tap opens. */
    void tapPin(long seq) throws Exception {
        MainActivity main = main();
        Marker pin = main.markers.stream().filter(m -> ((POIPinViewModel) m.getTag()).getSeq() == seq).findFirst().orElse(null);
        assertNotNull("no pin of lot " + seq + " among " + main.markers.size(), pin);
        PointF at = main.naverMap.getProjection().toScreenLocation(pin.getPosition());
        View map = find(main.findViewById(R.id.mapView_main), v -> v instanceof MapView);
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        settle();
    }

    /** Opens the lot's sheet from its pin and expands it, as a tap on the sheet's header does. */
    void openSheet(long seq) throws Exception {
        tapPin(seq);
        main().detailsSheet.detailsContainer.performClick();
        settle();
    }

    /**
     * Clicks the shown text of the topmost window that has it (a dialog, else the screen) and runs
     * what the click posted; an activity it starts is left to settle().
     */
    void click(String text) throws Exception {
        View view = null;
        for (View root : windows()) {
            view = find(root, v -> v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText()));
            if (view != null) {
                break;
            }
        }
        assertNotNull("no \"" + text + "\" shown", view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown text of the topmost window: the last dialog shown, else the screen. */
    List<String> topText() {
        List<View> windows = windows();
        List<String> texts = new ArrayList<>();
        collect(windows.get(0), texts);
        return texts;
    }

    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        FragmentActivity activity = (FragmentActivity) driver.current();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
            if (dialog != null && dialog.isShowing()) {
                roots.add(0, dialog.getWindow().getDecorView());
            }
        }
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    private static void collect(View view, List<String> texts) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    interface Match {
        boolean test(View view);
    }

    static View find(View view, Match match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
