package com.velmevia.mobile.coupon

import android.text.style.ClickableSpan
import android.view.View

import app.common.CustomerCenter

/**
 * Clicking does nothing while the adapter has no listener. The cast expects the listener to be
 * the CouponDetailActivity.
 */
class CouponLinkSpan(val holder: NoticeAdapter.NoticeViewHolder) : ClickableSpan() {
    override fun onClick(widget: View) {
        holder.outer.listener?.let { listener ->
            val activity = listener as CouponDetailActivity
            val initialValue = CouponDetailActivity.INITIAL_VALUE
            CustomerCenter.dial(activity)
        }
    }
}
