/*
 * Shows tickets in a RecyclerView with three row kinds: active, history and auto-pay parking.
 * updateTickets stores incoming lists in ticketsByType under key 1 or 2, depending on mode and
 * tab, and then calls applyFilter. applyFilter merges both buckets, keeps the items matching the
 * current filter and refills tickets, the one list that all binding and clicks read. In RECEIPT
 * mode, row taps record selected positions in selectedByType under the same two keys. applyFilter
 * moves those positions onto the rebuilt list. Active auto-pay rows register gradient animators in
 * a shared list that cancelAnimators stops and clears.
 */
package app.ticket;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import formatting.AmountFormat;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.common.ViewUtils;
import app.lorvofen.AutoPayStatus;
import app.lorvofen.LorvoFenStatus;
import app.lorvofen.RefundItemViewModel;
import app.lorvofen.RequestType;
import app.lorvofen.ShareTicketStatus;
import app.lorvofen.TicketFilter;
import app.lorvofen.TicketItemViewModel;
import app.lorvofen.TicketListType;
import app.ui.support.DebouncedClickListener;
import codes.ServerTypeCodes;

/**
 * Every field is public, and the holders and TicketClickListener read and change them directly.
 */
public final class TicketListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // region ViewHolder 선언

    public abstract class TicketViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views shared by the active and history layouts; both layouts must contain each id looked
         * up below, or binding fails on a null view.
         */
        public final TextView parkingLotName;
        public final TextView carNumLabel;

        public final TextView statusFlag;
        public final TextView usageDate;
        public final TextView usageTitle;

        // 영수증
        public final ImageView receiptCheck;

        // 현장 환불
        public final View onSiteFlagContainer;
        public final TextView onSiteFlagText;

        public TicketViewHolder(View itemView) {
            super(itemView);
            parkingLotName = itemView.findViewById(R.id.tv_item_ticket_parkinglot_name);
            carNumLabel = itemView.findViewById(R.id.tv_item_ticket_car_num);
            statusFlag = itemView.findViewById(R.id.tv_item_ticket_status_flag);
            usageDate = itemView.findViewById(R.id.tv_item_ticket_usage_date);
            usageTitle = itemView.findViewById(R.id.tv_item_ticket_usage_title);

            receiptCheck = itemView.findViewById(R.id.cb_item_ticket_receipt);

            onSiteFlagContainer = itemView.findViewById(R.id.lo_item_ticket_on_site_flag_container);
            onSiteFlagText = itemView.findViewById(R.id.tv_item_ticket_on_site_flag);
        }

        /**
         * Binds the views both row kinds share. Subclasses call this first and then repeat the
         * null check, because the early return here only leaves this method.
         */
        public void bind(@Nullable TicketItemViewModel item) {
            if (item == null) return;

            // The receipt checkbox shows only under the RECEIPT filter, which is also when a tap
            // toggles selection instead of opening the ticket.
            final int visibility = filter == TicketFilter.RECEIPT ? View.VISIBLE : View.GONE;
            receiptCheck.setVisibility(visibility);
            parkingLotName.setText(item.parkinglotName);
            parkingLotName.setTypeface(ViewUtils.getTypeface(itemView.getContext(), item.parkinglotName, ViewUtils.FontWeight.REGULAR));
            carNumLabel.setText(item.carNum);
            usageTitle.setText(item.ticketName);
            usageTitle.setTypeface(ViewUtils.getTypeface(itemView.getContext(), item.ticketName, ViewUtils.FontWeight.REGULAR));
            usageDate.setText(item.usageDate);

            final LorvoFenStatus status = item.ticketStatus;
            // The label and colour come from the primary refund first; whichever of the two is
            // still unset then falls back to the ticket status.
            final RefundItemViewModel refund = item.findPrimaryRefund();

            Integer refundStatusRes = null;
            Integer refundColorRes = null;
            if (refund != null) {
                // Maps the refund status ordinal to a label, e.g. ordinal 3 gives the transfer
                // label; ordinals outside 0 to 6 leave it null so the status label is used.
                switch (ServerTypeCodes.ordinal(refund.requestStatus)) {
                    case 0 -> refundStatusRes = R.string.ticket_refund_status_requested;
                    case 1, 3, 4 -> refundStatusRes = R.string.ticket_refund_status_transfer;
                    case 2 -> refundStatusRes = R.string.ticket_refund_status_completed;
                    case 5 -> refundStatusRes = R.string.ticket_refund_status_closed;
                    case 6 -> refundStatusRes = R.string.ticket_refund_status_waiting_for_retry;
                }
                // A refund colour is set only together with a refund label, so an unmapped refund
                // hands both label and colour to the ticket status.
                refundColorRes = refundStatusRes != null ? R.color.caution : null;
            }
            // A resource value of Integer.MIN_VALUE is treated as absent and skipped, here and in
            // the colour checks below.
            if (refundStatusRes == null && status != null && status.getTitleRes() > Integer.MIN_VALUE) {
                refundStatusRes = status.getTitleRes();
            }
            if (refundColorRes == null && status != null && status.getTextColorRes() > Integer.MIN_VALUE) {
                refundColorRes = status.getTextColorRes();
            }

            if (refundStatusRes != null) {
                statusFlag.setText(refundStatusRes);
                statusFlag.setVisibility(View.VISIBLE);
                if (refundColorRes != null) {
                    statusFlag.setTextColor(androidx.core.content.ContextCompat.getColor(itemView.getContext(), refundColorRes));
                }
            } else {
                statusFlag.setVisibility(View.GONE);
            }

            // 현장 환불 태그 설정
            final List<RefundItemViewModel> filteredList = new ArrayList<>();

            // Collects the on-site-paid refunds: exactly one gives a status-specific tag, and two
            // or more give the single over-once tag.
            for (final RefundItemViewModel refundEntity : item.refunds) {
                if (refundEntity.requestType == RequestType.ON_SITE_PAID) {
                    filteredList.add(refundEntity);
                }
            }

            Integer onSiteRefundStatusResId = null;

            if (!filteredList.isEmpty()) {
                if (filteredList.size() == 1) {
                    RefundItemViewModel onSiteRefund = filteredList.get(0);

                    if (onSiteRefund != null) {
                        // Uses the same ordinal grouping as the refund label above, with the
                        // on-site strings; unmapped ordinals leave no tag text.
                        switch (ServerTypeCodes.ordinal(onSiteRefund.requestStatus)) {
                            case 0:
                                onSiteRefundStatusResId = R.string.on_site_refund_status_requested;
                                break;
                            case 1:
                            case 3:
                            case 4:
                                onSiteRefundStatusResId = R.string.on_site_refund_status_received;
                                break;
                            case 2:
                                onSiteRefundStatusResId = R.string.on_site_refund_status_complete;
                                break;
                            case 5:
                                onSiteRefundStatusResId = R.string.on_site_refund_status_closed;
                                break;
                            case 6:
                                onSiteRefundStatusResId = R.string.on_site_refund_status_waiting_for_retry;
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    onSiteRefundStatusResId = R.string.on_site_refund_status_over_once;
                }
            }

            // When no tag applies, the text is left as it is; each subclass decides whether the
            // tag area is shown.
            if (onSiteRefundStatusResId != null) {
                onSiteFlagText.setText(onSiteRefundStatusResId);
            }

            // 클릭 리스너 설정
            itemView.setSelected(collectSelectedPositions(TicketListAdapter.this).contains(getBindingAdapterPosition()));
            // A new listener is attached on every bind. It reads the position at click time, so it
            // follows the row even after items move.
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public final void onDebouncedClick(final View v) {
                    final int currentPos = TicketViewHolder.this.getBindingAdapterPosition();
                    final TicketListAdapter adapter = TicketListAdapter.this;

                    // NO_POSITION means the row was removed or is waiting for layout, and the tap
                    // is then ignored.
                    if (currentPos != RecyclerView.NO_POSITION && adapter.tickets.size() > currentPos) {
                        if (adapter.filter == TicketFilter.RECEIPT) {
                            // The view's selected state is flipped first, and the flipped value
                            // becomes the new checked state stored for the bucket.
                            v.setSelected(!v.isSelected());
                            final boolean checked = v.isSelected();

                            final TicketItemViewModel debouncedItem = adapter.tickets.size() > currentPos
                                    ? adapter.tickets.get(currentPos)
                                    : null;
                            if (debouncedItem != null) {
                               // Auto-pay statuses are recorded under key 2 and every other status
                               // under key 1, the keys that collectSelectedPositions and
                               // getSelectedIds read.
                               final int selectedType = debouncedItem.ticketStatus instanceof AutoPayStatus
                                       ? 2
                                       : 1;

                               adapter.setSelectedAt(currentPos, selectedType, checked);
                            }
                            
                            if (adapter.listener != null) {
                                // Reports the number of distinct positions across both keys. For
                                // example, {0, 2} under key 1 and {2} under key 2 give a count of
                                // 2.
                                adapter.listener.onSelectionChanged(collectSelectedPositions(adapter).size());
                            }

                        } else {
                            if (adapter.listener != null) {
                                adapter.listener.onItemClicked(adapter.tickets.get(currentPos));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Active row: adds a status bar, an icon and an auto-pay logo, and runs a gradient animation
     * on the bar while the status is an auto-pay status.
     */
    public final class ActiveViewHolder extends TicketViewHolder {
        public final View statusBar;
        public final ImageView statusIcon;
        public final ImageView autoPayLogo;
        /**
         * Kept per holder so that a later bind to a non-auto-pay ticket can cancel the gradient it
         * started.
         */
        @Nullable
        public ValueAnimator animator;

        public ActiveViewHolder(@NonNull View itemView) {
            super(itemView);
            statusBar = itemView.findViewById(R.id.view_item_ticket_status_bar);
            statusIcon = itemView.findViewById(R.id.iv_item_ticket_status_icon);
            autoPayLogo = itemView.findViewById(R.id.iv_item_ticket_auto_pay_logo);
        }

        @Override
        public final void bind(TicketItemViewModel item) {
            super.bind(item);

            if (item == null) return;

            final LorvoFenStatus status = item.ticketStatus;
            // ticketStatus must be non-null for active rows, since it is used here without the
            // check the base bind makes.
            statusBar.setVisibility(status.getPaymentVisibility());
            statusIcon.setVisibility(status.getDetailVisibility());

            if (status.getBackgroundColorRes() > Integer.MIN_VALUE) {
                statusIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(itemView.getContext(), status.getBackgroundColorRes()));
            }
            if (status instanceof AutoPayStatus) {
                // A running animator is kept so that rebinding does not stack gradients; a new one
                // is started and registered for cancelAnimators.
                if (animator == null || !animator.isRunning()) {
                    animator = ViewUtils.createGradientAnimator(statusBar, GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                            R.color.gradient2_1,
                            R.color.gradient2_2,
                            R.color.gradient2_3,
                            R.color.gradient2_4,
                            R.color.gradient2_5
                    });
                    animator.start();

                    // The shared list is guarded by its own monitor, the same lock that
                    // cancelAnimators takes.
                    synchronized (animators) {
                        animators.add(animator);
                    }
                }
                // Auto-pay rows show the logo in place of the usage title, and other rows swap
                // them back.
                autoPayLogo.setVisibility(View.VISIBLE);
                usageTitle.setVisibility(View.GONE);
            } else {
                if (animator != null) {
                    // The cancelled animator is also removed from the adapter's list.
                    animator.cancel();
                    synchronized (animators) {
                        animators.remove(animator);
                    }
                }
                // Only share-ticket statuses consult a refund for the bar colour; every other
                // status uses its own background colour.
                final RefundItemViewModel refund = status instanceof ShareTicketStatus
                        ? item.findPrimaryRefund()
                        : null;
                final int statusBarColor;
                if (refund != null) {
                    // Any raw requestStatus other than 6 paints the bar in the caution colour, and
                    // 6 keeps the status colour.
                    statusBarColor = refund.requestStatus != 6
                            ? R.color.caution
                            : status.getBackgroundColorRes();
                } else {
                    statusBarColor = status.getBackgroundColorRes();
                }
                if (statusBarColor > Integer.MIN_VALUE) {
                    statusBar.setBackgroundColor(androidx.core.content.ContextCompat.getColor(itemView.getContext(), statusBarColor));
                }
                autoPayLogo.setVisibility(View.GONE);
                usageTitle.setVisibility(View.VISIBLE);
            }

            // 현장 환불
            boolean isOnSite = false;
            // The on-site tag container is shown when at least one refund was paid on site.
            for (RefundItemViewModel refund : item.refunds) {
                if (refund.requestType == RequestType.ON_SITE_PAID) {
                    isOnSite = true;
                    break;
                }
            }
            ViewUtils.setVisibleIf(onSiteFlagContainer, isOnSite);
        }
    }

    /**
     * History row: adds the total price. It always keeps the tag container visible, recolouring it
     * and toggling only the tag text.
     */
    public final class HistoryViewHolder extends TicketViewHolder {
        public final TextView priceText;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            priceText = itemView.findViewById(R.id.tv_item_ticket_price);
        }

        @Override
        public final void bind(TicketItemViewModel item) {
            super.bind(item);
            if (item == null) return;

            priceText.setText(AmountFormat.priceText(item.totalPrice));

            // 현장 환불
            boolean isOnSite = false;
            for (RefundItemViewModel refund : item.refunds) {
                if (refund.requestType == RequestType.ON_SITE_PAID) {
                    isOnSite = true;
                    break;
                }
            }

            // 현장 환불 태그 및 배경 색상 설정
            int backgroundResId = isOnSite ? R.color.bg020_op_60 : R.color.bg010;
            // The on-site state picks between two background colours for the container.
            onSiteFlagContainer.setBackgroundResource(backgroundResId);

            // 현장 환불 플래그 가시성 설정
            ViewUtils.setVisibleIf(onSiteFlagText, isOnSite);
        }
    }

    /**
     * Auto-pay parking row that shows only the car number; it does not extend TicketViewHolder, so
     * none of the shared binding or selection applies.
     */
    public final class AutoPayViewHolder extends RecyclerView.ViewHolder {
        public final TextView carNumText;

        public AutoPayViewHolder(View itemView) {
            super(itemView);
            carNumText = itemView.findViewById(R.id.tv_item_ticket_car_num);
        }

        /**
         * Lets TicketClickListener, a separate top-level class, reach this inner holder's
         * enclosing adapter.
         */
        public TicketListAdapter getOwnerAdapter() {
            return TicketListAdapter.this;
        }
    }

    // endregion

    // region 멤버 변수

    public final TicketListType mode;  // 어댑터가 표시할 탭(활성/기록)
    /**
     * Collects every gradient animator started by active rows; all access synchronizes on this
     * list.
     */
    public final ArrayList<ValueAnimator> animators = new ArrayList<>();

    // (UI 표시 데이터) “실제 RecyclerView에 바인딩되는 리스트”
    public final ArrayList<TicketItemViewModel> tickets = new ArrayList<>();

    // (탭 원본 데이터) 각 타입별 “원본 리스트” (필터 시 복원/재계산용)
    //   - 키 1: 일반 티켓, 키 2: 자동결제 티켓
    public final SparseArray<List<TicketItemViewModel>> ticketsByType = new SparseArray<>();

    // (RECEIPT 모드 선택 상태) 타입별 클릭된 위치 집합
    public final SparseArray<Set<Integer>> selectedByType = new SparseArray<>();

    /**
     * Receives item taps and selection counts; each call is skipped while this is null.
     */
    @Nullable
    public ActionListener listener;
    /**
     * Read by applyFilter and at bind and click time; a new value changes the visible list only
     * once applyFilter runs.
     */
    public TicketFilter filter = TicketFilter.ALL;

    // endregion

    public interface ActionListener {
        void onItemClicked(TicketItemViewModel item);
        /**
         * Called after each RECEIPT-mode toggle with the number of distinct selected positions.
         */
        void onSelectionChanged(int selectionCount);
    }

    public TicketListAdapter(TicketListType mode) {
        this.mode = mode;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View types 3 and 2 pick the auto-pay and history rows; 1, 0 and any other value fall to
        // the active layout.
        switch (viewType) {
            default: {
                final View itemView = inflater.inflate(R.layout.item_ticket_active_list, parent, false);
                return new ActiveViewHolder(itemView);
            }
            case 3: {
                final View autoPayView = inflater.inflate(R.layout.item_ticket_autopay_parking_list, parent, false);
                return new AutoPayViewHolder(autoPayView);
            }
            case 2: {
                final View itemView = inflater.inflate(R.layout.item_ticket_history_list, parent, false);
                return new HistoryViewHolder(itemView);
            }
        }
    }

    // 뷰 타입: 1 활성, 2 기록, 3 자동결제 주차, 그 외 0
    @Override
    public int getItemViewType(int position) {
        // Positions past the list and modes other than ACTIVE or HISTORY return 0, which
        // onCreateViewHolder treats as an active row.
        if (tickets.size() > position) {
            final TicketItemViewModel item = tickets.get(position);
            if (mode == TicketListType.ACTIVE) {
                // In ACTIVE mode only AUTO_PAY_PARKING uses the auto-pay row, and every other
                // status uses the active row.
                return item.ticketStatus == AutoPayStatus.AUTO_PAY_PARKING
                        ? 3
                        : 1;
            } else if (mode == TicketListType.HISTORY) {
                return 2;
            }
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // In-range positions use the item's hashCode widened to long; positions past the end get
        // distinct negative ids, e.g. position 5 gives -6.
        return tickets.size() > position
                ? tickets.get(position).hashCode()
                : -1 - position;
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Out-of-range positions leave the holder as it was.
        if (tickets.size() > position) {
            final TicketItemViewModel item = tickets.size() > position ? tickets.get(position) : null;
            if (holder instanceof ActiveViewHolder) {
                ((ActiveViewHolder) holder).bind(item);
            } else if (holder instanceof HistoryViewHolder) {
                ((HistoryViewHolder) holder).bind(item);
            } else if (holder instanceof AutoPayViewHolder) {
                final AutoPayViewHolder autoHolder = (AutoPayViewHolder) holder;
                if (item != null) {
                    autoHolder.carNumText.setText(item.carNum);
                    // This row always opens the ticket, even under the RECEIPT filter, because
                    // TicketClickListener never checks the filter.
                    autoHolder.itemView.setOnClickListener(new TicketClickListener((AutoPayViewHolder) holder));
                }
            }
        }
    }

    /**
     * Appends incoming to an existing bucket and returns whether that bucket existed. A missing
     * bucket returns false without being created, so the caller must store the list. Null or empty
     * input changes nothing but still returns true.
     */
    public boolean appendToBucket(int bucketType, @Nullable ArrayList<TicketItemViewModel> incoming) {
        final List<TicketItemViewModel> bucket = ticketsByType.get(bucketType);
        if (bucket == null) return false;

        if (incoming != null && !incoming.isEmpty()) {
            bucket.addAll(incoming);
            ticketsByType.put(bucketType, bucket);
        }

        return true;
    }

    /**
     * Selecting creates the set for the key on demand. Deselecting under a key with no set stores
     * null, which applyFilter and the readers treat as empty.
     */
    public void setSelectedAt(int position, int bucketType, boolean isSelected) {
        Set<Integer> selections = selectedByType.get(bucketType);
        if (isSelected) {
            if (selections == null) selections = new HashSet<>();
            selections.add(position);
        } else if (selections != null) {
            selections.remove(position);
        }
        selectedByType.put(bucketType, selections);
    }

    /**
     * Returns a new list with bucket 2 first; for example, 2=[A,B] and 1=[C] give [A,B,C], and a
     * missing bucket adds nothing.
     */
    public ArrayList<TicketItemViewModel> getAllTickets() {
        final List<TicketItemViewModel> mixedList = ticketsByType.get(2);
        final List<TicketItemViewModel> historyList = ticketsByType.get(1);

        final ArrayList<TicketItemViewModel> all = new ArrayList<>();
        if (mixedList != null) {
            all.addAll(mixedList);
        }
        if (historyList != null) {
            all.addAll(historyList);
        }
        return all;
    }

    /**
     * Returns a fresh union of both keys' positions. Both refer to the same tickets list, so a
     * position present under both keys counts once.
     */
    @NonNull
    public static HashSet<Integer> collectSelectedPositions(TicketListAdapter adapter) {
        final Set<Integer> autoSel = adapter.selectedByType.get(2);
        final Set<Integer> activeSel = adapter.selectedByType.get(1);
        final HashSet<Integer> all = new HashSet<>();

        if (autoSel != null) {
            all.addAll(autoSel);
        }
        if (activeSel != null) {
            all.addAll(activeSel);
        }

        return all;
    }

    /**
     * Positions refer to the current filtered list. applyFilter moves them to follow their items
     * after the filter or data changes.
     */
    public ArrayList<Long> getSelectedIds(int tab) {
        final ArrayList<Long> ids = new ArrayList<>();
        final Set<Integer> selections = selectedByType.get(tab);
        if (selections == null || selections.isEmpty()) {
            return ids;
        }

        // Positions past the current list are skipped instead of failing.
        for (int pos : selections) {
            final TicketItemViewModel item = tickets.size() > pos ? tickets.get(pos) : null;
            if (item == null) {
                continue;
            }
            // Key 1 yields paymentSeq and key 2 yields seq; selections under any other key add
            // nothing.
            if (tab == 1) {
                ids.add(item.paymentSeq);
            } else if (tab == 2) {
                ids.add(item.seq);
            }
        }

        return ids;
    }

    /**
     * The list passed in may become a bucket itself, so later appends to that bucket also grow the
     * caller's list object.
     */
    public void updateTickets(int tab, List<TicketItemViewModel> incoming) {
        // 모드의 순서값(0, 1)에 따라 버킷 갱신
        switch (mode.ordinal()) {
            // In the mode with ordinal 0, tab 1 appends to an existing bucket 1; a missing bucket
            // 1, or any other tab, stores incoming under key tab.
            case 0:
                // The cast requires an ArrayList whenever it runs; any other List type throws
                // ClassCastException.
                if (tab == 1 && appendToBucket(1, (ArrayList<TicketItemViewModel>) incoming)) {
                    break;
                }
                ticketsByType.put(tab, incoming);
                break;
            // In the mode with ordinal 1, only one bucket survives. Tab 2 drops bucket 1 and
            // appends to or creates bucket 2. Any other tab drops bucket 2 and appends to bucket
            // 1, or stores under key tab if bucket 1 is missing.
            case 1:
                if (tab == 2) {
                    ticketsByType.remove(1);

                    if (!appendToBucket(2, (ArrayList<TicketItemViewModel>) incoming)) {
                        ticketsByType.put(tab, incoming);
                    }
                } else {
                    ticketsByType.remove(2);

                    if (!appendToBucket(1, (ArrayList<TicketItemViewModel>) incoming)) {
                        ticketsByType.put(tab, incoming);
                    }
                }

                break;
        }

        // Other mode ordinals change no bucket but still refilter.
        applyFilter();
    }

    /**
     * Rebuilds tickets from both buckets. With ALL everything is kept, otherwise each status's
     * matchesFilter decides. The full dataset change drops item animations, and selected positions
     * are moved to follow their items.
     */
    public void applyFilter() {
        final ArrayList<TicketItemViewModel> all = getAllTickets();
        final ArrayList<TicketItemViewModel> filtered = new ArrayList<>();

        // Selected positions are turned back into items while tickets still holds the old list;
        // after the rebuild they would point at different rows.
        final SparseArray<List<TicketItemViewModel>> selectedItems = new SparseArray<>();
        for (int i = 0; i < selectedByType.size(); i++) {
            final Set<Integer> positions = selectedByType.valueAt(i);
            final List<TicketItemViewModel> items = new ArrayList<>();
            if (positions != null) {
                for (int pos : positions) {
                    // Positions outside the old list are dropped, so their selection is lost.
                    if (pos >= 0 && pos < tickets.size()) {
                        items.add(tickets.get(pos));
                    }
                }
            }
            selectedItems.put(selectedByType.keyAt(i), items);
        }

        if (filter == TicketFilter.ALL) {
            filtered.addAll(all);
        } else {
            for (TicketItemViewModel item : all) {
                // An item is kept when its status's isRefundableBy(filter) returns true, so every
                // ticketStatus must be non-null under a non-ALL filter.
                if (item.ticketStatus.isRefundableBy(filter)) {
                    filtered.add(item);
                }
            }
        }

        // The same list object is refilled in place because the field is final and both holders
        // and TicketClickListener read it.
        tickets.clear();
        tickets.addAll(filtered);

        selectedByType.clear();
        for (int i = 0; i < selectedItems.size(); i++) {
            final Set<Integer> positions = new HashSet<>();
            for (TicketItemViewModel item : selectedItems.valueAt(i)) {
                // A reload builds new rows, so a selection follows its ticket by seq and paymentSeq.
                for (int pos = 0; pos < tickets.size(); pos++) {
                    // For example, a ticket selected at position 4 that lands at position 1 is
                    // re-selected at 1; one absent from the new list loses its selection.
                    if (tickets.get(pos).seq == item.seq && tickets.get(pos).paymentSeq == item.paymentSeq) {
                        positions.add(pos);
                        // Only the first matching row is selected, even if several share the same
                        // seq and paymentSeq.
                        break;
                    }
                }
            }
            selectedByType.put(selectedItems.keyAt(i), positions);
        }
        notifyDataSetChanged();
    }

    /**
     * Stops every running gradient animator and empties the list. A cancelled animator is no
     * longer running, so the next bind of an auto-pay row starts a new one.
     */
    public void cancelAnimators() {
        synchronized (animators) {
            for (ValueAnimator animator : animators) {
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }
            }
            animators.clear();
        }
    }

}
