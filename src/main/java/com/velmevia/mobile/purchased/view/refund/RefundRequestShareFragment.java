/*
 * Collects photos for a refund request and controls whether the request button works. The host
 * passes images to setRequestImages, which refreshes the adapter and re-checks the button. Adapter
 * taps go to refundListener for add and remove, or to imageDialog for a preview. The button's
 * activated state is the single gate: updateRequestButton sets it, and the click handler ignores
 * taps while it is off.
 */
package com.velmevia.mobile.purchased.view.refund;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import app.lorvofen.RefundReason;
import refund.ui.RefundImageDetailDialog;
import app.ui.support.DebouncedClickListener;

public class RefundRequestShareFragment extends Fragment {
	public interface RefundShareListener {
		void onAddImage();

		void onRemoveImage(int position);

		void onRequestRefundWithShare();
	}

	public final RefundImageAdapter photoAdapter = new RefundImageAdapter();
	public RefundShareListener refundListener;
	public TextView requestButton;
	public RefundReason refundReason;
	public RefundImageDetailDialog imageDialog;

	/**
	 * Needs requestButton, which is only assigned in onViewCreated. Example: REASON_ETC with no
	 * photos activates the button, while any other reason with zero photos deactivates it.
	 */
	public final void updateRequestButton() {
		boolean buttonEnable;
		if (refundReason == RefundReason.REASON_ETC
				|| refundReason == RefundReason.REASON_NOT_FOUND_LOCATION) {
			// 기타, 발권기 위치 못찾음의 경우 안내문/사진 없이 환불요청이 가능함.
			buttonEnable = true;
		} else {
			buttonEnable = !photoAdapter.images.isEmpty();
		}
		requestButton.setActivated(buttonEnable);
	}

	public final void setRequestImages(java.util.List<String> paths) {
		photoAdapter.setImages(paths);
		updateRequestButton();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_refund_input_request_share, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		photoAdapter.listener = new RefundImageAdapter.Listener() {
			@Override
			public void onAddClick() {
				if (refundListener != null) {
					refundListener.onAddImage();
				}
			}

			@Override
			public void onImageClick(String imageUrl) {
				if (imageDialog != null) {
					imageDialog.imageUrl = imageUrl;
					imageDialog.show(getActivity(), "RefundImageDetailDialog");
				}
			}

			@Override
			public void onImageDelete(int position) {
				if (refundListener != null) {
					refundListener.onRemoveImage(position);
				}
				// Re-checks the button after a delete, so removing the last photo turns it off for
				// reasons that need photos.
				updateRequestButton();
			}
		};

		((RecyclerView) view.findViewById(R.id.rv_refund_input_share_photo_list)).setAdapter(photoAdapter);

		requestButton = view.findViewById(R.id.action_refund_request_share);
		requestButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onDebouncedClick(View v) {
				// Activated is used instead of enabled, so the view still receives taps; this
				// check turns them into no-ops.
				if (!v.isActivated()) {
					return;
				}
				if (refundListener != null) {
					refundListener.onRequestRefundWithShare();
				}
			}
		});
	}
}
