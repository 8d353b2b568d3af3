/*
 * Manages up to four photo slots, named photo0 through photo3, for a screen whose subclass decides
 * how the picker is shown. onCreate builds the camera picker and the PhotoListAdapter, so every
 * other method here needs it to have run first. Picked files come back through the picker listener
 * into addPhotos, which gives each file the first free slot and appends it to the adapter's list.
 * Before an upload, buildPhotoNamesJson lists the slots that still have no server image, and
 * collectUploadFiles returns the local files for those slots. Both read the same adapter list. The
 * picker's own state is carried through the saved-instance Bundle.
 */
package app.calrenix;

import android.os.Bundle;
import android.text.TextUtils;

import app.base.BaseActivity;

import com.bumptech.glide.Glide;

import app.common.AppPreferences;
import app.common.CameraCapture;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

import resident.info.MyResidentInfoImageItem;

import retrofit.mime.TypedFile;

public abstract class BasePhotoActivity extends BaseActivity {
    public PhotoListAdapter adapter;
    public Long shareSeq;
    public String parkingLotName;
    public double latitude, longitude;

    /**
     * Locale.ROOT keeps the digits ASCII whatever the device locale, so names built here compare
     * equal to the keySet values that addPhotos assigns.
     */
    public static String photoName(int index) {
        return String.format(Locale.ROOT, "photo%d", index);
    }

    // JSON array of the photo slots that hold no uploaded image yet
    public final String buildPhotoNamesJson() {
        // Collects the keySet of each of the first four items that already has a downPath; only
        // those slots are left out of the result.
        HashSet<String> existing = new HashSet<>();
        ArrayList<MyResidentInfoImageItem> photos = adapter.photos;
        for (int i = 0, c = Math.min(4, photos.size()); i < c; i++) {
            MyResidentInfoImageItem item = photos.get(i);
            if (!TextUtils.isEmpty(item.downPath))
                existing.add(item.keySet);
        }
        StringBuilder sb = new StringBuilder("[");
        // Walks the slot names in order, so entries keep slot order. For example, with only photo1
        // uploaded, the result lists the other three slots.
        for (int i = 0; i < 4; i++) {
            String name = photoName(i);
            if (existing.contains(name))
                continue;
            // A comma goes before every entry except the first, because a length of 1 means only
            // the opening bracket is present so far.
            if (sb.length() > 1)
                sb.append(",");
            sb.append(String.format("\"%s\"", name).replace("0", ""));
        }
        sb.append("]");
        return sb.toString();
    }

    // Local photos that are not uploaded yet, placed at the index of their slot
    public final TypedFile[] collectUploadFiles() {
        // Fixed length of four, indexed by slot number. A slot stays null when it has no item,
        // when its item is already uploaded, or when its item has no local path.
        TypedFile[] files = new TypedFile[4];
        ArrayList<MyResidentInfoImageItem> photos = adapter.photos;
        for (int i = 0, c = photos.size(); i < c; i++) {
            MyResidentInfoImageItem item = photos.get(i);
            // Items that are already uploaded are skipped, even if they still carry a local path.
            if (!TextUtils.isEmpty(item.downPath))
                continue;
            String path = item.path;
            if (TextUtils.isEmpty(path))
                continue;
            TypedFile file = new TypedFile("image/jpeg", new File(path));
            // Places the file at the index whose name equals the item's keySet. An item whose
            // keySet matches none of the four names is left out.
            for (int p = 0; p <= 3; p++)
                if (TextUtils.equals(item.keySet, photoName(p)))
                    files[p] = file;
        }
        return files;
    }

    /**
     * Both fields are created in onCreate and are null before it runs.
     */
    public CameraCapture photoPicker;
    public AppPreferences permissionRequester;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        permissionRequester = new AppPreferences(this);
        // Every batch the picker delivers is handed straight to addPhotos.
        photoPicker = new CameraCapture(this, new CameraCapture.CameraCaptureListener() {
            @Override
            public void onPhotosPicked(ArrayList files, boolean fromCamera) {
                addPhotos(files);
            }

            @Override
            public void onError(String message) {

            }
        });
        adapter = new PhotoListAdapter();
        // The adapter's onPhotosChanged callback, which fires after a photo is removed, calls
        // showPicker.
        adapter.listener = this::showPicker;
        // Glide request manager tied to this activity; the adapter needs it before it binds any
        // row.
        adapter.requestManager = Glide.with(this);
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // Uses the picker created in onCreate, which the framework runs before this method.
        photoPicker.restoreState(state);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        photoPicker.saveState(state);
    }

    public abstract void showPicker();

    /**
     * Files that are null or no longer exist are skipped, and so is any file once all four slots
     * are taken. Example: with photo0 and photo2 in the adapter and three files picked, the first
     * file gets photo1, the second gets photo3, and the third is dropped.
     */
    public void addPhotos(ArrayList<File> photos) {
        ArrayList<MyResidentInfoImageItem> added = new ArrayList<>();
        for (File file : photos) {
            if (file == null || !file.exists()) continue;

            MyResidentInfoImageItem photoItem = new MyResidentInfoImageItem();
            photoItem.path = file.getAbsolutePath();
            String keySet = null;
            // The taken set is rebuilt for each file from the adapter and from the items picked
            // earlier in this same batch, so each file gets its own free slot.
            HashSet<String> containedKeySet = new HashSet<>();
            ArrayList<MyResidentInfoImageItem> photos2 = adapter.photos;
            for (int i = 0; i < photos2.size(); i++)
                containedKeySet.add(photos2.get(i).keySet);
            for (int i = 0; i < added.size(); i++)
                containedKeySet.add(added.get(i).keySet);
            // first of the four slots that is still free
            int found = 0;
            for (int i = 0; i < 4; i++) {
                String name = photoName(i);
                if (containedKeySet.contains(name))
                    continue;
                keySet = name;
                found = 1;
                break;
            }
            if (found == 0)
                continue;

            photoItem.keySet = keySet;
            added.add(photoItem);
        }
        PhotoListAdapter adapter = this.adapter;
        MyResidentInfoImageItem[] photos3 = added.toArray(new MyResidentInfoImageItem[0]);
        if (photos3 != null) {
            for (int i = 0, length = photos3.length; i < length; i++) {
                MyResidentInfoImageItem photo = photos3[i];
                if (photo == null)
                    continue;
                // Items are appended to the end of the list, so display order follows pick order,
                // not slot order.
                adapter.photos.add(photo);
            }
        }
        // Refreshes the whole list, even when no file was added.
        adapter.notifyDataSetChanged();
    }
}
