package com.velmevia.mobile.garage;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** Reads and taps what Compose screens show (their dialogs too), through the semantics a screen reader uses. */
final class ComposeNodes {

    private ComposeNodes() {
    }

    /** Every merged semantics node of every window's Compose content. */
    static List<SemanticsNode> all() {
        List<SemanticsNode> nodes = new ArrayList<>();
        try {
            Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
            views.setAccessible(true);
            for (Object root : new ArrayList<>((List<?>) views.get(WindowManagerGlobal.getInstance()))) {
                collect((View) root, nodes);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return nodes;
    }

    private static void collect(View view, List<SemanticsNode> nodes) {
        if (view instanceof RootForTest) {
            nodes.addAll(SemanticsOwnerKt.getAllSemanticsNodes(((RootForTest) view).getSemanticsOwner(), true, true));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), nodes);
            }
        }
    }

    /** The texts that a node shows, joined. */
    static String text(SemanticsNode node) {
        SemanticsConfiguration config = node.getConfig();
        StringBuilder text = new StringBuilder();
        if (config.contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString part : config.get(SemanticsProperties.INSTANCE.getText())) {
                text.append(part.getText());
            }
        }
        if (config.contains(SemanticsProperties.INSTANCE.getEditableText())) {
            text.append(config.get(SemanticsProperties.INSTANCE.getEditableText()).getText());
        }
        return text.toString();
    }

    /** All texts shown, in order. */
    static List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (SemanticsNode node : all()) {
            if (!text(node).isEmpty()) {
                texts.add(text(node));
            }
        }
        return texts;
    }

    /** The last shown node whose text is text (a dialog's button over the screen's), or null. */
    static SemanticsNode withText(String text) {
        SemanticsNode found = null;
        for (SemanticsNode node : all()) {
            if (text(node).equals(text)) {
                found = node;
            }
        }
        return found;
    }

    /** The first clickable node whose text contains part, or null. */
    static SemanticsNode clickableContaining(String part) {
        for (SemanticsNode node : all()) {
            if (text(node).contains(part) && node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
                return node;
            }
        }
        return null;
    }

    /** Taps the node (a button, a clickable row). */
    @SuppressWarnings("unchecked")
    static void click(SemanticsNode node) {
        ((AccessibilityAction<Function0<Boolean>>) node.getConfig().get(SemanticsActions.INSTANCE.getOnClick())).getAction().invoke();
    }

    /** Types the text into the node's text field. */
    @SuppressWarnings("unchecked")
    static void type(SemanticsNode node, String text) {
        ((AccessibilityAction<Function1<AnnotatedString, Boolean>>) node.getConfig().get(SemanticsActions.INSTANCE.getSetText()))
                .getAction().invoke(new AnnotatedString(text, new ArrayList<>(), new ArrayList<>()));
    }

    /** The first text field shown. */
    static SemanticsNode textField() {
        for (SemanticsNode node : all()) {
            if (node.getConfig().contains(SemanticsActions.INSTANCE.getSetText())) {
                return node;
            }
        }
        return null;
    }
}
