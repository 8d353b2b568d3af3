/*
 * Shows a list choice as a bottom sheet, built from ListDialogParams read out of the fragment
 * arguments. onCreate reads the params and creates the adapter. onViewCreated fills the title,
 * subtitle, optional select-all header, list, option row and buttons, and copies the starting
 * selection into the adapter. The adapter's selection set is shared state: the header, the rows
 * and the positive button all read or write it. In multi-choice mode each change refreshes the
 * header and the subtitle. Results reach params.listener as a Bundle holding the option row's
 * selected flag and the chosen position or positions.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velmevia.mobile.R;

import feedback.DialogBuilder;
import dialog.DialogClickListener;

import app.common.ViewUtils;
import app.ui.support.DebouncedClickListener;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.base.BaseBottomSheetDialogFragment;

public class ListDialogFragment extends BaseBottomSheetDialogFragment {

    /**
     * Read from the arguments in onCreate. It is null only when the arguments carry no params, and
     * view setup is then skipped.
     */
    public ListDialogParams params;
    /**
     * Created in onCreate, before any view exists, so the header and button listeners set up later
     * can all refer to the same instance.
     */
    public ListAdapter adapter;

    /**
     * Select-all row. Its selected state mirrors whether every position is selected.
     */
    public View headerView;

    /**
     * Option row. Its selected state is sent with each button result under the same key.
     */
    @Nullable
    public View optionView;
    /**
     * Shows params.message at first. In multi-choice mode updateSubTitle replaces it with a
     * summary of the selection.
     */
    @Nullable
    public TextView subTitleView;

    public ListDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new ListAdapter();

        Bundle args = getArguments();
        if (args != null) {
            // Params come only from the arguments, so they are rebuilt from the parcel whenever
            // the fragment is recreated.
            params = args.getParcelable("dialog_params");
        }
        if (params == null) {
            // dismiss() does not stop this lifecycle call, so code below and later callbacks still
            // run with params null; onViewCreated returns at once.
            dismiss();
        }
        // Stored in the base class field. Only listeners of the list type get onDialogDismissed,
        // and nothing is sent when params is null.
        this.dismissListener = () -> {
            if (params != null && params.listener instanceof ListDialogParams.ListDialogListener) {
                ((ListDialogParams.ListDialogListener) params.listener).onDialogDismissed();
            }
        };
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The cast requires the base class to create a BottomSheetDialog.
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
        BottomSheetBehavior<FrameLayout> bottomSheetBehavior = bottomSheetDialog.getBehavior();
        BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Swiping the sheet away hides it. A list listener then gets a null result with
                // positive set to false.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    DialogParams.DialogListener listener = params.listener;
                    if (listener instanceof ListDialogParams.ListDialogListener) {
                        listener.onDialogResult(null, false);
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        };
        // The callback is a new anonymous object each time, so the library's duplicate check only
        // guards against adding the identical instance twice within one call.
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);

        // The sheet opens expanded and skips the collapsed state, so a drag down goes straight to
        // hidden and fires the callback above.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setSkipCollapsed(true);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_default_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (params == null) {
            return;
        }

        TextView tvTitle = view.findViewById(R.id.tv_dialog_list_title);
        final String sTitle = params.title;
        // An empty or null title hides the view instead of leaving a blank line.
        tvTitle.setVisibility(TextUtils.isEmpty(sTitle) ? View.GONE : View.VISIBLE);
        tvTitle.setText(sTitle);

        subTitleView = view.findViewById(R.id.tv_dialog_list_sub_title);
        final String sSubTitle = params.message;
        subTitleView.setVisibility(TextUtils.isEmpty(sSubTitle) ? View.GONE : View.VISIBLE);
        subTitleView.setText(sSubTitle);

        // MIN_VALUE keeps the layout's color. In multi-choice mode updateSubTitle later sets its
        // own color.
        if (params.messageColorRes != Integer.MIN_VALUE) {
            subTitleView.setTextColor(ContextCompat.getColor(view.getContext(), params.messageColorRes));
        }

        headerView = view.findViewById(R.id.layout_dialog_list_header);
        // The header's starting state comes from the params. For example, 5 items with positions
        // {0, 1, 2, 3, 4} start with the header selected.
        if (params.needCheckAll) {
            params.getSelectedPositionsSet();
            final boolean isAllSelected = (params.getItems().size() == params.getSelectedPositionsSet().size());
            headerView.setSelected(isAllSelected);
            headerView.setVisibility(View.VISIBLE);
            headerView.setOnClickListener(v -> {
                // The header selects every row, or clears all when everything is already selected.
                boolean selectAll = !v.isSelected();
                adapter.selectedPositions.clear();
                // The loop condition doubles as the select-all test. When clearing, the loop never
                // runs and the set stays empty.
                for (int i = 0; selectAll && i < adapter.items.size(); i++) {
                    adapter.selectedPositions.add(i);
                }
                if (adapter.selectionListener != null) {
                    adapter.selectionListener.onAllSelectedChanged(selectAll);
                    // This path bypasses toggleSelection, so the listener is called here by hand,
                    // in the same order toggleSelection uses.
                    adapter.selectionListener.onSelectionChanged();
                }
                adapter.notifyDataSetChanged();
            });
        } else {
            headerView.setVisibility(View.GONE);
        }

        RecyclerView rvList = view.findViewById(R.id.rv_dialog_list);
        List<ListItem> items = params.getItems();
        // The mode is set before any bind or toggle, since both read it.
        adapter.multiChoice = params.multiChoice;
        adapter.items.clear();
        if (items != null) {
            // Rows are copied into the adapter's own list, so later changes to the params list do
            // not change what is shown.
            adapter.items.addAll(items);
        }
        adapter.notifyDataSetChanged();
        if (params.multiChoice) {
            // In single-choice mode no listener is installed, so toggles there update only the
            // rows.
            adapter.selectionListener = new ListAdapter.SelectionListener() {
                @Override
                public void onAllSelectedChanged(boolean allSelected) {
                    headerView.setSelected(allSelected);
                }

                @Override
                public void onSelectionChanged() {
                    updateSubTitle();
                }
            };
            HashSet<Integer> positions = params.getSelectedPositionsSet();
            adapter.selectedPositions.clear();
            adapter.selectedPositions.addAll(positions);
            // Copying the set bypasses toggleSelection, so the header state and the subtitle are
            // pushed by hand here.
            if (adapter.selectionListener != null) {
                boolean allSelected = (adapter.items.size() == adapter.selectedPositions.size());
                adapter.selectionListener.onAllSelectedChanged(allSelected);
            }
            adapter.notifyDataSetChanged();
            updateSubTitle();
        } else {
            // Goes through toggleSelection, which leaves exactly selectedPosition in the set. With
            // the default of 0, the first row starts selected.
            adapter.toggleSelection(params.selectedPosition);
        }
        final DialogParams.DialogListener listener = params.listener;
        if (listener instanceof ListDialogParams.ListDialogListener) {
            adapter.listener = (ListDialogParams.ListDialogListener) listener;
        }
        // The adapter is attached only after its items, mode and selection are set.
        rvList.setAdapter(adapter);

        final String option = params.option;
        optionView = view.findViewById(R.id.layout_dialog_list_option);
        optionView.setOnClickListener(new DialogClickListener(0));
        optionView.setVisibility(TextUtils.isEmpty(option) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.tv_dialog_list_option)).setText(option);
        ImageView ivOption = view.findViewById(R.id.iv_dialog_list_option);
        if (params.optionDrawableRes != Integer.MIN_VALUE) {
            ivOption.setImageResource(params.optionDrawableRes);
        }
        ivOption.setVisibility(params.optionDrawableRes == Integer.MIN_VALUE ? View.GONE : View.VISIBLE);

        TextView tvNegative = view.findViewById(R.id.btn_dialog_list_negative);
        // The negative button sends positive set to false with only the option flag. It dismisses
        // whether or not a listener exists.
        tvNegative.setVisibility(params.showNegative ? View.VISIBLE : View.GONE);
        if (params.showNegative) {
            if (!TextUtils.isEmpty(params.negativeText)) {
                tvNegative.setText(params.negativeText);
            }
            tvNegative.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (params.listener != null) {
                        Bundle result = new Bundle();
                        result.putBoolean("dialog_option_selected", optionView.isSelected());
                        params.listener.onDialogResult(result, false);
                    }
                    dismiss();
                }
            });
        }

        TextView tvPositive = view.findViewById(R.id.btn_dialog_list_positive);
        tvPositive.setVisibility(params.showPositive ? View.VISIBLE : View.GONE);
        if (params.showPositive) {
            if (!TextUtils.isEmpty(params.positiveText)) {
                tvPositive.setText(params.positiveText);
            }
            tvPositive.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    Bundle result = new Bundle();
                    result.putBoolean("dialog_option_selected", optionView.isSelected());
                    // If an error message is set, an empty selection shows that message and keeps
                    // the dialog open. Without one, an empty list is sent.
                    if (params.multiChoice) {
                        ArrayList<Integer> selectedPos = new ArrayList<>(adapter.selectedPositions);
                        if (!TextUtils.isEmpty(params.errorMessage) && selectedPos.isEmpty()) {
                            DialogBuilder.showMessage(getActivity(), params.errorMessage);
                            return;
                        }
                        // Positions come from a HashSet, so their order in the result is not
                        // guaranteed to be sorted.
                        result.putIntegerArrayList("list_selected_positions", new ArrayList<>(adapter.selectedPositions));
                    } else {
                        ArrayList<Integer> selectedPos = new ArrayList<>(adapter.selectedPositions);
                        // Single choice sends the one position held in the set, e.g. 2 after the
                        // user taps the third row.
                        result.putInt("list_selected_position", selectedPos.get(0));
                    }
                    if (params.listener != null) {
                        params.listener.onDialogResult(result, true);
                    }
                    // The result is delivered before dismissal, so the listener runs while the
                    // dialog is still shown.
                    dismiss();
                }
            });
        }

        // Measured at the screen width with an unbounded height; if the content is taller than
        // 60% of the screen, e.g. 1300 of 2000 px, the view is stretched to the full screen
        // height.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int softHeight = view.getMeasuredHeight();
        final int hardHeight = ViewUtils.getScreenHeight();
        if (softHeight > hardHeight * 0.6) {
            view.setMinimumHeight(hardHeight);
        }
    }

    /**
     * Builds the subtitle from the selection, in list order because positions are sorted first.
     * With nothing selected it shows params.message in the caution color, and with everything
     * selected a fixed label. Otherwise it shows up to three titles joined by commas, plus a
     * suffix with the total count when more are selected. For example, rows 4, 0, 2, 7 and 9
     * selected out of 12 give the titles of rows 0, 2 and 4, then the suffix with 5.
     */
    public final void updateSubTitle() {
        ArrayList<ListItem> checkedData = new ArrayList<ListItem>();
        ArrayList<Integer> positions = new ArrayList<Integer>(adapter.selectedPositions);
        Collections.sort(positions);
        for (final int position : positions) {
            // Each stored position must be a valid index into the adapter's items.
            checkedData.add(adapter.items.get(position));
        }
        List<ListItem> selectedItems = new ArrayList<ListItem>(checkedData);

        String subTitle;
        int colorResId;

        if (selectedItems.isEmpty()) {
            subTitle = params.message;
            colorResId = R.color.caution;
        } else if (selectedItems.size() == params.getItems().size()) {
            subTitle = "전체보기";
            colorResId = R.color.text090;
        } else {
            StringBuilder sb = new StringBuilder();
            int count = 0;
            for (ListItem item : selectedItems) {
                // Null items are skipped and do not count toward the three titles.
                if (item == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(item.title);
                count++;
                // Stops after the third title. The suffix carries the full selection size, nulls
                // included.
                if (count >= 3) {
                    if (selectedItems.size() > count) {
                        sb.append(" 포함 ").append(selectedItems.size()).append("개");
                    }
                    break;
                }
            }
            subTitle = sb.toString();
            colorResId = R.color.text090;
        }

        // The view may not exist yet and the context is null once the fragment is detached, so
        // each is checked.
        if (subTitleView != null) {
            subTitleView.setText(subTitle);
            Context context = getContext();
            if (context != null) {
                subTitleView.setTextColor(ContextCompat.getColor(context, colorResId));
            }
        }
    }
}
