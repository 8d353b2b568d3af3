/*
 * Lets the user choose between a ticket refund and an on-site refund, each offered only when its
 * argument flag is set. onCreate reads the flags. onViewCreated binds the views, shows each
 * option's explanatory text only when that option is unavailable, and attaches click handlers only
 * to available options. Each option's selection lives in its button's activated state.
 * updateChoiceStyles reads those states, reports the chosen RequestType to typeListener, restyles
 * both options and enables the next button, which forwards to typeListener.showNextStep.
 */
package com.velmevia.mobile.purchased.view.refund;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velmevia.mobile.R;
import app.common.ViewUtils;
import profile.ProfileClickListener;
import app.lorvofen.RequestType;
import app.cymerio.ClickDispatcher;
import app.ui.support.DebouncedClickListener;

public class RefundTypeChoiceFragment extends Fragment {
	public static final int DEFAULT_CHOICE = 0;

	public interface RefundTypeListener {
		void selectType(RequestType requestType);

		void showNextStep();
	}

	public RefundTypeListener typeListener;
	public View ticketRefundButton;
	public View onSiteRefundButton;
	public TextView ticketRefundTitle;
	public TextView onSiteRefundTitle;
	public View nextButton;
	public boolean ticketRefundable;
	public boolean onSiteRefundable;
	public View onSiteNoticeView;

	/**
	 * Returns early until onViewCreated has bound both buttons. If both buttons are activated, the
	 * ticket option wins and DAILY is reported. If neither is activated, nothing is reported, but
	 * styling and the next button still update.
	 */
	public final void updateChoiceStyles() {
		if (ticketRefundButton == null || onSiteRefundButton == null) {
			return;
		}

		boolean ticketRefundSelect = ticketRefundButton.isActivated();
		boolean onSiteRefundSelect = onSiteRefundButton.isActivated();
		if (typeListener != null) {
			RequestType requestType = null;
			if (ticketRefundSelect) {
				requestType = RequestType.DAILY;
			} else if (onSiteRefundSelect) {
				requestType = RequestType.ON_SITE_PAID;
			}
			if (requestType != null) {
			    typeListener.selectType(requestType);
			}
		}

		int ticketRefundButtonBackgroundRes, ticketRefundTitleColorRes, onSiteRefundButtonBackgroundRes, onSiteRefundTitleColorRes;
		ViewUtils.FontWeight ticketRefundTitleFontWeight;
		ViewUtils.FontWeight onSiteRefundTitleFontWeight;

		// Each option has three styles. Available and selected gets the main050 border with medium
		// text090. Available but unselected gets the border030 outline with regular text090.
		// Unavailable gets the dimmed bg020 box with regular text070, whatever its activated
		// state.
		if (ticketRefundable) {
			if (ticketRefundSelect) {
				ticketRefundButtonBackgroundRes = R.drawable.box_tp_radius_6dp_border_main050_1dp;
				ticketRefundTitleColorRes = R.color.text090;
				ticketRefundTitleFontWeight = ViewUtils.FontWeight.MEDIUM;
			} else {
				ticketRefundButtonBackgroundRes = R.drawable.box_tp_radius_6dp_border_border030_1dp;
				ticketRefundTitleColorRes = R.color.text090;
				ticketRefundTitleFontWeight = ViewUtils.FontWeight.REGULAR;
			}
		} else {
			ticketRefundButtonBackgroundRes = R.drawable.box_bg020_op60_radius_6dp;
			ticketRefundTitleColorRes = R.color.text070;
			ticketRefundTitleFontWeight = ViewUtils.FontWeight.REGULAR;
		}

		ticketRefundButton.setBackgroundResource(ticketRefundButtonBackgroundRes);
		FragmentActivity activity = getActivity();
		// Text colour needs a Context, so it is skipped while detached; the typeface call below
		// still runs.
		if (activity != null) {
			ticketRefundTitle.setTextColor(ContextCompat.getColor(activity, ticketRefundTitleColorRes));
		}
		ticketRefundTitle.setTypeface(ViewUtils.getTypeface(getActivity(), ticketRefundTitleFontWeight, true));

		if (onSiteRefundable) {
			if (onSiteRefundSelect) {
				onSiteRefundButtonBackgroundRes = R.drawable.box_tp_radius_6dp_border_main050_1dp;
				onSiteRefundTitleColorRes = R.color.text090;
				onSiteRefundTitleFontWeight = ViewUtils.FontWeight.MEDIUM;
			} else {
				onSiteRefundButtonBackgroundRes = R.drawable.box_tp_radius_6dp_border_border030_1dp;
				onSiteRefundTitleColorRes = R.color.text090;
				onSiteRefundTitleFontWeight = ViewUtils.FontWeight.REGULAR;
			}
		} else {
			onSiteRefundButtonBackgroundRes = R.drawable.box_bg020_op60_radius_6dp;
			onSiteRefundTitleColorRes = R.color.text070;
			onSiteRefundTitleFontWeight = ViewUtils.FontWeight.REGULAR;
		}

		// The on-site notice is shown exactly while the on-site option is selected.
		ViewUtils.setVisible(onSiteNoticeView, onSiteRefundSelect);

		onSiteRefundButton.setBackgroundResource(onSiteRefundButtonBackgroundRes);
		if (activity != null) {
			onSiteRefundTitle.setTextColor(ContextCompat.getColor(activity, onSiteRefundTitleColorRes));
		}
		onSiteRefundTitle.setTypeface(ViewUtils.getTypeface(getActivity(), onSiteRefundTitleFontWeight, true));

		// Next is enabled only while an option is selected; with nothing selected it stays
		// disabled.
		ViewUtils.setEnabled(nextButton, ticketRefundSelect || onSiteRefundSelect);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Missing arguments or keys leave both flags false, so both options are styled as
		// unavailable and get no click handler.
		if (args != null) {
			ticketRefundable = args.getBoolean("isTicketRefundable");
			onSiteRefundable = args.getBoolean("isOnSiteRefundable");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_refund_type_choice, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ticketRefundButton = view.findViewById(R.id.action_choice_ticket_refund);
		onSiteRefundButton = view.findViewById(R.id.action_choice_on_site_refund);

		nextButton = view.findViewById(R.id.action_refund_choice_next);
		onSiteNoticeView = view.findViewById(R.id.tv_choice_on_site_refund_notice);

		ticketRefundTitle = view.findViewById(R.id.tv_choice_ticket_refund_title);
		final View ticketRefundContent = view.findViewById(R.id.tv_choice_ticket_refund_content);
		onSiteRefundTitle = view.findViewById(R.id.tv_choice_on_site_refund_title);
		final View onSiteRefundContent = view.findViewById(R.id.tv_choice_on_site_refund_content);

		// Content text is shown for unavailable options; for example, ticketRefundable false shows
		// the ticket content view.
		ViewUtils.setVisible(ticketRefundContent, !ticketRefundable);
		ViewUtils.setVisible(onSiteRefundContent, !onSiteRefundable);
		// Styles once before any listener exists, so unavailable options appear dimmed from the
		// start.
		updateChoiceStyles();
		// Unavailable options get no click listener, so a tap cannot select them.
		if (ticketRefundable) {
			ticketRefundButton.setOnClickListener(new ClickDispatcher(16, this));
		}
		if (onSiteRefundable) {
			onSiteRefundButton.setOnClickListener(new ProfileClickListener(17, this));
		}
		nextButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onDebouncedClick(View v) {
				if (typeListener != null) {
                    typeListener.showNextStep();
                }
			}
		});
	}
}
