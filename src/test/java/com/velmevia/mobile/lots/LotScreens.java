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

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.naver.maps.map.MapView;
import com.naver.maps.map.overlay.Marker;
import com.velmevia.mobile.R;
import com.velmevia.mobile.main.MainActivity;
import com.velmevia.mobile.main.maps.model.POIPinViewModel;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.ComposeNodes;

import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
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

    /** Taps a view as a user does, a moment after the last tap (the app ignores taps 500 ms apart), and waits. */
    void press(View view) throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        view.performClick();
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

    /** The Compose screen's nodes as a screen reader reads them (merged), laid out. */
    private List<SemanticsNode> composeNodes() {
        ViewRootForTest root = (ViewRootForTest) find(driver.current().getWindow().getDecorView(), v -> v instanceof ViewRootForTest);
        root.measureAndLayoutForTest();
        return SemanticsOwnerKt.getAllSemanticsNodes(root.getSemanticsOwner(), true, true);
    }

    /** The bounds of the Compose node that shows the text, once the screen shows it (its data may load in the background). */
    Rect composeBounds(String text) throws Exception {
        for (int tries = 0; tries < 50; tries++) {
            for (SemanticsNode node : composeNodes()) {
                if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())
                        && node.getConfig().get(SemanticsProperties.INSTANCE.getText()).stream().anyMatch(t -> t.getText().equals(text))) {
                    return node.getBoundsInRoot();
                }
            }
            driver.settle(200, 5000);
        }
        throw new AssertionError("no \"" + text + "\" in " + ComposeNodes.texts());
    }

    /** Taps what can be tapped without a label in the row that shows the text, at its end (an icon). */
    void tapRowIcon(String text) throws Exception {
        Rect row = composeBounds(text);
        SemanticsNode icon = composeNodes().stream()
                .filter(n -> n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) && !n.getConfig().contains(SemanticsProperties.INSTANCE.getText()))
                .filter(n -> n.getBoundsInRoot().getTop() < row.getBottom() && n.getBoundsInRoot().getBottom() > row.getTop())
                .max(Comparator.comparing(n -> n.getBoundsInRoot().getLeft())).orElseThrow();
        icon.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        driver.settle(500, 10000);
    }

    /** Long-presses a Compose text, drags it onto another and lets it go. */
    void dragCompose(String from, String to) throws Exception {
        View view = find(driver.current().getWindow().getDecorView(), v -> v instanceof ViewRootForTest);
        Rect start = composeBounds(from);
        Rect end = composeBounds(to);
        float x = (start.getLeft() + start.getRight()) / 2;
        float y = (start.getTop() + start.getBottom()) / 2;
        float toY = (end.getTop() + end.getBottom()) / 2;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger rests past the long-press timeout, which Compose times on a background thread.
        for (int step = 0; step < 16; step++) {
            Thread.sleep(50);
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + (toY - y) * step / 10, 0));
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            ((ViewRootForTest) view).measureAndLayoutForTest();
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, toY, 0));
        driver.settle(500, 10000);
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
