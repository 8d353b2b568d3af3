package ui.banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.h_2;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.k_2;
import com.bumptech.glide.l_2;
import com.facebook.d_2;
import com.velmevia.mobile.R;

import java.util.ArrayList;

import app.common.AppRequestManager;
import app.main.callback.BannerItem;

/**
 * 배너 리스트
 * */
public final class BannerAdapter extends RecyclerView.Adapter {

    public interface BannerListener { }

    public final ArrayList<BannerItem> banners = new ArrayList<>();
    public final l_2 requestManager;
    public BannerListener listener;

    /**
     * The manager is stored as the l_2 type used for the image request chain in onBindViewHolder.
     */
    public BannerAdapter(AppRequestManager requestManager) {
        this.requestManager = requestManager;
    }

    // 반복 스크롤을 위해 최대값을 반환하고, 위치는 배너 개수로 나눈 나머지로 사용
    @Override
    public int getItemCount() {
        // Integer.MAX_VALUE lets the list scroll on with no end; positions map back to real
        // banners by the remainder below. With no banners it still reports this count.
        return Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BannerViewHolder viewHolder = (BannerViewHolder) holder;

        int index;
        if (banners.isEmpty()) {
            index = 0;
        } else {
            // Example: with 3 banners, position 7 gives index 1, so banners repeat in order
            // 0,1,2,0,1,2.
            index = position % banners.size();
        }


        // With an empty list index is 0, which fails the size check here, so an empty list binds
        // nothing instead of throwing.
        if (index < 0 || banners.size() <= index) return;

        BannerItem item = banners.get(index);
        // A null entry leaves the holder showing whatever image it last had.
        if (item == null) return;

        ((k_2) requestManager.p(item.imageUrl)
                .v(R.drawable.bg010))
                .M(viewHolder.imageView);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = h_2.p(parent, R.layout.item_banner, parent, false);
        return new BannerViewHolder(view);
    }

    // 배너 View Holder 클래스 선언
    public final class BannerViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;

        public BannerViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.iv_banner);

            itemView.setOnClickListener(new d_2(13, this));
        }
    }

}
