/*
 * Lists the signed-in user's inbox items in a RecyclerView, asking the server for them on every
 * resume and handing the reply to a callback that receives this activity. Swiping a row shows a
 * delete button that sends a remove request for that row's item. Leaving the screen by back press,
 * by the toolbar arrow or by pausing sends a mark-all-read request. The activity passes itself to
 * each callback and to the scroll listener, and its fields are public, so those objects can reach
 * its state.
 */
package com.velmevia.mobile.profile.inbox;

import analytics.ScreenTracker;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;

import com.velmevia.mobile.R;
import com.velmevia.mobile.network.factory.APIFactoryV5;
import com.velmevia.mobile.network.impl.v3.inbox.InboxItems;
import com.velmevia.mobile.network.impl.v3.inbox.Pagination;

import dialog.LoadingDialog;

import helper.ActivityHelper;

import inbox.InboxListCallback;
import inbox.InboxReadAllCallback;
import inbox.InboxRemoveCallback;
import inbox.InboxScrollListener;

import java.util.List;

import util.GuidePreferences;
import util.SwipeActionHelper;

public class InboxListActivity extends BaseActivity {
    public static final int START_PAGE = 0;

    public RecyclerView recyclerView;
    public InboxAdapter adapter;
    public Pagination pagination;
    public ActivityHelper activityHelper;
    public View emptyView;
    public GuidePreferences sessionManager;
    public boolean loading = false;
    public LoadingDialog loadingDialog;
    public int pageCount = 0;
    /**
     * Set in onResume from the stored login; onPause and onBackPressed read it, so it holds the
     * value from the last resume.
     */
    public long userId;

    @Override
    public void onBackPressed() {
        // Does not call super, so back does not close the screen here; the read-all request goes
        // out with flag true, where onPause passes false.
        APIFactoryV5.getApiV5().inboxReadAllItem(String.valueOf(userId), new InboxReadAllCallback(this, this, true));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox_list);
        sessionManager = new GuidePreferences(this);
        loadingDialog = new LoadingDialog(this);
        activityHelper = new ActivityHelper(this);

        emptyView = findViewById(R.id.empty_inbox_list);
        recyclerView = findViewById(R.id.rv_inbox_list);
        Toolbar toolbar = findViewById(R.id.toolbar_inbox_list);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the toolbar arrow through the same read-all path as the hardware back
                // key.
                onBackPressed();
            }
        });

        // Takes the manager set by the layout; the cast requires it to be a LinearLayoutManager.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new InboxScrollListener(this, layoutManager));

        adapter = new InboxAdapter();
        adapter.itemClickListener = new InboxItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Swipe a row to reveal a delete button that removes the item on the server
        new SwipeActionHelper(this, recyclerView, false) {
            @Override
            public void createUnderlayButtons(RecyclerView.ViewHolder viewHolder, List<SwipeUnderlayButton> underlayButtons) {

                underlayButtons.add(new SwipeUnderlayButton(null, BitmapFactory.decodeResource(InboxListActivity.this.getResources(), R.drawable.ic_delete_white), Color.parseColor("#ff4745"),
                        new SwipeButtonClickListener() {
                    @Override
                    public void onClick(int index) {
                        // The index read from the holder is checked against the adapter's current
                        // count before use; out of range, item stays null and no remove request
                        // goes out.
                        int position = viewHolder.e();
                        InboxAdapter adapter = InboxListActivity.this.adapter;
                        InboxItems item;
                        if (position >= 0 && adapter.getItemCount() > position) {
                            item = adapter.items.get(position);
                        } else {
                            item = null;
                        }
                        if (item != null) {
                            InboxListActivity activity = InboxListActivity.this;
                            APIFactoryV5.getApiV5().inboxRemoveItem(String.valueOf(activity.userId), item.id,
                                    new InboxRemoveCallback(activity, activity, position, item));
                        }
                    }
                }));
            }
        };
    }

    @Override
    public void onPause() {
        // Only sent while logged in, and it uses the userId read at the last resume.
        if (sessionManager.isLoggedIn()) {
            APIFactoryV5.getApiV5().inboxReadAllItem(String.valueOf(userId), new InboxReadAllCallback(this, this, false));
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenTracker.getInstance().trackScreen("알림함");
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        userId = sessionManager.getLoginRequest().getUserSeq();
        // Fetches again on every resume, passing 0 (the value of START_PAGE) and 20.
        APIFactoryV5.getApiV5().inboxList(String.valueOf(userId), 0, 20, new InboxListCallback(this, this));
    }
}
