package com.velmevia.mobile.mainscreen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.main.MainActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.SampleLogin;

import java.util.ArrayList;
import java.util.List;

import standin.Accounts;
import standin.StandInServer;

/** The main screen as the launcher opens it against the stand-in server, and a user's taps on it. */
final class MainScreen {

    final StandInServer server;
    final AppDriver driver;
    final MainActivity main;

    private MainScreen(StandInServer server, AppDriver driver) {
        this.server = server;
        this.driver = driver;
        this.main = (MainActivity) driver.current();
    }

    /** Started as a guest. */
    static MainScreen open(StandInServer server) throws Exception {
        System.setProperty("velmevia.api.url", server.url());
        AppDriver driver = new AppDriver();
        driver.startProviders();
        driver.launch();
        // The intro waits for the server's config; on a busy machine that can outlast a quiet spell.
        for (int i = 0; i < 100 && !(driver.settle(1500, 3000) instanceof MainActivity); i++) {
            Thread.sleep(200);
        }
        MainScreen screen = new MainScreen(server, driver);
        screen.settle();
        return screen;
    }

    /** Started, then logged in as the sample account from the drawer. */
    static MainScreen loggedIn(StandInServer server) throws Exception {
        MainScreen screen = open(server);
        SampleLogin.logIn(screen.driver, Accounts.SAMPLE_EMAIL, Accounts.SAMPLE_PASSWORD);
        return screen;
    }

    Activity current() {
        return driver.current();
    }

    /** Taps the view of the current screen, then lets the app run until it is quiet. */
    Activity tap(int id) throws Exception {
        return tap(driver.current().findViewById(id));
    }

    Activity tap(View view) throws Exception {
        view.performClick();
        return settle();
    }

    Activity settle() throws Exception {
        return driver.settle(2000, 30000);
    }

    /** The texts the current screen shows, its dialogs' included. */
    List<String> shownText() {
        List<String> texts = new ArrayList<>(driver.visibleText());
        if (driver.current() instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) driver.current()).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    collect(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), texts);
                }
            }
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The view under root that shows the text, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list at the position, laid out as the screen shows it. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether the server was asked for "METHOD path?query" starting with prefix. */
    boolean asked(String prefix) {
        return server.requests.stream().anyMatch(r -> r.startsWith(prefix));
    }
}
