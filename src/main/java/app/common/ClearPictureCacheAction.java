package app.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Deletes the photos that earlier runs took with the camera (see {@link PictureFiles}); they were
 * only kept until their upload.
 */
public final class ClearPictureCacheAction implements Runnable {

    private final Context context;

    public ClearPictureCacheAction(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        clear(PictureFiles.getPictureDirectory(context));
        clear(new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES));
    }

    private static void clear(File directory) {
        File[] files = directory == null ? null : directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
