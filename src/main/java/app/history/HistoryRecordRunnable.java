/*
 * Runnable whose kind selects one of two unrelated jobs. Kind 0 scrolls a HistoryRecordFragment's
 * list to its first row; any other kind starts the system camera for a CameraCapture. target is
 * cast without a check, so it must be of the type that kind expects.
 */
package app.history;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import app.common.CameraCapture;
import app.common.PictureFiles;

public final class HistoryRecordRunnable implements Runnable {

    public final int kind; // 0: scroll to top, otherwise: start photo capture
    public final Object target;

    public HistoryRecordRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                HistoryRecordFragment fragment = (HistoryRecordFragment) target;
                RecyclerView.LayoutManager layoutManager = fragment.listView.getLayoutManager();
                // Only a LinearLayoutManager is scrolled; an offset of 0 puts row 0 flush with the
                // top.
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(0, 0);
                }
                break;
            default:
                CameraCapture camera = (CameraCapture) target;
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                Context context = camera.activity;
                File file = PictureFiles.createCameraFile(context.getApplicationContext());
                Uri uri = null;
                // A content URI from the app's FileProvider is tried first; if that throws, a
                // plain file URI for the same file is used.
                try {
                    uri = FileProvider.getUriForFile(context, "com.velmevia.mobile.provider", file);
                } catch (Exception e) {
                    uri = Uri.fromFile(file);
                }
                if (uri != null) {
                    // The URI is kept on camera and also passed as the output extra, which tells
                    // the camera app where to write the picture.
                    camera.cameraUri = uri;
                    intent.putExtra("output", uri);
                }
                camera.launcher.launch(intent);
                break;
        }
    }
}
