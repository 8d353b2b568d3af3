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
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.naver.maps.map.MapView;
import com.naver.maps.map.overlay.Marker;
import com.velmevia.mobile.R;
import com.velmevia.mobile.main.MainActivity;
import com.velmevia.mobile.main.maps.model.POIPinViewModel;
import com.velmevia.mobile.start.AppDriver;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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

    /** The Compose roots on screen, topmost first: a Compose dialog's, then the screen's. */
    private List<ViewRootForTest> composeRoots() {
        List<View> windows = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            windows.add(dialog.getWindow().getDecorView());
        }
        windows.add(driver.current().getWindow().getDecorView());
        List<ViewRootForTest> roots = new ArrayList<>();
        for (View window : windows) {
            View root = find(window, v -> v instanceof ViewRootForTest);
            if (root != null) {
                roots.add((ViewRootForTest) root);
            }
        }
        return roots;
    }

    /** The Compose texts shown, each with its bounds (merged as a screen reader reads them), topmost window first. */
    List<Map.Entry<String, Rect>> composeTexts() {
        List<Map.Entry<String, Rect>> texts = new ArrayList<>();
        for (ViewRootForTest root : composeRoots()) {
            for (SemanticsNode node : SemanticsOwnerKt.getAllSemanticsNodes(root.getSemanticsOwner(), false, true)) {
                if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
                    for (AnnotatedString text : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) {
                        texts.add(Map.entry(text.getText(), node.getBoundsInRoot()));
                    }
                }
            }
        }
        return texts;
    }

    /** Waits until a Compose screen shows the text (its data may load in the background). */
    void awaitCompose(String text) throws Exception {
        for (int tries = 0; tries < 50 && composeTexts().stream().noneMatch(e -> e.getKey().equals(text)); tries++) {
            Thread.sleep(100);
            driver.settle(200, 5000);
        }
        for (ViewRootForTest root : composeRoots()) {
            System.out.println("ROOT " + root.getView().getWidth() + "x" + root.getView().getHeight());
            for (SemanticsNode node : SemanticsOwnerKt.getAllSemanticsNodes(root.getSemanticsOwner(), false, false)) {
                System.out.println("NODE " + node.getBoundsInRoot() + " placed=" + node.getLayoutInfo().isPlaced() + " " + node.getLayoutInfo().getWidth() + "x" + node.getLayoutInfo().getHeight() + " parent=" + (node.getLayoutInfo().getParentInfo() == null ? "" : node.getLayoutInfo().getParentInfo().getWidth() + "x" + node.getLayoutInfo().getParentInfo().getHeight() + " placed=" + node.getLayoutInfo().getParentInfo().isPlaced()) + " " + node.getConfig().toString().substring(0, Math.min(60, node.getConfig().toString().length())));
                System.out.println("PENDING " + root.getHasPendingMeasureOrLayout() + " resumed=" + root.isLifecycleInResumedState());
            }
        }
    }

    private Rect composeBounds(String text) {
        return composeTexts().stream().filter(e -> e.getKey().equals(text)).findFirst()
                .orElseThrow(() -> new AssertionError("no \"" + text + "\" in " + composeTexts())).getValue();
    }

    private View composeView(String text) {
        for (ViewRootForTest root : composeRoots()) {
            for (SemanticsNode node : SemanticsOwnerKt.getAllSemanticsNodes(root.getSemanticsOwner(), false, true)) {
                if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())
                        && node.getConfig().get(SemanticsProperties.INSTANCE.getText()).stream().anyMatch(t -> t.getText().equals(text))) {
                    return root.getView();
                }
            }
        }
        throw new AssertionError("no \"" + text + "\" in " + composeTexts());
    }

    /** Taps a Compose screen at (x, y) of the view that shows the text, and waits. */
    void tapCompose(String text, float x, float y) throws Exception {
        View view = composeView(text);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        driver.settle(500, 10000);
    }

    /** Taps the middle of a Compose text. */
    void tapCompose(String text) throws Exception {
        Rect at = composeBounds(text);
        tapCompose(text, (at.getLeft() + at.getRight()) / 2, (at.getTop() + at.getBottom()) / 2);
    }

    /** Long-presses a Compose text, drags it onto another and lets it go. */
    void dragCompose(String from, String to) throws Exception {
        View view = composeView(from);
        Rect start = composeBounds(from);
        Rect end = composeBounds(to);
        float x = (start.getLeft() + start.getRight()) / 2;
        float y = (start.getTop() + start.getBottom()) / 2;
        float toY = (end.getTop() + end.getBottom()) / 2;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowSystemClock.advanceBy(Duration.ofMillis(800));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + (toY - y) * step / 10, 0));
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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
