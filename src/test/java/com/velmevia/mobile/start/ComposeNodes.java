package com.velmevia.mobile.start;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.text.AnnotatedString;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.robolectric.shadows.ShadowLooper;

/**
 * Reads and works the Compose screens of every window the app shows (its activities, dialogs and
 * sheets) through their semantics, as the accessibility services and Compose's own test rule do:
 * the texts shown, a tap on what shows a text, typing into a field.
 */
public final class ComposeNodes {

    private ComposeNodes() {
    }

    /** Every text that the Compose content of the app's windows shows, in tree order. */
    public static List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (SemanticsNode root : roots(false)) {
            collect(root, texts);
        }
        return texts;
    }

    /**
     * Taps the innermost clickable element that shows text (or is described by it), scrolling it
     * onto the screen first when it lies below; it must be enabled.
     */
    public static void click(String text) {
        SemanticsNode node = find(text, "OnClick");
        if (value(node, "Disabled") != null) {
            throw new AssertionError("\"" + text + "\" is disabled");
        }
        ((Function0<?>) ((AccessibilityAction<?>) value(node, "OnClick")).getAction()).invoke();
    }

    /** Scrolls the list that shows text to its row at index, as an accessibility service does. */
    @SuppressWarnings("unchecked")
    public static void scrollTo(String text, int index) {
        SemanticsNode list = find(text, "OnClick");
        while (value(list, "ScrollToIndex") == null) {
            list = list.getParent();
        }
        ((Function1<Integer, Boolean>) ((AccessibilityAction<?>) value(list, "ScrollToIndex")).getAction()).invoke(index);
        ShadowLooper.idleMainLooper();
    }

    /** Whether the innermost clickable element that shows text takes a tap. */
    public static boolean enabled(String text) {
        return value(find(text, "OnClick"), "Disabled") == null;
    }

    /** Taps the first clickable element after the one that shows text (a row's switch beside its title). */
    public static void clickAfter(String text) {
        List<SemanticsNode> nodes = new ArrayList<>();
        for (SemanticsNode root : roots(true)) {
            all(root, nodes);
        }
        boolean seen = false;
        for (SemanticsNode node : nodes) {
            if (seen && value(node, "OnClick") != null) {
                ((Function0<?>) ((AccessibilityAction<?>) value(node, "OnClick")).getAction()).invoke();
                return;
            }
            List<String> own = new ArrayList<>();
            strings(node, own);
            seen |= own.contains(text);
        }
        throw new AssertionError("nothing to click after \"" + text + "\"; the screens show " + texts());
    }

    /**
     * Replaces the text of the field that shows text (or its hint), or is labelled by it. A field
     * that is laid out with a size but that its screen gives no room (clips away) can't be reached
     * by a user, and fails. (Robolectric's default graphics measure text with no width, so a field
     * as wide as its text has no size there.)
     */
    @SuppressWarnings("unchecked")
    public static void type(String text, String value) {
        SemanticsNode node = find(text, "SetText");
        if (!shown(node) && node.getLayoutInfo().getWidth() > 0 && node.getLayoutInfo().getHeight() > 0) {
            throw new AssertionError("the field \"" + text + "\" has no room on the screen");
        }
        ((Function1<AnnotatedString, Boolean>) ((AccessibilityAction<?>) value(node, "SetText")).getAction())
                .invoke(new AnnotatedString(value, List.of(), List.of()));
    }

    /** Taps the switch or checkbox (an element with an on/off state) at this index, in tree order, of those the screens show. */
    public static void toggle(int index) {
        List<SemanticsNode> nodes = new ArrayList<>();
        for (SemanticsNode root : roots(true)) {
            all(root, nodes);
        }
        nodes.removeIf(node -> value(node, "ToggleableState") == null || value(node, "OnClick") == null);
        ((Function0<?>) ((AccessibilityAction<?>) value(nodes.get(index), "OnClick")).getAction()).invoke();
    }

    /**
     * The element that shows text and takes the action: of those on the screen the innermost, else
     * one below it, scrolled onto the screen.
     */
    @SuppressWarnings("unchecked")
    private static SemanticsNode find(String text, String action) {
        SemanticsNode node = search(text, action, true);
        if (node == null) {
            // A list composes its items as it is laid out: lay the screens out, as Compose's test rule does.
            layOut();
            node = search(text, action, true);
        }
        SemanticsNode below = node == null ? search(text, action, false) : null;
        SemanticsNode scroller = below == null ? null : below.getParent();
        while (scroller != null && value(scroller, "ScrollBy") == null) {
            scroller = scroller.getParent();
        }
        for (int i = 0; scroller != null && node == null && i < 30; i++) {
            ((Function2<Float, Float, ?>) ((AccessibilityAction<?>) value(scroller, "ScrollBy")).getAction()).invoke(0f, 150f);
            ShadowLooper.idleMainLooper();
            // The scrolled screen is laid out again (no frame runs while the looper idles), so its new place is seen.
            layOut();
            node = search(text, action, true);
        }
        // What no scrolling brings onto the screen (another page of a pager) is reached as it lies.
        if (node == null && below == null) {
            throw new AssertionError("nothing to " + action + " shows \"" + text + "\"; the screens show " + texts());
        }
        return node == null ? below : node;
    }

    private static SemanticsNode search(String text, String action, boolean onScreen) {
        SemanticsNode best = null;
        int bestSize = Integer.MAX_VALUE;
        List<SemanticsNode> nodes = new ArrayList<>();
        for (SemanticsNode root : roots(true)) {
            all(root, nodes);
        }
        for (SemanticsNode node : nodes) {
            List<String> own = new ArrayList<>();
            // A field shows its hint inside it.
            if (action.equals("SetText")) {
                collect(node, own);
            } else {
                strings(node, own);
            }
            // Of equal candidates the later drawn (the topmost) takes the tap, unless it lies inside the other.
            if (value(node, action) != null && shown(node) == onScreen && own.stream().anyMatch(s -> s.contains(text))
                    && (own.size() < bestSize || own.size() == bestSize && !inside(node, best))) {
                best = node;
                bestSize = own.size();
            }
        }
        return best;
    }

    /**
     * Lays the Compose views of the app's windows out, as a frame does; whether one that waited for a
     * measure or layout got it.
     */
    static boolean layOut() {
        boolean laidOut = false;
        for (View window : windows()) {
            laidOut |= layOut(window);
        }
        return laidOut;
    }

    private static boolean layOut(View view) {
        boolean laidOut = false;
        if (view instanceof ViewRootForTest) {
            ViewRootForTest root = (ViewRootForTest) view;
            boolean waited = root.getHasPendingMeasureOrLayout();
            root.measureAndLayoutForTest();
            laidOut = waited && !root.getHasPendingMeasureOrLayout();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            laidOut |= layOut(((ViewGroup) view).getChildAt(i));
        }
        return laidOut;
    }

    private static boolean inside(SemanticsNode node, SemanticsNode outer) {
        for (SemanticsNode parent = node.getParent(); parent != null; parent = parent.getParent()) {
            if (parent.getId() == outer.getId()) {
                return true;
            }
        }
        return false;
    }

    private static List<SemanticsNode> roots(boolean merged) {
        List<SemanticsNode> roots = new ArrayList<>();
        for (View window : windows()) {
            views(window, roots, merged);
        }
        return roots;
    }

    @SuppressWarnings("unchecked")
    private static List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(instance));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void views(View view, List<SemanticsNode> roots, boolean merged) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof ViewRootForTest && !finishing(view.getContext())) {
            ViewRootForTest root = (ViewRootForTest) view;
            roots.add(merged ? root.getSemanticsOwner().getRootSemanticsNode() : root.getSemanticsOwner().getUnmergedRootSemanticsNode());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                views(group.getChildAt(i), roots, merged);
            }
        }
    }

    /** Whether the window belongs to an activity that has finished (Robolectric keeps its views). */
    private static boolean finishing(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    private static void all(SemanticsNode node, List<SemanticsNode> nodes) {
        nodes.add(node);
        for (SemanticsNode child : node.getChildren()) {
            all(child, nodes);
        }
    }

    private static void collect(SemanticsNode node, List<String> texts) {
        strings(node, texts);
        for (SemanticsNode child : node.getChildren()) {
            collect(child, texts);
        }
    }

    /** Whether any of the node lies on the screen (a closed sheet's content lies below it). */
    private static boolean shown(SemanticsNode node) {
        Rect bounds = node.getBoundsInRoot();
        return bounds.getWidth() > 0 && bounds.getHeight() > 0;
    }

    /** The node's own text, field text and content description. */
    private static void strings(SemanticsNode node, List<String> out) {
        for (String key : new String[]{"Text", "EditableText", "ContentDescription"}) {
            Object value = value(node, key);
            if (value instanceof List) {
                for (Object item : (List<?>) value) {
                    out.add(item.toString());
                }
            } else if (value != null) {
                out.add(value.toString());
            }
        }
    }

    private static Object value(SemanticsNode node, String name) {
        for (Map.Entry<? extends SemanticsPropertyKey<?>, ?> entry : node.getConfig()) {
            if (entry.getKey().getName().equals(name)) {
                return entry.getValue();
            }
        }
        return null;
    }
}
