package feedback;

import com.google.android.material.snackbar.Snackbar;

/**
 * Holds the currently visible snackbar.
 */
public final class SnackbarHolder {

    /**
     * A single static slot shared by the whole process.
     */
    public static Snackbar snackbar = null;

}
