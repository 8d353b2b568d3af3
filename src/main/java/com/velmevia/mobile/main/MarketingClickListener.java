/*
 * Handles a tap on the marketing button. It reads the current ad inventory and sends an analytics
 * event carrying its sequence. It then adds the previously stored ad sequence to a set of clicked
 * sequences in shared preferences. Last, it opens the ad's deep link, behind a login requirement
 * when the link is a supported deep link.
 */
package com.velmevia.mobile.main;

import android.content.SharedPreferences;
import android.view.View;

import com.velmevia.mobile.data.network.model.user.config.AdInventory;

import java.util.HashSet;
import java.util.Set;

import app.analytics.EventBuilder;
import app.analytics.ParamKey;
import app.analytics.ScreenName;
import app.deeplink.DeepLinkRepository;
import logging.AppLog;
import app.ui.support.DebouncedClickListener;

public final class MarketingClickListener extends DebouncedClickListener {

    public final MainViewController host;

    public MarketingClickListener(MainViewController host) {
        this.host = host;
    }

    @Override
    public final void onDebouncedClick(View v) {
        MainStateHolder holder = (MainStateHolder) host.host;
        MainFragment presenter = holder.presenter;
        AdInventory adInventory = presenter.preferences.getAdInventory();
        AppLog.debug("MainViewController.marketing() --> adInventory: " + adInventory);
        EventBuilder builder = new EventBuilder(28);
        builder.putKey(ScreenName.MAP);
        builder.putString(ParamKey.ACT, "fab클릭");
        builder.putLong(ParamKey.CONTENT, adInventory.getSeq());
        builder.send();
        SharedPreferences prefs = presenter.preferences.prefs;
        // The recorded sequence comes from the stored "adInventory.seq" key. A value of -1 means
        // none was stored, and then nothing is written.
        long oldSeq = prefs.getLong("adInventory.seq", -1L);
        if (oldSeq > -1) {
            // The set is copied into a new one because Android does not allow changing the set
            // that getStringSet returns. Example: a stored {"3"} with sequence 5 gives {"3","5"},
            // and sequence 5 again leaves the set unchanged.
            Set<String> clickedSeqs = new HashSet<>();
            Set<String> stored = prefs.getStringSet("adInventory.clickedSeq", null);
            if (stored != null) {
                clickedSeqs.addAll(stored);
            }
            clickedSeqs.add(String.valueOf(oldSeq));
            SharedPreferences.Editor editor = prefs.edit();
            editor.putStringSet("adInventory.clickedSeq", clickedSeqs);
            editor.apply();
        }
        String url = adInventory.getDeepLinkUrl();
        DeepLinkRepository repository = new DeepLinkRepository();
        // Supported deep links wait for login through loginGate; any other URL launches at once.
        if (DeepLinkRepository.Companion.isSupportedDeepLink(url)) {
            presenter.loginGate.requireLogin(() -> repository.launch(holder.activity, url));
        } else {
            repository.launch(holder.activity, url);
        }
    }
}
