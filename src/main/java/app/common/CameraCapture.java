package app.common;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.base.BaseActivity;
import app.history.HistoryRecordRunnable;
import app.ticket4.ActionRunnable;

/**
 * Takes photos for a screen, from the camera or the gallery, and hands them over as files. The
 * chooser (gallery, camera, documents) is app.ticket4.ActionRunnable kind 8, the camera alone is
 * HistoryRecordRunnable; both launch through {@link #launcher}, which must be made in onCreate.
 */
public final class CameraCapture {

    public interface CameraCaptureListener {
        /** The picked or taken photos, at most the requested count; fromCamera when taken now. */
        void onPhotosPicked(ArrayList<File> files, boolean fromCamera);

        void onError(String message);
    }

    public final BaseActivity activity;
    public final CameraCaptureListener listener;
    public final ActivityResultLauncher<Intent> launcher;
    /** Where the camera app writes the photo being taken (set by the launching runnable). */
    public Uri cameraUri;
    /** How many photos may be picked at once (above 1 the gallery allows several). */
    public int mode = 1;

    public CameraCapture(BaseActivity activity, CameraCaptureListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.launcher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onResult);
    }

    /** Asks for the camera permission, then opens the chooser for up to maxCount photos. */
    public void requestCameraPermission(int maxCount) {
        mode = maxCount;
        activity.permissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA}, new ActionRunnable(8, this));
    }

    public void openCamera() {
        new HistoryRecordRunnable(1, this).run();
    }

    public void openGallery(int maxCount) {
        mode = maxCount;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (maxCount > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        launcher.launch(intent);
    }

    public void saveState(Bundle state) {
        state.putParcelable("cameraCapture.cameraUri", cameraUri);
        state.putInt("cameraCapture.mode", mode);
    }

    public void restoreState(Bundle state) {
        if (state == null) {
            return;
        }
        cameraUri = state.getParcelable("cameraCapture.cameraUri");
        mode = state.getInt("cameraCapture.mode", mode);
    }

    private void onResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        Intent data = result.getData();
        ArrayList<Uri> picked = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                picked.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null && !data.getData().equals(cameraUri)) {
            picked.add(data.getData());
        }
        ArrayList<File> files = new ArrayList<>();
        try {
            if (picked.isEmpty()) {
                // No picked item: the camera wrote its photo to cameraUri.
                File file = cameraFile();
                if (file == null || !file.exists()) {
                    return;
                }
                files.add(file);
                listener.onPhotosPicked(files, true);
                return;
            }
            for (Uri uri : picked) {
                if (files.size() >= Math.max(mode, 1)) {
                    break;
                }
                files.add(copyToFile(uri));
            }
        } catch (Exception e) {
            listener.onError(String.valueOf(e.getMessage()));
            return;
        }
        listener.onPhotosPicked(files, false);
    }

    private File cameraFile() {
        if (cameraUri == null) {
            return null;
        }
        if ("file".equals(cameraUri.getScheme())) {
            return new File(cameraUri.getPath());
        }
        // A FileProvider uri ends with the file's name (see PictureFiles.createCameraFile).
        String name = cameraUri.getLastPathSegment();
        File directory = PictureFiles.getPictureDirectory(activity);
        File file = directory == null ? null : new File(directory, name);
        if (file == null || !file.exists()) {
            file = new File(new File(activity.getFilesDir(), Environment.DIRECTORY_PICTURES), name);
        }
        return file;
    }

    private File copyToFile(Uri uri) throws Exception {
        File file = PictureFiles.createCameraFile(activity.getApplicationContext());
        while (file.exists()) {
            // Two copies made in the same millisecond would share a name.
            Thread.sleep(1);
            file = PictureFiles.createCameraFile(activity.getApplicationContext());
        }
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new java.io.FileNotFoundException(uri.toString());
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
