/*
 * Builds a scrollable Android time grid of half-hour rows for one day or a seven-day week, on
 * which a long press and drag draws a time range and a pinch zooms the rows. The constructor
 * builds a weekday header and legend (week layout only), a table of cells, hour labels, a
 * current-time marker and three hidden drag-preview views. Touches on the grid go to onGridTouch.
 * A press creates pendingSlot, later moves stretch it through getSlotAt, and the release either
 * reports a tap or commits the slot through addSlotView. Every position comes from the same
 * geometry: each row is cellHeight + 1 px tall and timeToY maps a time to its line. The slotViews
 * map of entries to views is shared by conflict checks, overlap hiding and removal, and the
 * methods that change it lock on it.
 */
package com.velmevia.mobile.parkinglot.manage.time.timetable;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;


import com.velmevia.mobile.R;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import app.common.ViewUtils;

import timeslot.TimeOfDay;

public class TimeTableView extends LinearLayout {

    /**
     * Seven weekday header labels indexed by column 0 to 6; the constructor reads only the first
     * dayCount entries, and only when dayCount is above 1.
     */
    public static final String[] WEEKDAY_NAMES = {"월", "화", "수", "목", "금", "토", "일"};

    /**
     * Pinch detector; onGridTouch feeds it only outside drag mode, and each scale step goes to
     * applyScale.
     */
    public final ScaleGestureDetector scaleDetector;
    /**
     * May be null; setDrawingTimeView checks before vibrating.
     */
    public final Vibrator vibrator;
    public final ScrollView scrollView;
    public final RelativeLayout gridLayout;
    public final LinearLayout currentTimeLayout;
    /**
     * Zoom factor, kept within 1.0 to 2.0 by applyScale; at exactly 2.0 every hour label is shown,
     * below it only even hours.
     */
    public float scale = 1.0f;
    /**
     * Row height from the attributes at scale 1; cellHeight is recomputed from it on each scale
     * step, e.g. 12 px at scale 1.5 gives 18 px.
     */
    public int baseCellHeight;
    public int cellHeight;
    /**
     * All 50 grid rows, kept so applyScale can resize every cell.
     */
    public final ArrayList<TableRow> rowViews = new ArrayList<>();
    /**
     * One label per hour from 0 to 24 in order, so the list index equals the hour; applyScale and
     * the visibility loops rely on that.
     */
    public final ArrayList<TextView> hourLabels = new ArrayList<>();
    public int headerHeight;

    public int columnWidth;
    public int columnInset;
    public int timeLabelWidth;
    public int backgroundColor;
    public int gridColor;
    public int textColor;
    public int hourTextColor;
    public int labelMargin;
    /**
     * Day used for new slots when columns can't be picked; only addSlotView sets it, for an UNSET
     * entry.
     */
    public int selectedColumn = Integer.MIN_VALUE;
    public int dayCount;
    public boolean isSelectable = false;
    /**
     * True once a single-finger move comes more than 250 ms after the press; while true, touches
     * draw a slot instead of scrolling or zooming.
     */
    public boolean isDragMode = false;
    public long pressTime = 0;
    public TextView dragTimeView, startTimeView, endTimeView;
    /**
     * Slot under construction for the current gesture; null when the press hit no column, fell
     * below the rows or touched a disabled range.
     */
    public TimeTableEntry pendingSlot;
    /**
     * Start time of the pressed row; getSlotAt moves the start edge for times at or above it and
     * the end edge for later times.
     */
    public TimeOfDay limitTime;
    /**
     * Every entry placed on the grid with its view, including disabled ranges and hidden views;
     * methods that change it lock on it.
     */
    public final HashMap<TimeTableEntry, View> slotViews = new HashMap<>();
    public Listener listener;

    /**
     * Order matters: setAttributes must run first because dayCount and the sizes it sets shape
     * every view built below, and setDrawingTimeView(null) must come after gridLayout exists
     * because it adds the preview views to it.
     */
    public TimeTableView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(VERTICAL);
        setAttributes(attributeSet);

        vibrator = (Vibrator) getContext().getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                applyScale(TimeTableView.this);
                return true;
            }
        });
        setBackgroundColor(backgroundColor);

        // Header and legend exist only in the week layout; the header is indented by
        // timeLabelWidth so each name sits above its column.
        if (dayCount > 1) {
            TableLayout weekdayTable = new TableLayout(getContext());
            LinearLayout.LayoutParams weekdayTableParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            weekdayTableParams.setMargins(timeLabelWidth, 0, 0, 0);
            weekdayTable.setLayoutParams(weekdayTableParams);

            TableRow weekdayRow = new TableRow(getContext());
            weekdayRow.setLayoutParams(getTableLayoutParams());

            for (int weekday = 0; weekday < dayCount; weekday++) {
                TextView textView = new TextView(getContext());
                TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(columnWidth, headerHeight);
                // Same 1 px right and bottom margin as the grid cells, so header columns keep the
                // grid's column pitch.
                tableRowParams.setMargins(0, 0, 1, 1);
                textView.setLayoutParams(tableRowParams);
                textView.setText(WEEKDAY_NAMES[weekday]);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundColor(backgroundColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28f);
                textView.setTextColor(textColor);
                textView.setTypeface(ViewUtils.typeface(getContext(), WEEKDAY_NAMES[weekday], ViewUtils.FontWeight.REGULAR));
                textView.setIncludeFontPadding(false);
                weekdayRow.addView(textView);
            }
            weekdayTable.addView(weekdayRow);
            addView(weekdayTable);

            LinearLayout timeTableGuideLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams guideParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            guideParams.setMargins(timeLabelWidth, ViewUtils.dp(4f), 0, ViewUtils.dp(9f));
            guideParams.gravity = Gravity.END;
            timeTableGuideLayout.setLayoutParams(guideParams);
            // One legend item per slot state that has a case below; a state without one gets
            // neither a drawable nor a DisableTimeView, so image stays null and the item is
            // skipped.
            for (TimeTableEntry.SlotState slotState : TimeTableEntry.SlotState.values()) {
                int drawableResId = Integer.MIN_VALUE;
                int textResId = Integer.MIN_VALUE;
                switch (slotState) {
                    case ACTIVATED:
                        drawableResId = R.drawable.border_schedule_activated_vertical;
                        textResId = R.string.reg_share_time_guide_share_on;
                        break;

                    case DISABLED:
                        textResId = R.string.reg_share_time_guide_share_disabled;
                        break;

                    case INACTIVATED:
                        drawableResId = R.drawable.border_schedule_inactivated_vertical;
                        textResId = R.string.reg_share_time_guide_share_off;
                        break;
                }

                View image = null;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewUtils.dp(16f), ViewUtils.dp(16f));
                layoutParams.setMargins(0, 0, ViewUtils.dp(8f), 0);
                layoutParams.gravity = Gravity.CENTER;

                if (drawableResId != Integer.MIN_VALUE) {
                    image = new ImageView(getContext());
                    image.setLayoutParams(layoutParams);
                    image.setBackground(ContextCompat.getDrawable(getContext(), drawableResId));

                } else if (slotState == TimeTableEntry.SlotState.DISABLED) {
                    image = new DisableTimeView(getContext());
                    image.setLayoutParams(layoutParams);
                    ((DisableTimeView) image).setCornerRadius(ViewUtils.dp(2f));
                    ((DisableTimeView) image).setStrokeWidth(ViewUtils.dp(2f));
                }

                if (image != null) {
                    timeTableGuideLayout.addView(image);
                    TextView textView = new TextView(getContext());
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.gravity = Gravity.CENTER;
                    textViewParams.setMargins(0, 0, ViewUtils.dp(16f), 0);
                    textView.setLayoutParams(textViewParams);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
                    textView.setText(textResId);
                    textView.setTypeface(ViewUtils.typeface(getContext(), textView.getText().toString(), ViewUtils.FontWeight.REGULAR));
                    textView.setIncludeFontPadding(false);
                    textView.setTextColor(textColor);
                    timeTableGuideLayout.addView(textView);
                }
            }
            addView(timeTableGuideLayout);
        }

        scrollView = new ScrollView(getContext());
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));

        gridLayout = new RelativeLayout(getContext());
        gridLayout.setLayoutParams(new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        gridLayout.setPadding(0, 0, 0, ViewUtils.dp(80f));
        gridLayout.setBackgroundColor(backgroundColor);
        // Returns true for every event so onGridTouch sees the whole gesture from press to
        // release.
        gridLayout.setOnTouchListener((v, event) -> {
            onGridTouch(this, v, event);
            return true;
        });

        TableLayout table = new TableLayout(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(timeLabelWidth, 0, 0, 0);
        table.setLayoutParams(layoutParams);
        // This colour shows through the 1 px right and bottom margin of each cell, which is what
        // draws the grid lines.
        table.setBackgroundColor(gridColor);

        // 50 rows: a time t has its line at the top of row t/30 + 1 (see timeToY), so row 0 sits
        // above midnight, rows 1 to 48 are the half hours and 24:00 starts row 49.
        int numRows = 50;
        for (int i = 0; i < numRows; i++) {
            TableRow tableRow = new TableRow(getContext());
            tableRow.setLayoutParams(getTableLayoutParams());

            for (int j = 0; j < dayCount; j++) {
                View view = new View(getContext());
                TableRow.LayoutParams params = new TableRow.LayoutParams(columnWidth, cellHeight);
                params.setMargins(0, 0, 1, 1);
                view.setLayoutParams(params);
                view.setBackgroundColor(backgroundColor);
                tableRow.addView(view);
            }
            rowViews.add(tableRow);
            table.addView(tableRow);
        }

        gridLayout.addView(table);

        View view = new View(getContext());
        view.setLayoutParams(getBottomLineViewParams());
        view.setBackgroundColor(backgroundColor);
        gridLayout.addView(view);

        // hour * 60 / 60 equals hour, so each text comes from formatHour for 0 to 24 and none is
        // null; 25 labels are added, with odd hours starting hidden.
        for (int hour = 0; hour <= 24; hour++) {
            String hourString = formatHour(hour * 60 / 60);
            if (hourString != null) {
                TextView textView = new TextView(getContext());
                textView.setLayoutParams(getHourLabelParams(hour));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
                textView.setTextColor(hourTextColor);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setText(hourString);
                textView.setTypeface(ViewUtils.typeface(getContext(), hourString, ViewUtils.FontWeight.REGULAR));
                textView.setIncludeFontPadding(false);

                if (hour % 2 != 0) {
                    textView.setVisibility(GONE);
                }
                hourLabels.add(textView);
                gridLayout.addView(textView);
            }
        }

        currentTimeLayout = new LinearLayout(getContext());
        currentTimeLayout.setOrientation(HORIZONTAL);
        currentTimeLayout.setLayoutParams(getCurrentTimeViewParams());
        currentTimeLayout.setGravity(Gravity.CENTER_VERTICAL);

        // The line spans one column, 12 dp shorter in the one-day layout; the 7 dp square after
        // it, rotated 45 degrees, forms the marker's tip.
        View currentTimeLineView = new View(getContext());
        currentTimeLineView.setLayoutParams(new LinearLayout.LayoutParams(
                columnWidth - (dayCount == 1 ? ViewUtils.dp(12f) : 0),
                3
        ));
        currentTimeLineView.setBackgroundResource(R.drawable.line_current_time);
        View currentTimeIndicatorView = new View(getContext());
        currentTimeIndicatorView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewUtils.dp(7f),
                ViewUtils.dp(7f)
        ));
        currentTimeIndicatorView.setBackgroundResource(R.drawable.line_current_time);
        currentTimeIndicatorView.setRotation(45f);
        currentTimeLayout.addView(currentTimeLineView);
        currentTimeLayout.addView(currentTimeIndicatorView);
        gridLayout.addView(currentTimeLayout);
        // Keeps the marker above the cells; addSlotView repeats this after each slot it adds.
        currentTimeLayout.bringToFront();

        // Called with null only to create the three hidden drag-preview views once.
        setDrawingTimeView(null);
        scrollView.addView(gridLayout);
        addView(scrollView);
    }

    /**
     * Returns a period prefix plus a 12-hour number for hours up to 24, and null above 24. Hours
     * below 12 keep their number, 12 and 24 both print 12 with their own prefixes, and 13 to 23
     * are reduced mod 12, so 15 prints 3.
     */
    public static String formatHour(int hour) {
        if (hour <= 24) {
            String suffix;
            if (hour < 12) {
                suffix = "오전";
            } else if (hour == 12) {
                suffix = "정오";
            } else if (hour < 24) {
                hour %= 12;
                suffix = "오후";
            } else {
                suffix = "자정";
                hour = 12;
            }
            return String.format(Locale.getDefault(), "%s %d시", suffix, hour);
        } else {
            return null;
        }
    }

    /**
     * Reads the TimeTableView styleable by raw index. columnWidth is computed after the other
     * sizes because getBoxWidth needs timeLabelWidth and dayCount.
     */
    private void setAttributes(AttributeSet attributeSet) {
        Context context = getContext();
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TimeTableView);
        // mode 1 shows a whole week, any other mode a single day; mode 0 also disables column picking
        int mode = typedArray.getInteger(8, 1);
        dayCount = mode == 1 ? 7 : 1;
        isSelectable = mode != 0;
        // Gap on each side of a slot inside its column: 5 dp in the one-day layout, 2 dp in the
        // week layout.
        columnInset = ViewUtils.dp(dayCount == 1 ? 5f : 2f);
        // Both start equal because scale starts at 1.
        cellHeight = baseCellHeight = (int) typedArray.getDimension(1, ViewUtils.dp(12f));
        headerHeight = (int) typedArray.getDimension(3, ViewUtils.dp(64f));
        timeLabelWidth = (int) typedArray.getDimension(7, ViewUtils.dp(80f));
        hourTextColor = typedArray.getColor(4, ContextCompat.getColor(context, R.color.reg_timetable_default_text_color));
        backgroundColor = typedArray.getColor(0, Color.WHITE);
        gridColor = typedArray.getColor(2, Color.GRAY);
        textColor = typedArray.getColor(4, ContextCompat.getColor(context, R.color.reg_share_default_text_color));
        columnWidth = getBoxWidth();
        labelMargin = ViewUtils.dp(8f);
        typedArray.recycle();
    }

    /**
     * Static handler for the grid's touch listener; all state lives on view. One finger down
     * creates a half-hour pendingSlot, moves after a long press stretch it through getSlotAt, and
     * the release either reports a tap or commits the drawn slot.
     */
    public static void onGridTouch(TimeTableView view, View touchedView, MotionEvent event) {
        // A second finger outside drag mode means a pinch: the scroll parent is kept from taking
        // the gesture, and any slot started by the first finger is dropped.
        if (event.getPointerCount() == 2 && !view.isDragMode) {
            touchedView.getParent().requestDisallowInterceptTouchEvent(true);
            view.pressTime = SystemClock.elapsedRealtime();
            view.pendingSlot = null;
            view.limitTime = null;

        } else if (event.getPointerCount() == 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    view.pressTime = SystemClock.elapsedRealtime();
                    view.isDragMode = false;
                    int day;
                    if (view.isSelectable) {
                        int column = view.getColumn(event.getX());
                        // x maps to a column and then to a day through TimeTableEntry; a touch in
                        // the label strip or past the last column gives -1 and no slot.
                        day = column != -1 ? TimeTableEntry.columnToDay(column) : -1;
                    } else {
                        day = view.selectedColumn;
                    }
                    // A press takes the start of the touched row: with 12 px cells, y = 30 lands
                    // in row 2 and gives 00:30.
                    TimeOfDay startTime = view.getTimeOfDay(event.getY(), true);
                    TimeTableEntry slot = null;

                    if (day != -1 && startTime != null) {
                        // Default length is 30 minutes with carry, so 10:30 ends at 11:00; a press
                        // on row 49 starts at 24:00, and the clamp turns its 24:30 end into 24:00.
                        int endHour = (startTime.minute + 30) / 60 + startTime.hour;
                        int endMinute = (startTime.minute + 30) % 60;

                        if (endHour >= 24) {
                            endHour = 24;
                            endMinute = 0;
                        }

                        TimeOfDay endTime = new TimeOfDay(endHour, endMinute);
                        // UNSET marks a slot that has only been pressed; if it meets a disabled
                        // range of that day, no slot is kept.
                        slot = new TimeTableEntry(startTime, endTime, day, TimeTableEntry.SlotState.UNSET);
                        if (view.hasConflict(slot)) {
                            slot = null;
                        }
                    }
                    view.pendingSlot = slot;
                    if (view.pendingSlot != null) {
                        // The pressed start becomes the anchor that getSlotAt measures the drag
                        // against.
                        view.limitTime = view.pendingSlot.startTime;
                    }
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    // Recomputed on every move, so moves within 250 ms of the press leave drag
                    // mode off and the gesture stays a scroll.
                    view.isDragMode = SystemClock.elapsedRealtime() - view.pressTime > 250;
                    if (view.pendingSlot == null || !view.isDragMode) {
                        break;
                    }
                    touchedView.getParent().requestDisallowInterceptTouchEvent(true);
                    float y = event.getY();
                    ScrollView scrollView = view.scrollView;

                    // scroll while dragging near the top or bottom edge
                    int delta = 0;
                    // y is in grid coordinates and scrollY is the grid's offset, so these bands
                    // are the lowest and highest 20% of the visible height: with 1000 px visible
                    // at scrollY 500, y above 1300 scrolls down 10 px and y below 700 scrolls up
                    // 10 px.
                    if (y > scrollView.getScrollY() + 0.8 * (scrollView.getBottom() - scrollView.getTop())) {
                        delta = 10;
                    } else if (y < scrollView.getScrollY() + 0.2 * (scrollView.getBottom() - scrollView.getTop())) {
                        delta = -10;
                    }
                    if (delta != 0) {
                        scrollView.smoothScrollTo(0, scrollView.getScrollY() + delta);
                    }
                    // getSlotAt returns the previous slot when the new extent is rejected, so the
                    // preview stops at the last accepted edge.
                    view.pendingSlot = view.getSlotAt(y);
                    view.setDrawingTimeView(view.pendingSlot);
                    break;
                }

                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture only hides the preview; pendingSlot stays until the next
                    // press replaces it.
                    view.setDrawingViewVisibility(View.GONE);
                    break;

                case MotionEvent.ACTION_UP: {
                    if (view.pendingSlot == null) {
                        break;
                    }
                    TimeOfDay startTime = view.pendingSlot.startTime;
                    TimeOfDay endTime = view.pendingSlot.endTime;
                    // Without drag mode the release is a tap. It is dropped when the slot
                    // recomputed at the release point no longer starts at the pressed time, which
                    // happens when the finger has moved up far enough to give an earlier start
                    // that getSlotAt accepts. Returning here also skips the pinch detector below.
                    if (!view.isDragMode) {
                        TimeTableEntry tempSlot = view.getSlotAt(event.getY());
                        if (!view.limitTime.isSame(tempSlot.startTime)) {
                            return;
                        }
                        int day2 = view.pendingSlot.day;
                        // A tap whose half hour lies within an existing entry of the same day
                        // reports that entry for editing; any other tap reports the day.
                        for (TimeTableEntry slot2 : view.slotViews.keySet()) {
                            if (day2 == slot2.day && slot2.startTime.isAtOrBefore(startTime) && endTime.isAtOrBefore(slot2.endTime)) {

                                if (view.listener != null) {
                                    view.listener.onSlotEdited(slot2);
                                }
                                return;
                            }
                        }
                        if (view.listener != null) {
                            view.listener.onColumnTapped(view.pendingSlot.day);
                        }
                        break;
                    }

                    // After a drag, the preview is hidden and the hour labels get back the
                    // visibility the scale implies, undoing what setSideTimeViewVisibility hid.
                    view.setDrawingViewVisibility(View.GONE);
                    for (int i = 0; i < view.hourLabels.size(); i++) {
                        TextView textView = view.hourLabels.get(i);
                        if (view.scale == 2.0f) {
                            textView.setVisibility(View.VISIBLE);
                        } else if (i % 2 == 0) {
                            textView.setVisibility(View.VISIBLE);
                        } else {
                            textView.setVisibility(View.GONE);
                        }
                    }
                    // Overlapping entries are hidden or dropped first, so the new slot's view is
                    // the only one shown over its range.
                    if (TimeTableEntry.isValidRange(startTime, endTime)) {
                        view.removeOverlappingViews(view.pendingSlot);
                        view.addSlotView(view.pendingSlot, true);
                        if (view.listener != null) {
                            view.listener.onSlotAdded(view.pendingSlot);
                        }
                    }
                    break;
                }
            }
        }

        // Events from a drag never reach the pinch detector, so drawing a slot can't change the
        // zoom.
        if (!view.isDragMode) {
            view.scaleDetector.onTouchEvent(event);
        }
    }

    /**
     * Multiplies scale by the pinch factor and holds it within 1.0 to 2.0: 1.5 times a factor of
     * 1.5 gives 2.25, held at 2.0. Every size derived from cellHeight is then rebuilt: the cells,
     * the slot views, the hour labels and the current-time marker.
     */
    public static void applyScale(TimeTableView view) {
        view.scale = Math.max(1.0f, Math.min(view.scaleDetector.getScaleFactor() * view.scale, 2.0f));
        view.cellHeight = (int) (view.baseCellHeight * view.scale);
        for (TableRow tableRow : view.rowViews) {
            for (int i = 0; i < tableRow.getChildCount(); i++) {
                View cell = tableRow.getChildAt(i);
                TableRow.LayoutParams params = new TableRow.LayoutParams(view.columnWidth, view.cellHeight);
                params.setMargins(0, 0, 1, 1);
                cell.setLayoutParams(params);
            }
        }
        for (Map.Entry<TimeTableEntry, View> entry : view.slotViews.entrySet()) {
            entry.getValue().setLayoutParams(view.getSlotParams(entry.getKey()));
        }
        // Index i is passed as the hour, which holds because hourLabels stores hours 0 to 24 in
        // order.
        for (int i = 0; i < view.hourLabels.size(); i++) {
            TextView textView = view.hourLabels.get(i);
            textView.setLayoutParams(view.getHourLabelParams(i));
            if (view.scale == 2.0f) {
                if (textView.getVisibility() == View.GONE) {
                    textView.setVisibility(View.VISIBLE);
                }
            } else if (i % 2 != 0 && textView.getVisibility() == View.VISIBLE) {
                textView.setVisibility(View.GONE);
            }
        }
        view.currentTimeLayout.setLayoutParams(view.getCurrentTimeViewParams());
    }

    private RelativeLayout.LayoutParams getBottomLineViewParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return params;
    }

    /**
     * Places the marker in today's column on the line for the current minute. The strip is padding
     * (10 dp) tall and its top margin is that line's y minus half the padding, so the line sits at
     * its middle; 09:15 with 12 px cells gives (555 / 30 + 1) * 13 = 253.5, cut to 253 before the
     * subtraction. The column comes from TimeTableEntry.dayToColumn with the Calendar weekday.
     */
    private RelativeLayout.LayoutParams getCurrentTimeViewParams() {
        Calendar c = Calendar.getInstance();
        int weekday = c.get(Calendar.DAY_OF_WEEK);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int padding = ViewUtils.dp(10f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                columnWidth + padding,
                padding
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        final int timeLabelWidth = this.timeLabelWidth;
        final int column = TimeTableEntry.dayToColumn(weekday, dayCount == 1);
        final float labelY = ((hour * 60 + minute) * 1f / 30 + 1) * (cellHeight + 1);
        params.setMargins(timeLabelWidth + (columnWidth + 1) * column, (int) labelY - padding / 2, 0, 0);
        return params;
    }

    private TableLayout.LayoutParams getTableLayoutParams() {
        return new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Lazily creates the drag preview and its start and end labels, adding each to the grid once;
     * with a non-null slot it shows them and moves them onto the slot. The box geometry is taken
     * from pendingSlot, which onGridTouch passes in as slot.
     */
    private void setDrawingTimeView(TimeTableEntry slot) {
        Context context = getContext();
        if (dragTimeView == null) {
            dragTimeView = new TextView(context);
            dragTimeView.setId(17171771);
            dragTimeView.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));
            dragTimeView.setBackground(ContextCompat.getDrawable(context, R.drawable.border_schedule_edit_draw));
            dragTimeView.setVisibility(GONE);
            gridLayout.addView(dragTimeView);
        }

        if (startTimeView == null) {
            startTimeView = new TextView(context);
            startTimeView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            startTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            startTimeView.setTextColor(ContextCompat.getColor(context, R.color.reg_edit_color));
            startTimeView.setGravity(Gravity.CENTER_VERTICAL);
            startTimeView.setTypeface(ViewUtils.typefaceFor(context, ViewUtils.FontWeight.REGULAR, false));
            startTimeView.setIncludeFontPadding(false);
            startTimeView.setVisibility(GONE);
            gridLayout.addView(startTimeView);
        }

        if (endTimeView == null) {
            endTimeView = new TextView(context);
            endTimeView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            endTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            endTimeView.setTextColor(ContextCompat.getColor(context, R.color.reg_edit_color));
            endTimeView.setGravity(Gravity.CENTER_VERTICAL);
            endTimeView.setTypeface(ViewUtils.typefaceFor(context, ViewUtils.FontWeight.REGULAR, false));
            endTimeView.setIncludeFontPadding(false);
            endTimeView.setVisibility(GONE);
            gridLayout.addView(endTimeView);
        }

        if (slot == null) {
            return;
        }
        setSideTimeViewVisibility(slot);
        setDrawingViewVisibility(View.VISIBLE);

        // Previous height, read before the new params replace it, to tell whether the box changed
        // size.
        final int height = dragTimeView.getLayoutParams().height;
        RelativeLayout.LayoutParams dragViewParams = getSlotParams(pendingSlot);

        // The height changes only when the dragged edge crosses into another row, so the 10 ms
        // tick fires once per row step; the VibrationEffect call needs API 26, older devices use
        // the plain duration overload.
        if (vibrator != null && dragViewParams.height != height) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(10);
            }
        }
        dragTimeView.setLayoutParams(dragViewParams);
        // Brought to front on each update so the preview and its labels stay above slot views and
        // the current-time marker.
        dragTimeView.bringToFront();

        TimeOfDay startTime = slot.startTime;
        TimeOfDay endTime = slot.endTime;
        startTimeView.setLayoutParams(getTimeLabelParams(startTime));
        startTimeView.setText(formatTime(startTime));
        startTimeView.bringToFront();
        endTimeView.setLayoutParams(getTimeLabelParams(endTime));
        endTimeView.setText(formatTime(endTime));
        endTimeView.bringToFront();
    }

    /**
     * Hides any hour label whose text equals the formatted start or end, so the moving labels
     * don't sit on top of it; formatTime uses formatHour for whole hours, which makes the texts
     * match. The other labels follow the scale rule: all shown at 2.0, otherwise only even hours.
     */
    private void setSideTimeViewVisibility(TimeTableEntry slot) {
        String startString = formatTime(slot.startTime);
        String endString = formatTime(slot.endTime);
        for (int i = 0; i < hourLabels.size(); i++) {
            TextView textView = hourLabels.get(i);
            String hourString = textView.getText().toString();
            if (hourString.equals(startString) || hourString.equals(endString)) {
                textView.setVisibility(GONE);
            } else if (scale == 2.0f) {
                textView.setVisibility(View.VISIBLE);
            } else if (i % 2 == 0) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(GONE);
            }
        }
    }

    /**
     * Whole hours get the same text as the hour labels; other times use TimeOfDay.format with
     * false.
     */
    public static String formatTime(TimeOfDay timeOfDay) {
        return timeOfDay.minute == 0 ? formatHour(timeOfDay.hour) : TimeOfDay.format(timeOfDay, false);
    }

    /**
     * Applies one visibility to the preview box and both of its time labels.
     */
    private void setDrawingViewVisibility(int visibility) {
        if (dragTimeView != null) {
            dragTimeView.setVisibility(visibility);
        }
        if (startTimeView != null) {
            startTimeView.setVisibility(visibility);
        }
        if (endTimeView != null) {
            endTimeView.setVisibility(visibility);
        }
    }

    /**
     * Splits the display width left after the time-label strip evenly among the columns, rounding
     * down: 1080 px minus 200 over 7 gives 125 px. The context must be an Activity, as it is cast
     * to one to reach the display.
     */
    private int getBoxWidth() {
        Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (size.x - timeLabelWidth) / dayCount;
    }

    /**
     * Column boundaries lie at timeLabelWidth + (columnWidth + 1) * i, the extra 1 being the grid
     * line. Returns the first column whose right boundary lies past x, or -1 for x in the label
     * strip or past the last column. With timeLabelWidth 200 and columnWidth 120, x = 330 passes
     * boundary 321 and stops at 442, giving column 1.
     */
    private int getColumn(float x) {
        for (int i = 1; i <= dayCount; i++) {
            int index = timeLabelWidth + (columnWidth + 1) * i;
            int diff = (int) (x - index);
            if (x > timeLabelWidth && diff < 0) {
                return i - 1;
            }
        }
        return -1;
    }

    // Finds the half-hour row under posY; a touch-down takes the time of the previous row
    private TimeOfDay getTimeOfDay(float posY, boolean fromPreviousRow) {
        // Row i ends at cellHeight * (i + 1) + i, counting the 1 px line after each earlier row.
        // Without fromPreviousRow the row's bottom line is used, so y = 30 with 12 px cells, in
        // row 2, gives 01:00 for a drag but 00:30 for a press. From row 48's bottom on (y 636 with
        // 12 px cells) the result is null.
        for (int i = 0; i <= 48; i++) {
            int rowBottom = cellHeight * (i + 1) + i;
            if ((int) (posY - rowBottom) < 0) {
                int totalMinutes;
                if (fromPreviousRow) {
                    totalMinutes = i > 0 ? (i - 1) * 30 : 0;
                } else {
                    totalMinutes = i * 30;
                }
                return new TimeOfDay(totalMinutes / 60, totalMinutes % 60);
            }
        }
        return null;
    }

    /**
     * Entries overlapping targetSlot that aren't EDIT are only hidden and stay in slotViews, so
     * removeSlot or clearDraftSlots can show them again. Overlapping EDIT entries are removed from
     * the grid and the map, but only while targetSlot itself isn't a key; removeSlot passes keys,
     * so there it only hides.
     */
    public final void removeOverlappingViews(TimeTableEntry targetSlot) {
        synchronized (slotViews) {
            // Removals are collected and done after the loop, since removing from the map while
            // iterating its key set would throw ConcurrentModificationException.
            ArrayList<TimeTableEntry> deleteSlots = new ArrayList<>();
            for (TimeTableEntry slot : slotViews.keySet()) {
                if (slot.overlaps(targetSlot)) {
                    if (slot.state != TimeTableEntry.SlotState.EDIT) {
                        View view = slotViews.get(slot);
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                    } else if (!slotViews.containsKey(targetSlot)) {
                        deleteSlots.add(slot);
                    }
                }
            }

            for (TimeTableEntry slot : deleteSlots) {
                View view = slotViews.get(slot);
                gridLayout.removeView(view);
                slotViews.remove(slot);
            }
        }
    }

    /**
     * The label box is two rows tall and starts one row above the hour's line, so vertical
     * centring puts the text on that line. With 12 px cells, hour 3 gets top margin 78 and a box
     * from 78 to 104, whose centre 91 equals timeToY(03:00).
     */
    public final RelativeLayout.LayoutParams getHourLabelParams(int hour) {
        float totalRange = (cellHeight + 1) * (hour * 60 * 1f / 30 + 1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(timeLabelWidth, (cellHeight + 1) * 2);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.setMargins(labelMargin, (int) (totalRange) - (cellHeight + 1), 0, 0);
        return params;
    }

    /**
     * Same box and centring as the hour labels; the top margin timeToY(time) - timeToY(00:00) is
     * one row less than the time's line.
     */
    public final RelativeLayout.LayoutParams getTimeLabelParams(TimeOfDay time) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(timeLabelWidth, (cellHeight + 1) * 2);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        final int topCellY = timeToY(new TimeOfDay(0, 0));
        final int cellTopY = timeToY(time);
        final int yOffset = cellTopY - topCellY;
        params.setMargins(labelMargin, yOffset, 0, 0);
        return params;
    }

    /**
     * Turns the finger position into a new EDIT slot on the pending day. A time at or before
     * limitTime replaces the start, a later one the end, and the other edge keeps its pending
     * value: anchor 10:00 with pending 10:00 to 10:30 and the finger on the row ending at 12:00
     * gives 10:00 to 12:00. The pending slot comes back unchanged when there is no anchor, the
     * finger is below the last row, the result meets a disabled range, or the end passes 24:00.
     */
    public final TimeTableEntry getSlotAt(float nextY) {
        if (limitTime == null) {
            return pendingSlot;
        }
        TimeTableEntry slot;
        int day = pendingSlot.day;
        TimeTableEntry.SlotState state = TimeTableEntry.SlotState.EDIT;
        TimeOfDay nextTime = getTimeOfDay(nextY, false);
        if (nextTime == null) {
            return pendingSlot;
        }

        TimeOfDay startTime = pendingSlot.startTime;
        TimeOfDay endTime = pendingSlot.endTime;
        if (nextTime.isAtOrBefore(limitTime)) {
            startTime = nextTime;
        } else {
            endTime = nextTime;
        }
        slot = new TimeTableEntry(startTime, endTime, day, state);
        if (hasConflict(slot) || 24 < endTime.hour || (24 == endTime.hour && endTime.minute > 0)) {
            return pendingSlot;
        }
        return slot;
    }

    /**
     * The box spans the distance between the slot's two lines less 2 dp and sits 1 dp below the
     * earlier one, staying inside the grid lines; start and end may come in either order. A
     * zero-length slot gets height 0. With 12 px cells, 10:00 to 11:00 spans y 273 to 299. The
     * left margin skips the label strip, each earlier column with its 1 px line, and columnInset.
     */
    public final RelativeLayout.LayoutParams getSlotParams(TimeTableEntry slot) {
        int width = columnWidth - (columnInset * 2);
        TimeOfDay startTime = slot.startTime;
        TimeOfDay endTime = slot.endTime;
        int height = startTime.isSame(endTime) ? 0 : Math.abs(timeToY(endTime) - timeToY(startTime)) - ViewUtils.dp(2f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        TimeOfDay topTime = slot.endTime.isAtOrBefore(slot.startTime) ? slot.endTime : slot.startTime;
        params.topMargin = ViewUtils.dp(1f) + timeToY(topTime);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        final int timeLabelWidth = this.timeLabelWidth;
        final int column = TimeTableEntry.dayToColumn(slot.day, dayCount == 1);
        params.leftMargin = columnInset + timeLabelWidth + (columnWidth + 1) * column;
        return params;
    }

    /**
     * Y of a time's line inside the grid: half hours since midnight plus one row, times the row
     * pitch cellHeight + 1, truncated. 01:30 with 12 px cells gives (3 + 1) * 13 = 52; the extra
     * row is why 00:00 maps to 13, not 0.
     */
    public final int timeToY(TimeOfDay time) {
        final float totalRange = ((time.hour * 60 + time.minute) * 1f / 30 + 1) * (cellHeight + 1);
        return (int) (totalRange);
    }

    /**
     * Only DISABLED entries on the slot's day count. The three tests cover the slot's start
     * falling inside the entry, its end falling inside it, and either end of the entry falling
     * inside the slot.
     */
    public final boolean hasConflict(TimeTableEntry slot) {
        int day = slot.day;
        TimeOfDay slotStart = slot.startTime;
        TimeOfDay slotEnd = slot.endTime;
        for (TimeTableEntry tableEntry : slotViews.keySet()) {
            if (tableEntry.state == TimeTableEntry.SlotState.DISABLED && tableEntry.day == day) {
                TimeOfDay start = tableEntry.startTime;
                TimeOfDay end = tableEntry.endTime;
                if ((slotStart.isAtOrBefore(end) && start.isAtOrBefore(slotStart))
                        || (slotEnd.isAtOrBefore(end) && start.isAtOrBefore(slotEnd))) {
                    return true;
                }
                if (start.isAtOrBefore(slotEnd) && slotStart.isAtOrBefore(start)) {
                    return true;
                }
                if (end.isAtOrBefore(slotEnd) && slotStart.isAtOrBefore(end)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds and registers the view for one entry; isDraw marks a slot drawn on this grid. Drawn
     * ACTIVATED and INACTIVATED entries keep the default border, EDIT always uses the draw border,
     * UNSET only records its day in selectedColumn and adds no view, and any other state gets a
     * DisableTimeView.
     */
    public final void addSlotView(TimeTableEntry slot, boolean isDraw) {
        Context context = getContext();
        RelativeLayout.LayoutParams params = getSlotParams(slot);
        int resId = R.drawable.border_schedule_edit_exist;
        switch (slot.state) {
            case ACTIVATED:
                if (!isDraw) {
                    resId = R.drawable.border_schedule_activated_vertical;
                }
                break;

            case INACTIVATED:
                if (!isDraw) {
                    resId = R.drawable.border_schedule_inactivated_vertical;
                }
                break;

            case EDIT:
                resId = R.drawable.border_schedule_edit_draw;
                break;

            case UNSET:
                selectedColumn = slot.day;
                return;
            default:
                resId = 0;
                break;
        }

        View view;
        if (resId != 0) {
            view = new RelativeLayout(context);
            view.setLayoutParams(params);
            view.setBackground(ContextCompat.getDrawable(context, resId));

            // Drawn slots get a trash icon that removes the slot and then reports it to the
            // listener.
            if (isDraw && slot.state != TimeTableEntry.SlotState.DISABLED) {
                ImageView imageView = new ImageView(context);
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_trash));
                imageView.setColorFilter(Color.WHITE);
                imageView.setOnClickListener(v -> {
                    removeSlot(slot);
                    if (listener != null) {
                        listener.onSlotDeleted(slot);
                    }
                });
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                // In the layout without column picking, the box also shows its range with the
                // earlier time first and puts the icon at the right edge; otherwise the icon is
                // centred.
                if (!isSelectable) {
                    TimeOfDay start, end;
                    if (slot.startTime.isAtOrBefore(slot.endTime)) {
                        start = slot.startTime;
                        end = slot.endTime;
                    } else {
                        start = slot.endTime;
                        end = slot.startTime;
                    }
                    String label = String.format(Locale.getDefault(), "%s ~ %s", TimeOfDay.format(start, false), TimeOfDay.format(end, false));
                    TextView textView = new TextView(context);
                    RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    );
                    textViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    textView.setLayoutParams(textViewLayoutParams);
                    textView.setText(label);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                    textView.setTextColor(Color.WHITE);
                    textView.setTypeface(ViewUtils.typeface(context, label, ViewUtils.FontWeight.REGULAR));
                    textView.setIncludeFontPadding(false);
                    textView.setGravity(Gravity.CENTER);
                    ((RelativeLayout) view).addView(textView);

                    imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    imageParams.setMargins(0, 0, ViewUtils.dp(16f), 0);
                } else {
                    imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                }
                imageView.setLayoutParams(imageParams);
                ((RelativeLayout) view).addView(imageView);
                view.bringToFront();
            }

        } else {
            view = new DisableTimeView(context);
            view.setLayoutParams(params);
            ((DisableTimeView) view).setStrokeWidth(ViewUtils.dp(2f));
        }

        synchronized (slotViews) {
            slotViews.put(slot, view);
        }

        gridLayout.addView(view);
        // Keeps the current-time marker drawn above the new slot.
        currentTimeLayout.bringToFront();
    }

    /**
     * Removes one entry, shows every hidden view again, then re-hides whatever still overlaps a
     * remaining EDIT entry, so only views covered by some draft stay hidden.
     * removeOverlappingViews takes the same lock again, which Java monitors allow.
     */
    public final void removeSlot(TimeTableEntry slot) {
        synchronized (slotViews) {
            View view = slotViews.get(slot);
            gridLayout.removeView(view);
            slotViews.remove(slot);

            for (View view2 : slotViews.values()) {
                if (view2.getVisibility() == View.GONE) {
                    view2.setVisibility(View.VISIBLE);
                }
            }
            ArrayList<TimeTableEntry> existingSlots = new ArrayList<>();
            for (TimeTableEntry slot2 : slotViews.keySet()) {
                if (slot2.state == TimeTableEntry.SlotState.EDIT) {
                    existingSlots.add(slot2);
                }
            }
            for (TimeTableEntry slot2 : existingSlots) {
                removeOverlappingViews(slot2);
            }
        }
    }

    /**
     * Removes every EDIT entry and its view through the iterator so the map can change mid-loop,
     * then shows all hidden views, since no draft remains to cover them.
     */
    public final void clearDraftSlots() {
        synchronized (slotViews) {
            for (Iterator<Map.Entry<TimeTableEntry, View>> iterator = slotViews.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<TimeTableEntry, View> entry = iterator.next();
                TimeTableEntry slot = entry.getKey();
                if (slot.state == TimeTableEntry.SlotState.EDIT) {
                    View view = entry.getValue();
                    gridLayout.removeView(view);
                    iterator.remove();
                }
            }

            for (View view : slotViews.values()) {
                if (view.getVisibility() == View.GONE) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; null turns the callbacks off, since each call site checks for
     * it.
     */
    public void setEventListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks from onGridTouch and the trash icon: onSlotEdited for a tap within an existing
     * entry, onSlotDeleted after the icon removes one, onSlotAdded after a drag commits a valid
     * range, and onColumnTapped with the day for any other tap.
     */
    public interface Listener {
        void onSlotEdited(TimeTableEntry slot);

        void onSlotDeleted(TimeTableEntry slot);

        void onSlotAdded(TimeTableEntry slot);

        void onColumnTapped(int day);
    }
}
