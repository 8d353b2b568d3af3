/*
 * Toggles a bookmark for the place shown in a DetailsSheet, and the clicked view's selected state
 * picks the action. When the view is not selected, it saves a BookMarkItem through the sheet's
 * repository, selects the bookmark button and shows a confirmation dialog. When the view is
 * selected, it opens a delete dialog, and DetailsCallbacks handles the answer.
 */
package app.ticket4;

import android.view.View;

import app.common.ActivityUtils;
import app.dialog.DialogParams;
import app.ui.support.DebouncedClickListener;
import bookmark.BookMarkItem;
import feedback.DialogBuilder;

import com.velmevia.mobile.R;
import com.velmevia.mobile.main.details.model.PoiDetailViewModel;

public final class BookmarkClickListener extends DebouncedClickListener {

    public final DetailsSheet detailFragment;

    public BookmarkClickListener(DetailsSheet detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void onDebouncedClick(View view) {
        if (!view.isSelected()) {
            // Nothing is saved when no place is loaded or the host activity is invalid, and the
            // button then stays unselected.
            if (detailFragment.parkingLot == null) return;
            androidx.fragment.app.FragmentActivity activity = detailFragment.activity;
            if (ActivityUtils.isInvalid(activity)) return;

            PoiDetailViewModel lot;
            // The item copies the type flag, sequence, name, address and coordinates of the loaded
            // place, so the stored bookmark does not depend on the sheet staying open.
            BookMarkItem item = new BookMarkItem(
                    detailFragment.parkingLot.getTypeFlag(),
                    detailFragment.parkingLot.getSeq(),
                    detailFragment.parkingLot.getName(),
                    (lot = detailFragment.parkingLot).address,
                    lot.getLatitude(),
                    detailFragment.parkingLot.getLongitude());
            detailFragment.bookmarkRepository.insert(item);
            detailFragment.bookmarkButton.setSelected(true);
            new BookmarkAddedDialog().show(activity, "BookmarkAddedDialog");
        } else {
            DialogBuilder builder = new DialogBuilder(detailFragment.activity);
            builder.setTitleRes(R.string.bookmark_delete_title);
            builder.setMessageRes(R.string.bookmark_delete_message);
            DialogParams params = builder.params;
            params.cancelable = true;
            builder.setNegativeButtonRes(R.string.close);
            // Close is the negative button and the delete action is the neutral one; no positive
            // button is set.
            builder.setNeutralButtonRes(R.string.bookmark_delete_btn_ok);
            params.listener = new DetailsCallbacks(detailFragment);
            builder.show();
        }
    }
}
