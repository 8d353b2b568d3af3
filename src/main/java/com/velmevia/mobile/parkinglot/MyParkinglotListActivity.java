package com.velmevia.mobile.parkinglot;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import app.network.api.ApiServices;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.design.widget.NavigationBarView;
import com.velmevia.mobile.network.impl.parkinglot.ParkingLot;
import com.velmevia.mobile.parkinglot.manage.CymeRioParkinglotManageActivity;
import com.velmevia.mobile.parkinglot.settlement.MySettlementListActivity;

import java.util.ArrayList;

import app.analytics.InboundSource;
import app.base.BaseActivity;
import app.common.ActivityUtils;
import app.common.ViewUtils;
import app.network.api.SettlementApi;
import app.parkinglot.ParkinglotListCallback;
import app.settlement.SettlementBalanceCallback;
import app.widget.parkinglot.ParkinglotWidgetProvider;
import feedback.ToastHelper;

/**
 * The user's shared lots (menu, widget, deep link "sharedparkinglotlist", after a registration).
 * A tap opens the lot (CymeRioParkinglotManageActivity); the title button switches to order mode,
 * in which rows are dragged and the order is kept for the widget (WidgetParkingLot.position).
 * Extras: "bundle" or "shareSeq" open that lot once the list is in (ShowErrorRunnable kind 21),
 * "message" is shown on arrival, "GA_inbound" is passed on as manageMode.
 */
public class MyParkinglotListActivity extends BaseActivity {

    /** The drag state of the adapter while the order is being changed. */
    public final class ListCallback implements HeaderAdapter.DragState {
        public final MyParkinglotListActivity owner = MyParkinglotListActivity.this;
    }

    /** The expected settlement line above the list. */
    public static final class SettlementView extends AppCompatTextView {
        public SettlementView(Context context) {
            super(context);
        }

        public void setMessage(String message, String highlight) {
            SpannableString text = new SpannableString(message);
            int start = message.indexOf(highlight);
            if (start >= 0) {
                text.setSpan(new StyleSpan(Typeface.BOLD), start, start + highlight.length(), 0);
            }
            setText(text);
        }
    }

    public NavigationBarView titleBar;
    public SettlementView settlementView;
    public View contentView;
    public View contentLayout;
    public View emptyLayout;
    public Dialog loadingDialog;
    public HeaderAdapter adapter;
    public ItemTouchHelper itemTouchHelper;
    public ActivityResultLauncher<Intent> manageLauncher;
    public InboundSource manageMode;
    public ParkingLotRepository repository;
    public final ListCallback listCallback = new ListCallback();

    public static void start(FragmentActivity activity, Bundle bundle, InboundSource inboundSource) {
        if (ActivityUtils.isFinishingOrDestroyed(activity)) return;
        Intent intent = new Intent(activity, MyParkinglotListActivity.class);
        if (bundle != null) intent.putExtra("bundle", bundle);
        intent.putExtra("GA_inbound", inboundSource);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object inbound = getIntent().getSerializableExtra("GA_inbound");
        manageMode = inbound instanceof InboundSource ? (InboundSource) inbound : InboundSource.OTHER;
        repository = new ParkingLotRepository(getApplicationContext());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        contentView = root;

        titleBar = new NavigationBarView(this, null);
        titleBar.setTitle(R.string.menu_my_parkinglot);
        titleBar.setEventListener(new NavigationBarView.NavigationListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onActionClick() {
            }

            @Override
            public void onTextClick() {
                toggleOrderMode();
            }
        });
        root.addView(titleBar);

        settlementView = new SettlementView(this);
        int padding = ViewUtils.dp(16f);
        settlementView.setPadding(padding, padding, padding, padding);
        settlementView.setVisibility(View.GONE);
        // The expected amount opens the settlement details.
        settlementView.setOnClickListener(v -> startActivity(new Intent(this, MySettlementListActivity.class)));
        root.addView(settlementView);

        FrameLayout body = new FrameLayout(this);
        body.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HeaderAdapter();
        adapter.listener = this::openParkingLot;
        recyclerView.setAdapter(adapter);
        contentLayout = recyclerView;
        body.addView(recyclerView);
        TextView empty = new TextView(this);
        empty.setText(R.string.my_parkinglot_list_empty);
        empty.setGravity(Gravity.CENTER);
        empty.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        empty.setVisibility(View.GONE);
        emptyLayout = empty;
        body.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(body);
        setContentView(root);

        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView view, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                adapter.move(from.getBindingAdapterPosition(), to.getBindingAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);

        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(new ProgressBar(this));
        loadingDialog.setCancelable(false);

        // A lot may be edited or deleted on the manage screen, so the list is reloaded on return.
        manageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> load());

        ToastHelper.showWithAnchor(contentView, getIntent().getStringExtra("message"), null);
        load();
    }

    public final void load() {
        if (!loadingDialog.isShowing()) loadingDialog.show();
        repository.syncParkingLots(new ParkinglotListObserver(this), true);
        if (ApiServices.settlementApi == null) {
            ApiServices.settlementApi = ApiServices.create(true, SettlementApi.class);
        }
        ApiServices.settlementApi.getSettlementSummary().enqueue(new SettlementBalanceCallback(new ParkinglotListCallback(this)));
    }

    /** No lot (the repository reports an empty list as an error) or a failed request. */
    public final void showEmpty(String message) {
        if (loadingDialog.isShowing()) loadingDialog.dismiss();
        adapter.items.clear();
        adapter.refresh();
        ViewUtils.setVisible(emptyLayout, true);
        ViewUtils.setVisible(contentLayout, false);
        ToastHelper.showWithAnchor(contentView, message, null);
    }

    public final void openParkingLot(ParkingLot lot) {
        Bundle bundle = new Bundle();
        bundle.putLong("shareSeq", lot.getShareSeq());
        Integer category = lot.getCategory();
        bundle.putString("parkinglotNum", lot.getParkinglotNum());
        bundle.putInt("category", category != null ? category : 0);
        bundle.putDouble("latitude", lot.getLatitude());
        bundle.putDouble("longitude", lot.getLongitude());
        Intent intent = CymeRioParkinglotManageActivity.createIntent(this, bundle, manageMode);
        if (intent != null) manageLauncher.launch(intent);
    }

    /** Order mode on, or off with the new order stored for the widget. */
    public final void toggleOrderMode() {
        if (adapter.dragState == null) {
            adapter.dragState = listCallback;
            titleBar.setBtnText(R.string.my_parkinglot_order_done);
        } else {
            adapter.dragState = null;
            titleBar.setBtnText("\uc21c\uc11c\ubcc0\uacbd");
            final ArrayList<ParkingLot> lots = new ArrayList<>(adapter.items);
            final Context context = getApplicationContext();
            repository.executor.execute(() -> {
                for (int i = 0; i < lots.size(); i++) {
                    repository.database.getFavoriteDao().updatePosition(i, lots.get(i).getShareSeq());
                }
                ParkinglotWidgetProvider.updateAllWidgets(context);
            });
        }
        adapter.refresh();
    }
}
