package app.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Photo files taken in the app. Their names carry the time they were made
 * ("timestamp_&lt;epoch millis&gt;.jpg"), and the same name is kept by uploaded copies, so the
 * time can be read back from a local path or from an image URL alike.
 */
public final class PictureFiles {

    private static final Pattern TIMESTAMP_NAME = Pattern.compile("timestamp_(\\d+)\\.jpg");

    /** The app's own pictures folder on external storage, or null when that storage is absent. */
    public static File getPictureDirectory(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    /** A new, not yet written file for the camera app to save a photo into. */
    public static File createCameraFile(Context context) {
        File directory = getPictureDirectory(context);
        if (directory == null) {
            // Without external storage the photo goes to internal storage instead.
            directory = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        directory.mkdirs();
        return new File(directory, "timestamp_" + System.currentTimeMillis() + ".jpg");
    }

    /** The time in a file name or URL made as above, or 0 when it carries none. */
    public static long parseTimestamp(String pathOrUrl) {
        if (pathOrUrl == null) {
            return 0;
        }
        Matcher matcher = TIMESTAMP_NAME.matcher(pathOrUrl);
        if (!matcher.find()) {
            return 0;
        }
        try {
            return Long.parseLong(matcher.group(1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
