/*
 * Builds and shows one of several dialog fragments from a single parameter object whose subtype
 * depends on the dialog type. The constructor picks the params class, setters fill it from strings
 * or string resources, and show() puts it in a Bundle under the key dialog_params, creates the
 * matching fragment and shows it through the activity's fragment manager. The fragment that show()
 * builds is kept in dialog so dismiss() and setErrorText() can reach it later. Static helpers
 * build a confirm popup for a one-off message. Most calls return early once the activity is
 * finishing or destroyed.
 */
package feedback;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import app.common.ActivityUtils;
import app.dialog.DialogParams;
import app.dialog.DialogType;
import app.dialog.InputDialogParams;
import app.dialog.ListDialogParams;
import app.dialog.ListItem;

import com.velmevia.mobile.design.widget.TextField;

import dialog.ConfirmDialogFragment;
import dialog.InfoDialogFragment;
import dialog.InputDialogFragment;
import dialog.ListDialogFragment;

import java.util.List;

public final class DialogBuilder {

    public final FragmentActivity activity;

    public final DialogType type;

    public final DialogParams params;

    /**
     * Set by show() to the fragment it built, or left null when show() built none; dismiss()
     * clears it after dismissing an added fragment.
     */
    public DialogFragment dialog;

    /**
     * Defaults to a confirm popup, which gets plain DialogParams.
     */
    public DialogBuilder(FragmentActivity activity) {
        this(activity, DialogType.CONFIRM_POPUP);
    }

    public DialogBuilder(FragmentActivity activity, DialogType type) {
        this.activity = activity;
        this.type = type;

        // INPUT needs InputDialogParams and both list types need ListDialogParams, because show()
        // only builds those fragments when params has that subtype; INFO_POPUP falls to the
        // default branch and gets plain DialogParams.
        switch (type) {
            case INPUT:
                params = new InputDialogParams();
                break;

            case SINGLE_CHOICE:
            case MULTI_CHOICE:
                params = new ListDialogParams();
                break;

            case CONFIRM_POPUP:
            default:
                params = new DialogParams();
                break;
        }
    }

    /**
     * Resolves the string only while the activity is alive, then shows it as a confirm popup; an
     * empty string shows nothing.
     */
    public static void showResource(FragmentActivity activity, int stringRes) {
        if (ActivityUtils.isFinishingOrDestroyed(activity)) {
            return;
        }
        final String message = activity.getString(stringRes);
        showMessage(activity, message);
    }

    public static void showMessage(FragmentActivity activity, int stringRes) {
        showResource(activity, stringRes);
    }

    /**
     * Null or empty messages are dropped before any builder is made.
     */
    public static void showMessage(FragmentActivity activity, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        DialogBuilder builder = new DialogBuilder(activity, DialogType.CONFIRM_POPUP);
        builder.params.message = message;
        builder.show();
    }

    public final void dismiss() {
        if (ActivityUtils.isFinishingOrDestroyed(activity)) {
            return;
        }

        // Only an added fragment is dismissed; an IllegalStateException from dismiss is ignored
        // and dialog is still cleared, so a second call does nothing.
        if (dialog != null && dialog.isAdded()) {
            try {
                dialog.dismiss();
            } catch (IllegalStateException ignored) {
            }
            dialog = null;
        }
    }

    public final void setDescriptionRes(final int strResDescription) {
        if (ActivityUtils.isFinishingOrDestroyed(activity)) {
            return;
        }
        final String msgDescription = activity.getString(strResDescription);
        // The resolved text goes to errorMessage on input or list params; with plain DialogParams
        // it is resolved and then discarded.
        if (params instanceof InputDialogParams) {
            ((InputDialogParams) params).errorMessage = msgDescription;
        } else if (params instanceof ListDialogParams) {
            ((ListDialogParams) params).errorMessage = msgDescription;
        }
    }

    public final void setMessageRes(final int strResMessage) {
        if (ActivityUtils.isFinishingOrDestroyed(activity)) {
            return;
        }
        final String msgMessage = activity.getString(strResMessage);
        params.message = msgMessage;
    }

    public final void setNegativeButtonRes(final int strResNegative) {
        // showNegative is set before the liveness check, so it stays true even when the text is
        // never resolved; otherwise setNegativeButtonText recomputes it from the text.
        params.showNegative = true;
        if (ActivityUtils.isFinishingOrDestroyed(activity)) {
            return;
        }

        setNegativeButtonText(activity.getString(strResNegative));
    }

    public final void setNegativeButtonText(final String strNegative) {
        // Null or empty text hides the negative button, e.g. "" gives showNegative false with
        // negativeText "".
        final boolean visible = !TextUtils.isEmpty(strNegative);
        params.showNegative = visible;
        params.negativeText = strNegative;
    }

    public final void setCheckboxRes(int strRes, boolean isChecked) {
        if (ActivityUtils.isFinishingOrDestroyed(activity)) return;
        params.option = activity.getString(strRes);
        params.showCheckIcon = isChecked;
    }

    public final void setNeutralButtonRes(final int strResNeutral) {
        // The neutral button writes to the positive fields of params.
        params.showPositive = true;
        if (ActivityUtils.isFinishingOrDestroyed(activity)) {
            return;
        }
        setNeutralButtonText(activity.getString(strResNeutral));
    }

    public final void setNeutralButtonText(final String strNeutral) {
        params.showPositive = true;
        params.positiveText = strNeutral;
    }

    public final void setTitleRes(final int strResTitle) {
        if (ActivityUtils.isFinishingOrDestroyed(activity)) {
            return;
        }
        final String msgTitle = activity.getString(strResTitle);
        params.title = msgTitle;
    }

    public final void show() {
        // Returns unless the lifecycle is at least RESUMED, e.g. a STARTED activity shows nothing;
        // with a null activity this check is skipped.
        if (activity != null && activity.getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) < 0) {
            return;
        }
        if (ActivityUtils.isFinishingOrDestroyed(activity)) {
            return;
        }
        switch (type) {
            case INPUT: {
                // dialog is cleared first so that, when params has the wrong subtype, no fragment
                // from an earlier show() is shown again.
                dialog = null;
                if (params instanceof InputDialogParams) {
                    final InputDialogFragment fragment = new InputDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("dialog_params", params);
                    fragment.setArguments(bundle);
                    dialog = fragment;
                }
                break;
            }

            case SINGLE_CHOICE: {
                this.dialog = null;
                if (params instanceof ListDialogParams) {
                    final List<ListItem> items = ((ListDialogParams) params).getItems();
                    if (items != null && !items.isEmpty()) {
                        // Both choices use the app.dialog list fragment, which returns the
                        // checked positions of a multiple choice.
                        final app.dialog.ListDialogFragment dialog = new app.dialog.ListDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("dialog_params", params);
                        dialog.setArguments(bundle);
                        this.dialog = dialog;
                    }
                }
                break;
            }

            // Same path as SINGLE_CHOICE: a null or empty item list leaves dialog null, so nothing
            // is shown.
            case MULTI_CHOICE: {
                this.dialog = null;
                if (params instanceof ListDialogParams) {
                    final List<ListItem> items = ((ListDialogParams) params).getItems();
                    if (items != null && !items.isEmpty()) {
                        final app.dialog.ListDialogFragment dialog = new app.dialog.ListDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("dialog_params", params);
                        dialog.setArguments(bundle);
                        this.dialog = dialog;
                    }
                }
                break;
            }

            // Info and confirm popups build a new fragment on every call and replace dialog
            // without dismissing the earlier one.
            case INFO_POPUP: {
                final InfoDialogFragment dialog = new InfoDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("dialog_params", params);
                dialog.setArguments(bundle);
                this.dialog = dialog;
                break;
            }

            case CONFIRM_POPUP: {
                final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("dialog_params", params);
                dialog.setArguments(bundle);
                this.dialog = dialog;
                break;
            }
        }

        // showNow adds the fragment synchronously under a tag such as ShowDialog_CONFIRM_POPUP; an
        // IllegalStateException, such as one thrown after the activity state is saved, is
        // swallowed.
        if (dialog != null && !dialog.isAdded()) {
            try {
                String tag = "ShowDialog_" + type.name();
                dialog.showNow(activity.getSupportFragmentManager(), tag);
            } catch (IllegalStateException ignored) {}
        }
    }

    public final void setErrorText(String errorText) {
        if (ActivityUtils.isFinishingOrDestroyed(activity)) {
            return;
        }
        // Only reaches an INPUT dialog after show(); before that dialog is null, and a fragment
        // whose inputField is still null is skipped.
        if (dialog instanceof InputDialogFragment) {
            TextField inputField = ((InputDialogFragment) dialog).inputField;
            if (inputField != null) {
                inputField.setError(errorText);
            }
        }
    }
}
