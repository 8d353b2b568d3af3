/*
 * RecyclerView adapter that renders a list of NoticeItem rows for one auto-pay tab. The
 * constructor reduces the tab to an int type. That type chooses the row layout in
 * onCreateViewHolder and decides whether onBindViewHolder fills in a row number. Binding loads the
 * icon through the Glide RequestManager at a size computed from the drawable, and sets title and
 * content only for positive resource ids.
 */
package zg;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.velmevia.mobile.R;

import java.util.ArrayList;

import androidx.appcompat.content.res.AppCompatResources;
import app.common.Size;
import app.common.ViewUtils;

/**
 * 自动支付通知项适配器。
 */

public final class AutoPayNoticeAdapter extends RecyclerView.Adapter {
    public final RequestManager requestManager;
    /**
     * The adapter's own list, filled in the constructor, so later additions to or removals from
     * the caller's list do not change what is shown.
     */
    public final ArrayList<NoticeItem> items;
    /**
     * 1 for BENEFIT and 0 for every other tab.
     */
    public final int type;

    /**
     * 创建新的自动支付通知项目适配器。类型为 {@link AutoPayTab#BENEFIT} 时显示编号，
     * 其他情况使用申请布局。
     *
     * @param requestManager 映像的Glide请求管理器。
     * @param type           通知类型。
     * @param items          通知项的列表。
     */
    public AutoPayNoticeAdapter(RequestManager requestManager, AutoPayTab type, ArrayList<NoticeItem> items) {
        this.requestManager = requestManager;
        this.type = type == AutoPayTab.BENEFIT ? 1 : 0;
        this.items = new ArrayList<>();
        this.items.addAll(items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // A position at or past the list size leaves the holder untouched instead of throwing.
        if (items.size() <= position) {
            return;
        }

        NoticeItem noticeItem = items.get(position);

        if (type == 1) {
            // 如果启用了编号，则设置编号。
            if (viewHolder.number != null) {
                // Numbers are one-based from the binding position, so the first row shows 1.
                // number is null when the inflated layout has no view with that id.
                viewHolder.number.setText(String.valueOf(viewHolder.getBindingAdapterPosition() + 1));
            }
        }

        // 如果可能，设置图片。
        if (noticeItem.iconRes > 0) {
            // 加载图片，并按计算出的尺寸显示。
            Drawable drawable = AppCompatResources.getDrawable(viewHolder.itemView.getContext(), noticeItem.iconRes);
            // When scaledSize returns null the icon is not loaded, and the image view keeps
            // whatever it showed before.
            Size size = ViewUtils.scaledSize(drawable);
            if (size != null) {
                ((RequestBuilder) requestManager.load(drawable).override(size.width, size.height)).into(viewHolder.image);
            }
        }

        // Set title if possible.
        if (noticeItem.titleRes > 0) {
            viewHolder.title.setText(noticeItem.titleRes);
        }

        // Set content if possible.
        if (noticeItem.contentRes > 0) {
            viewHolder.content.setText(noticeItem.contentRes);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int t) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View root;
        // The layout depends only on the adapter's type, not on the view type argument t.
        if (type == 0) {
            root = inflater.inflate(R.layout.item_auto_pay_notice_tab_apply, parent, false);
        } else {
            root = inflater.inflate(R.layout.item_auto_pay_notice_tab_benefit, parent, false);
        }

        return new ViewHolder(root);
    }

    /**
     * 自动支付通知项的查看持有人。
     */

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;
        public final TextView content;
        public final TextView number;

        public ViewHolder(View view) {
            super(view);
            View root = this.itemView;
            image = root.findViewById(R.id.iv_item_auto_pay_notice_tab_img);
            title = root.findViewById(R.id.tv_item_auto_pay_notice_tab_title);
            content = root.findViewById(R.id.tv_item_auto_pay_notice_tab_content);
            number = root.findViewById(R.id.tv_auto_pay_notice_tab_number);
        }
    }
}
