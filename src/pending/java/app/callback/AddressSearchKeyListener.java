package app.callback;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.k_2;

import app.common.GeocoderHelper;
import com.velmevia.mobile.profile.feedback.AddressFinderActivity;
import com.velmevia.mobile.profile.feedback.AddressFinderActivity.CurrentLocationCallback;

/**
 * Runs the geocoder lookup for the address typed into the field when Enter goes down; the result
 * is delivered to the activity through a CurrentLocationCallback.
 */
public final class AddressSearchKeyListener implements View.OnKeyListener {

    public final AddressFinderActivity activity;

    public AddressSearchKeyListener(AddressFinderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // look up the typed address on the helper's executor when Enter is pressed
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            String query = ((EditText) view).getText().toString();
            GeocoderHelper geocoderHelper = activity.geocoderHelper;
            CurrentLocationCallback callback = new CurrentLocationCallback(activity);
            geocoderHelper.executor.execute(new k_2(8, geocoderHelper, query, callback));
        }
        // Returning false leaves the key unconsumed, so the EditText still gets its default Enter
        // handling as well.
        return false;
    }
}
