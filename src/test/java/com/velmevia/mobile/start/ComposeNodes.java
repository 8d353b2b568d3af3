package com.velmevia.mobile.start;

import android.view.View;
import android.view.ViewGroup;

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

    /** Taps the innermost clickable element that shows text (or is described by it). */
    public static void click(String text) {
        SemanticsNode node = find(text, "OnClick");
        ((Function0<?>) ((AccessibilityAction<?>) value(node, "OnClick")).getAction()).invoke();
    }

    /** Replaces the text of the field that shows (or is labelled by) text. */
    @SuppressWarnings("unchecked")
    public static void type(String text, String value) {
        SemanticsNode node = find(text, "SetText");
        ((Function1<AnnotatedString, Boolean>) ((AccessibilityAction<?>) value(node, "SetText")).getAction())
                .invoke(new AnnotatedString(value, List.of(), List.of()));
    }

    private static SemanticsNode find(String text, String action) {
        SemanticsNode best = null;
        int bestSize = Integer.MAX_VALUE;
        List<SemanticsNode> nodes = new ArrayList<>();
        for (SemanticsNode root : roots(true)) {
            all(root, nodes);
        }
        for (SemanticsNode node : nodes) {
            List<String> own = new ArrayList<>();
            strings(node, own);
            if (value(node, action) != null && own.stream().anyMatch(s -> s.contains(text)) && own.size() < bestSize) {
                best = node;
                bestSize = own.size();
            }
        }
        if (best == null) {
            throw new AssertionError("nothing to " + action + " shows \"" + text + "\"; the screens show " + texts());
        }
        return best;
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
        if (view instanceof ViewRootForTest) {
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
