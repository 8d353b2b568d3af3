/*
 * Runs one of several small UI or data actions, chosen by kind, against owner, which is cast to
 * the type that action expects; a kind paired with the wrong owner type throws ClassCastException
 * when run() executes. The actions include refreshing the details sheet's tickets, starting speech
 * recognition from the search screen, clearing the cached parking-lot tables and redrawing the
 * widgets, showing or hiding progress views, submitting an email, reporting a location, and
 * opening an image chooser. Any kind outside 0..8 hides the soft keyboard for a View. No state is
 * shared between cases.
 */
package app.ticket4;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import com.velmevia.mobile.R;
import com.velmevia.mobile.data.database.ParkingLotDatabase;
import com.velmevia.mobile.main.search.SearchActivity;
import com.velmevia.mobile.parkinglot.ParkingLotRepository;
import com.velmevia.mobile.profile.ProfileActivity;
import com.velmevia.mobile.profile.email.ChangePasswordActivity;
import com.velmevia.mobile.profile.email.EmailManagerActivity;
import com.velmevia.mobile.profile.feedback.AllianceWebActivity;
import com.velmevia.mobile.profile.payment.view.ExchangePointActivity;

import app.common.CameraCapture;
import app.common.PictureFiles;
import app.common.ViewUtils;
import app.util.AppUtils;
import app.widget.parkinglot.ParkinglotWidgetProvider;
import feedback.DialogBuilder;

import java.io.File;
import java.util.Locale;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 8 each have their own case, and every other value
     * falls through to the keyboard-hiding default.
     */
    public final int kind;
    /**
     * Target of the action. Its runtime type must match the chosen kind: for example, kind 2 needs
     * a ParkingLotRepository, kind 8 a CameraCapture, and any kind outside 0..8 a View.
     */
    public final Object owner;

    public ActionRunnable(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Uri uriFromFile;
        int i = this.kind;
        Object obj = this.owner;
        switch (i) {
            case 0:
                DetailsSheet detailsSheet = (DetailsSheet) obj;
                detailsSheet.updateTickets();
                break;
            case 1:
                SearchActivity searchActivity = (SearchActivity) obj;
                String string = searchActivity.getPackageName();
                // Standard platform speech-recognition intent asking for at most five web-search
                // style results in the device's default locale. The results come back through the
                // search screen's voiceLauncher.
                Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                intent.putExtra("android.speech.extra.LANGUAGE_PREFERENCE", Locale.getDefault());
                intent.putExtra("calling_package", string);
                intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "web_search");
                intent.putExtra("android.speech.extra.MAX_RESULTS", 5);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Launching throws ActivityNotFoundException when no installed app handles speech
                // recognition. The catch shows an error dialog instead of letting the tap crash
                // the screen.
                try {
                    searchActivity.voiceLauncher.launch(intent);
                    break;
                } catch (ActivityNotFoundException e) {
                    DialogBuilder.showResource(searchActivity, R.string.search_message_error_launch_google_voice);
                    break;
                }
            case 2:
                ParkingLotRepository parkingLotRepository = (ParkingLotRepository) obj;
                ParkingLotDatabase database = parkingLotRepository.database;
                // Empties the parking lot, reservation and favorite tables. It then sets the
                // widget data-init preference back to false before updateAllWidgets, so the widget
                // redraw runs against the reset flag and the emptied tables.
                database.getParkingLotDao().deleteAll();
                database.getReservationDao().deleteAll();
                database.getFavoriteDao().deleteAll();
                AppUtils.putBooleanPref(new app.common.AppPreferences(parkingLotRepository.context).prefs, "widget.parkinglot.data.init", false);
                ParkinglotWidgetProvider.updateAllWidgets(parkingLotRepository.context);
                break;
            case 3:
                ViewUtils.setVisible(((ProfileActivity.ProfileListener) obj).owner.progressView, false);
                break;
            case 4:
                ((ChangePasswordActivity) obj).checkPasswordField.refresh();
                break;
            case 5:
                EmailManagerActivity emailManagerActivity = (EmailManagerActivity) obj;
                emailManagerActivity.submitEmail();
                break;
            case 6:
                AllianceWebActivity allianceWebActivity = (AllianceWebActivity) obj;
                // Static helper fed with the activity's own stored address and initial
                // coordinates.
                AllianceWebActivity.onLocationSelected(allianceWebActivity, allianceWebActivity.address, allianceWebActivity.initLatitude, allianceWebActivity.initLongitude);
                break;
            case 7:
                ((ExchangePointActivity) obj).loadingView.setVisibility(View.VISIBLE);
                break;
            case 8:
                CameraCapture capturePopup = (CameraCapture) obj;
                // The gallery PICK intent is the chooser's main target. The camera capture and
                // GET_CONTENT intents built below are added as INITIAL_INTENTS, so the user sees
                // three image sources.
                Intent intent2 = new Intent("android.intent.action.PICK");
                Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                intent2.setDataAndType(imagesUri, "vnd.android.cursor.dir/image");
                Intent intent3 = new Intent("android.intent.action.GET_CONTENT");
                // Multiple selection is requested only on the GET_CONTENT intent, and only when
                // mode is above 1. A mode of 1 or lower keeps single selection there.
                if (capturePopup.mode > 1) {
                    intent3.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                }
                intent3.setDataAndType(imagesUri, "vnd.android.cursor.dir/image");
                Intent intent4 = new Intent("android.media.action.IMAGE_CAPTURE");
                Context context = capturePopup.activity;
                // A new camera file is created on every run, so each capture gets its own target.
                File fileCreateCameraFile = PictureFiles.createCameraFile(context.getApplicationContext());
                // FileProvider gives a content URI that the camera app can write to. If it throws,
                // for example because the file lies outside the provider's configured paths, a
                // plain file URI is used instead.
                try {
                    uriFromFile = FileProvider.getUriForFile(context, "com.velmevia.mobile.provider", fileCreateCameraFile);
                } catch (Exception e2) {
                    uriFromFile = Uri.fromFile(fileCreateCameraFile);
                }
                // Only with a URI does the camera intent get an output target. cameraUri keeps
                // that location on the CameraCapture after the chooser is launched.
                if (uriFromFile != null) {
                    capturePopup.cameraUri = uriFromFile;
                    intent4.putExtra("output", uriFromFile);
                }
                Intent intentCreateChooser = Intent.createChooser(intent2, null);
                intentCreateChooser.putExtra("android.intent.extra.INITIAL_INTENTS", new Intent[]{intent4, intent3});
                capturePopup.launcher.launch(intentCreateChooser);
                break;
            default:
                // Hides the keyboard using the view's window token, then clears focus so the view
                // stops holding input. A missing InputMethodManager only skips the hide step, not
                // the focus clearing.
                View view = (View) obj;
                InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                view.clearFocus();
                break;
        }
    }
}
