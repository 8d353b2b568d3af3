/*
 * Supplies the rows of the parking lot widget's collection view. A subclass implements
 * loadParkinglots, which onCreate calls once the repository exists. The factory from
 * onGetViewFactory reloads lots from the repository in onDataSetChanged and builds each row with
 * one line per time-table entry. showUpdateTime switches to a single-row mode: it keeps only the
 * first lot, stamps the update time, and shows a placeholder row when there are no lots.
 */
package app.widget.parkinglot;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.core.content.ContextCompat;

import com.velmevia.mobile.R;
import com.velmevia.mobile.parkinglot.ParkingLotRepository;
import com.velmevia.mobile.parkinglot.manage.time.timetable.TimeTableEntry;

import java.util.ArrayList;
import java.util.List;

import app.common.ViewUtils;
import app.util2.DateFormatUtil;
import timeslot.TimeOfDay;

public abstract class ParkinglotWidgetService extends RemoteViewsService {
    /**
     * When true, the widget shows at most one lot plus an update time, and an empty list still
     * yields one placeholder row.
     */
    public boolean showUpdateTime;
    public ParkingLotRepository dataSource;

    @Override
    public final void onCreate() {
        super.onCreate();

        // The repository must exist before loadParkinglots runs and before any factory's
        // onDataSetChanged reads it.
        dataSource = new ParkingLotRepository(getApplicationContext());
        loadParkinglots();
    }

    public abstract void loadParkinglots();

    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new RemoteViewsFactory() {
            final ArrayList<ParkinglotItem> items = new ArrayList<>();
            // Captured when the factory is built and refreshed on each onDataSetChanged, so a
            // theme switch shows up on the next data refresh.
            boolean darkMode = ViewUtils.isDarkMode(getApplicationContext());

            @Override
            public final void onCreate() {
            }

            @Override
            public final int getCount() {
                // In single-row mode an empty list reports one row for the placeholder (0 items
                // gives 1); otherwise the count is the item count, which may be 0.
                return (items.isEmpty() && showUpdateTime) ? 1 : items.size();
            }

            @Override
            public final int getViewTypeCount() {
                // The second view type is the placeholder layout, which only single-row mode
                // produces.
                return showUpdateTime ? 2 : 1;
            }

            @Override
            public final RemoteViews getViewAt(int position) {
                final ArrayList<ParkinglotItem> list = items;
                final ParkinglotWidgetService service = ParkinglotWidgetService.this;

                // Positions inside the list get a lot row; any other position falls through to the
                // placeholder or to null below.
                if (list.size() > position) {
                    int res = R.color.default_text_color;
                    RemoteViews rv = new RemoteViews(service.getPackageName(), darkMode ? R.layout.widget_parkinglot_item_dark : R.layout.widget_parkinglot_item);
                    // The time container is emptied before the entries below are appended, so it
                    // holds only this lot's lines.
                    rv.removeAllViews(R.id.layout_widget_parkinglot_times);

                    ParkinglotItem item = list.get(position);
                    List<?> schedules = item.schedules;
                    if (schedules != null && !schedules.isEmpty()) {
                        final int mainColor = darkMode ? R.color.white : res;

                        RemoteViews sv;
                        String opened;
                        String closed;
                        int color;
                        int img;
                        // From here res holds the inactive text colour, while mainColor keeps the
                        // colour for active slots.
                        res = darkMode ? R.color.color_dark_mode_text_inactive : R.color.gray_text_color;
                        for (TimeTableEntry entry : item.schedules) {
                            sv = new RemoteViews(service.getPackageName(), R.layout.widget_parkinglot_share_time);
                            opened = TimeOfDay.format(entry.startTime, false);
                            closed = TimeOfDay.format(entry.endTime, false);
                            // ACTIVATED slots get the active dot and the main text colour; any
                            // other state gets the inactive colour and the theme's inactive dot.
                            if (entry.state == TimeTableEntry.SlotState.ACTIVATED) {
                                img = R.drawable.oval_active;
                                color = mainColor;
                            } else {
                                color = res;
                                img = darkMode ? R.drawable.oval_inactive_dark : R.drawable.oval_inactive;
                            }

                            sv.setTextViewText(R.id.tv_widget_share_time, String.format("%s ~ %s", opened, closed));
                            sv.setTextColor(R.id.tv_widget_share_time, ContextCompat.getColor(service.getApplicationContext(), color));
                            sv.setImageViewResource(R.id.iv_widget_share_time, img);
                            rv.addView(R.id.layout_widget_parkinglot_times, sv);
                        }

                        rv.setViewVisibility(R.id.tv_widget_parkinglot_item_empty, View.GONE);
                        rv.setViewVisibility(R.id.layout_widget_parkinglot_times, View.VISIBLE);

                    } else {
                        rv.setViewVisibility(R.id.tv_widget_parkinglot_item_empty, View.VISIBLE);
                        rv.setViewVisibility(R.id.layout_widget_parkinglot_times, View.GONE);
                    }
                    // This fill-in intent carries the lot's extras and is merged into the
                    // collection's pending-intent template when the row is tapped.
                    rv.setOnClickFillInIntent(R.id.layout_parkinglot_share_time_container, createIntent(service, item));
                    rv.setTextViewText(R.id.tv_widget_parkinglot_item_name, item.name);

                    if (service.showUpdateTime) {
                        // The stamp is taken when the row is built, so it shows the last render
                        // time.
                        rv.setTextViewText(R.id.tv_widget_parkinglot_item_update_time, DateFormatUtil.formatCurrentTime(18));
                        rv.setViewVisibility(R.id.tv_widget_parkinglot_item_update_time, View.VISIBLE);
                    } else {
                        rv.setViewVisibility(R.id.tv_widget_parkinglot_item_update_time, View.GONE);
                    }

                    return rv;
                }

                // Placeholder row for the empty single-row case; its tap intent comes from
                // createIntent with a null item, so it carries only the list flag.
                if (service.showUpdateTime) {
                    RemoteViews rv = new RemoteViews(service.getPackageName(), R.layout.widget_parkinglot_empty);
                    int color = darkMode ? R.color.white : R.color.default_text_color;
                    rv.setTextColor(R.id.tv_widget_parkinglot_empty, ContextCompat.getColor(service.getApplicationContext(), color));
                    rv.setOnClickFillInIntent(R.id.tv_widget_parkinglot_empty, createIntent(service, null));
                    return rv;
                }
                // Outside single-row mode, an out-of-range position returns null; with
                // getLoadingView also returning null, the host shows its default loading view.
                return null;
            }

            @Override
            public final RemoteViews getLoadingView() {
                return null;
            }

            @Override
            public final long getItemId(int position) {
                final ArrayList<ParkinglotItem> list = items;
                // Positions with no item, such as the placeholder row, get Long.MIN_VALUE as their
                // id.
                if (list.isEmpty() || list.size() <= position) {
                    return Long.MIN_VALUE;
                }
                // An item without shareSeq falls back to its position, as ids are not stable.
                Long shareSeq = list.get(position).shareSeq;
                return shareSeq != null ? shareSeq : position;
            }

            @Override
            public final boolean hasStableIds() {
                return false;
            }

            @Override
            public final void onDataSetChanged() {
                // The platform calls this off the main thread, so the repository load can run
                // synchronously here.
                List<ParkinglotItem> list = ParkinglotWidgetService.this.dataSource.loadParkinglots();

                Context ctx = getApplicationContext();
                darkMode = ViewUtils.isDarkMode(ctx);

                final ArrayList<ParkinglotItem> currentList = items;
                // The list is cleared and refilled in place so the field keeps the same instance;
                // in single-row mode only the first lot is kept, so three loaded lots leave one.
                currentList.clear();
                if (ParkinglotWidgetService.this.showUpdateTime) {
                    if (!list.isEmpty()) {
                        currentList.add(list.get(0));
                    }
                } else {
                    currentList.addAll(list);
                }
            }

            @Override
            public final void onDestroy() {
                ArrayList<ParkinglotItem> list = items;
                // Drops the cached rows when the host releases the factory.
                synchronized (list) {
                    list.clear();
                }
            }
        };
    }

    /**
     * Builds the fill-in intent for a row. A lot adds the lot flag, its share sequence, its name
     * under parkinglotNum, its category and its coordinates, plus CLEAR_TOP. A null item adds only
     * the list flag, which the placeholder row uses.
     */
    public static Intent createIntent(ParkinglotWidgetService service, ParkinglotItem item) {
        Intent intent = new Intent();
        if (item != null) {
            intent.putExtra("actionWidgetParkinglot", true);
            intent.putExtra("shareSeq", item.shareSeq);
            intent.putExtra("parkinglotNum", item.name);
            intent.putExtra("category", item.category);
            intent.putExtra("latitude", item.latitude);
            intent.putExtra("longitude", item.longitude);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent.putExtra("actionWidgetParkinglotList", true);
        }
        return intent;
    }
}
