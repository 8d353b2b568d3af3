/*
 * Shows the three notice rows of one auto-pay tab, and the lifecycle order matters. onAttach
 * stores the package name, and onCreate reads the tab from the type argument, with APPLY as the
 * default. onViewCreated then resolves each row's drawable and string ids by name and hands them
 * to an AutoPayNoticeAdapter.
 */
package zg;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.velmevia.mobile.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import androidx.collection.ArrayMap;

/**
 * 显示一个自动支付通知选项卡内容的片段。
 */

public class AutoPayNoticeFragment extends Fragment {
    public AutoPayTab type;
    public String packageName;

    public AutoPayNoticeFragment() {
        type = AutoPayTab.APPLY;
    }

    /**
     * Builds the name with typeName first and index second, then looks it up in packageName. For
     * example, the format autopay_notice_tab_%s_item_title_%d with benefit and 2 gives
     * autopay_notice_tab_benefit_item_title_2. getIdentifier returns 0 when nothing matches, and
     * the adapter's positive-id checks then skip that field.
     */
    public final int resolveResId(String format, int index, String typeName, String defType) {
        String resName = String.format(Locale.ROOT, format, typeName, index);
        return getResources().getIdentifier(resName, defType, packageName);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This must be set before onViewCreated, because resolveResId passes it to getIdentifier.
        packageName = context.getPackageName();
    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);

        if (getArguments() != null) {
            Serializable key = getArguments().getSerializable("type");
            // A missing value, or one that is not an AutoPayTab, leaves the APPLY default in
            // place.
            if (key instanceof AutoPayTab) {
                type = (AutoPayTab) key;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_auto_pay_notice_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recycler = view.findViewById(R.id.rv_auto_pay_notice_tab_fragment);
        ArrayList<NoticeItem> items = new ArrayList<>();

        // 注册相应类型的每个项目。
        for (int i = 1; i <= 3; i += 1) {
            NoticeItem item = new NoticeItem();
            // Locale.ROOT makes the lowercasing independent of locale, so BENEFIT becomes benefit
            // and matches the resource names.
            String typeName = type.name().toLowerCase(Locale.ROOT);
            item.iconRes = resolveResId("img_autopay_%s_%d_large", i, typeName, "drawable");
            item.titleRes = resolveResId("autopay_notice_tab_%s_item_title_%d", i, typeName, "string");
            item.contentRes = resolveResId("autopay_notice_tab_%s_item_content_%d", i, typeName, "string");
            items.add(item);
        }

        // 按视图所属的片段或活动获取图片请求管理器。
        RequestManager requestManager = Glide.with(view);

        AutoPayNoticeAdapter adapter = new AutoPayNoticeAdapter(requestManager, type, items);
        recycler.setAdapter(adapter);
    }
}
