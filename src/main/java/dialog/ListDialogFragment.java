/*
 * Shows a single-choice list popup configured by ListDialogParams from the "dialog_params"
 * argument. onCreate creates the ListAdapter and wires its item clicks to setSelected before
 * reading params, so the adapter exists even when params are missing. onViewCreated copies the
 * param items into the adapter. The confirm button, held in titleView, becomes activated after the
 * first item click. Only then does a click report adapter.selectedPosition to params.listener with
 * true and dismiss.
 */
package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseDialogFragment;
import app.dialog.DialogParams;
import app.dialog.ListDialogParams;
import app.dialog.ListItem;
import app.ui.support.DebouncedClickListener;

import com.velmevia.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 항목 선택 팝업 다이얼로그
 */
public class ListDialogFragment extends BaseDialogFragment {
    //  params: 팝업 파라미터
    public ListDialogParams params;

    //  adapter: 리스트 아답터
    public ListAdapter adapter;

    //  확인 버튼
    public TextView titleView;

    /**
     * 팝업 생성시 파라미터를 ListDialogParams 형태로 전달
     * @param savedInstanceState 저장된 상태 Bundle
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ListAdapter();
        adapter.listener = this::setSelected;

        Bundle bundle = getArguments();
        if (bundle != null) {
            params = bundle.getParcelable("dialog_params");
        }

        if (params == null) {
            dismiss();
            return;
        }

        setCancelable(params.cancelable);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_popup_list, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (params == null) {
            return;
        }

        TextView title = view.findViewById(R.id.tv_popup_list_title);
        title.setText(params.title);

        RecyclerView recyclerView = view.findViewById(R.id.rv_popup_list_item);
        List<ListItem> list = params.getItems();
        // The adapter's list is cleared before refilling, so building the view again does not
        // duplicate items; a null item list leaves it empty.
        ArrayList<ListItem> items = adapter.items;
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);

        titleView = view.findViewById(R.id.action_popup_list_confirm);
        // positiveText is set as is, so a null value shows an empty button.
        titleView.setText(params.positiveText);
        titleView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Clicks before any row is chosen do nothing, so the reported position is always
                // the index of a clicked row.
                if (v.isActivated()) {
                    final DialogParams.DialogListener listener = params.listener;
                    if (listener != null) {
                        Bundle result = new Bundle();
                        result.putInt("list_selected_position", adapter.selectedPosition);
                        listener.onDialogResult(result, true);
                    }

                    dismiss();
                }
            }
        });
    }

    /**
     * Called by the adapter after it stores the position. Activation is one-way, so the button
     * stays enabled once any row has been chosen. Relies on titleView, which onViewCreated sets in
     * the same pass that attaches the adapter.
     */
    private void setSelected(int position) {
        if (position != -1) {
            titleView.setActivated(true);
        }
    }

}
