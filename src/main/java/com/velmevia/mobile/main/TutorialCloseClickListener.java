/*
 * Ends the tutorial when its next button is tapped: the button's text is replaced, then
 * MainActivity.finishTutorial runs with the presenter's activity.
 */
package com.velmevia.mobile.main;

import android.view.View;

import app.ui.support.DebouncedClickListener;

public final class TutorialCloseClickListener extends DebouncedClickListener {

    public final MainViewController host;

    public TutorialCloseClickListener(MainViewController host) {
        this.host = host;
    }

    @Override
    public final void onDebouncedClick(View v) {
        host.tutorialNextButton.setText("닫기");
        MainActivity.finishTutorial(((MainStateHolder) host.host).presenter.callback.activity);
    }
}
