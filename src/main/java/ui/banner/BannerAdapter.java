/*
 * Shows banner images in a list that appears endless. getItemCount reports Integer.MAX_VALUE, and
 * each adapter position maps onto the banner list by remainder. Images load through a Glide
 * RequestManager, with a placeholder drawable shown until they arrive. A click resolves the banner
 * with the same remainder and passes it to the listener.
 */
package ui.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.velmevia.mobile.R;

import java.util.ArrayList;

import app.common.AppRequestManager;
import app.main.callback.BannerItem;

/**
 * 배너 리스트
 * */
public final class BannerAdapter extends RecyclerView.Adapter {

    public interface BannerListener {
        void onBannerClick(BannerItem item);
    }

    /**
     * Callers fill this list, and it may be empty, in which case nothing gets bound.
     */
    public final ArrayList<BannerItem> banners = new ArrayList<>();
    public final RequestManager requestManager;
    public BannerListener listener;

    /**
     * The manager is stored as the plain RequestManager type used for the image request chain in onBindViewHolder.
     */
    public BannerAdapter(AppRequestManager requestManager) {
        this.requestManager = requestManager;
    }

    /** Glide.with(...) gives a plain RequestManager (MainController). */
    public BannerAdapter(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    // 반복 스크롤을 위해 최대값을 반환하고, 위치는 배너 개수로 나눈 나머지로 사용
    @Override
    public int getItemCount() {
        // This is why binding and clicks use position % banners.size(): with 3 banners, position 7
        // maps to index 1.
        return Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BannerViewHolder viewHolder = (BannerViewHolder) holder;

        int index;
        // Avoids dividing by zero when there are no banners, and the range check below then
        // returns because index 0 is not less than size 0.
        if (banners.isEmpty()) {
            index = 0;
        } else {
            index = position % banners.size();
        }


        // Also keeps the index inside the list if banners change size before the next bind.
        if (index < 0 || banners.size() <= index) return;

        BannerItem item = banners.get(index);
        // Null entries leave the image view as it was, because no request is started for them.
        if (item == null) return;

        requestManager.load(item.imageUrl)
                .placeholder(R.drawable.bg010)
                .into(viewHolder.imageView);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false);
        return new BannerViewHolder(view);
    }

    // 배너 View Holder 클래스 선언
    public final class BannerViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;

        public BannerViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.iv_banner);

            // A click reports the banner shown at this position.
            itemView.setOnClickListener(v -> {
                // Reads the position at click time because a holder is reused across positions,
                // and NO_POSITION means the holder is not bound to any item right now.
                int position = getBindingAdapterPosition();
                if (listener != null && !banners.isEmpty() && position != RecyclerView.NO_POSITION) {
                    listener.onBannerClick(banners.get(position % banners.size()));
                }
            });
        }
    }

}
