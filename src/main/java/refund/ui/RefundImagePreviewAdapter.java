/*
 * Binds a list of refund image URLs to preview items. Each item loads its image through Glide,
 * shows either a timestamp parsed from the URL or a logo, and caps the image height so the item's
 * bottom area stays on screen. The list is copied once in the constructor and not changed
 * afterwards.
 */
package refund.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.velmevia.mobile.R;

import java.util.ArrayList;
import java.util.Date;

import app.util2.DateFormatUtil;

import app.common.AppRequestManager;
import app.common.PictureFiles;
import app.common.ViewUtils;

public final class RefundImagePreviewAdapter extends RecyclerView.Adapter {

    public final ArrayList<String> urls;
    public final RequestManager imageLoader;

    /**
     * AppRequestManager is stored in a RequestManager field, so it must be a RequestManager
     * subtype. The URL list is copied, so later changes to the caller's list do not reach the
     * adapter.
     */
    public RefundImagePreviewAdapter(AppRequestManager imageLoader, ArrayList<String> urls) {
        super();

        this.urls = new ArrayList<>(urls);
        this.imageLoader = imageLoader;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_refund_image_preview, parent, false);

        return new ImagePreviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImagePreviewViewHolder h = (ImagePreviewViewHolder) holder;

        // Positions outside the list bind nothing and leave the holder's previous content.
        if (urls.size() > position) {
            String url = urls.get(position);
            long timestamp = PictureFiles.parseTimestamp(url);
            // The same rule as the detail dialog applies: a positive timestamp shows the date
            // block, and 0 or less shows the logo instead.
            ViewUtils.setVisible(h.timestampContainer, timestamp > 0);
            ViewUtils.setVisible(h.fullLogoView, timestamp <= 0);

            if (timestamp > 0) {
                final Date date = new Date(timestamp);

                String formattedDate = DateFormatUtil.formatDate(date, 3);
                h.dateView.setText(formattedDate);

                String formattedDayOfWeek = DateFormatUtil.formatDate(date, 11);
                h.dayOfWeekView.setText(formattedDayOfWeek);

                String formattedTime = DateFormatUtil.formatDate(date, 9);
                h.timeView.setText(formattedTime);
            }

            // Limit the image height so the bottom container stays on screen
            final View bottomContainer = h.bottomContainer;
            // measure(0, 0) passes UNSPECIFIED for both sizes, so the container reports its
            // natural height even before layout.
            bottomContainer.measure(0, 0);
            int bottomContainerHeight = bottomContainer.getMeasuredHeight();

            int minusHeight = bottomContainerHeight + ViewUtils.dpToPx(240.0F);
            // For example, a 2000 px screen, a 200 px bottom container and dpToPx(240) of 720 px
            // give 2000 - (200 + 720) = 1080 px as the image's maximum height. The value is not
            // clamped, so a short screen can give a negative result.
            int maximumHeight = ViewUtils.getScreenHeight() - minusHeight;

            h.imageView.setMaxHeight(maximumHeight);
            // Glide loads into the view after the height cap is set, so the cap holds when the
            // image arrives.
            imageLoader.load(url).into(h.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    /**
     * Caches the preview views once per holder, so binding does not repeat findViewById.
     */
    public final class ImagePreviewViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;
        public final View bottomContainer;
        public final View fullLogoView;
        public final View timestampContainer;
        public final TextView dateView;
        public final TextView dayOfWeekView;
        public final TextView timeView;

        public ImagePreviewViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.iv_item_refund_image_preview);
            this.bottomContainer = view.findViewById(R.id.lo_item_refund_image_preview_bottom_container);
            this.fullLogoView = view.findViewById(R.id.iv_item_refund_image_preview_full_logo);
            this.timestampContainer = view.findViewById(R.id.lo_item_refund_image_preview_timestamp_container);
            this.dateView = (TextView) view.findViewById(R.id.tv_item_refund_image_preview_date);
            this.dayOfWeekView = (TextView) view.findViewById(R.id.tv_item_refund_image_preview_day_of_week);
            this.timeView = (TextView) view.findViewById(R.id.tv_item_refund_image_preview_time);
        }
    }
}
