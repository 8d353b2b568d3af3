/*
 * Turns a push notification's extras into a launch of IntroActivity. The pushType extra picks
 * which boolean flags go on the outgoing intent. It also picks the integer type, which decides the
 * next step. For type 3, the intro screen starts at once and this activity closes. For every other
 * type, a dialog with a dimmed background shows the push message, and its listener starts the same
 * prepared intent.
 */
package com.velmevia.mobile.thirdparty.firebase.fcm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.velmevia.mobile.R;
import com.velmevia.mobile.intro.IntroActivity;

import app.base.BaseActivity;
import feedback.DialogBuilder;
import app.dialog.DialogParams;

public class FirebaseDialogActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		// With no extras, onCreate stops here, so the intent is never built and finish() is not
		// called.
		if(extras == null) return;

		// These attributes replace the window's whole set rather than merging with it, so only the
		// dim flag and its 0.6 amount are set.
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		layoutParams.dimAmount = 0.6f;
		getWindow().setAttributes(layoutParams);

		final String message = extras.getString("message");
		String pushType = extras.getString("pushType");   //null:일반, parking:주차, parkinglot
		final String noticeSeq = extras.getString("noticeSeq");

		int type = 0;   // 0: parking push,  1: parkingLot push,   2: notice push,   3: open directly
		final Intent intent;
		intent = new Intent(this, IntroActivity.class);
		// A null pushType takes the same path as an unknown one: type 3 and an intent with no
		// extras.
		if(pushType == null){
			type = 3;
		}else if(pushType.equals("parking")){
			type = 0;
			// Containment is tested on the literal strings. With a message holding both strings,
			// "refund" is set; with only the first, "refunded" is set. An empty or null message,
			// or one without the first string, falls to "parking".
			if(!TextUtils.isEmpty(message) && message.contains("환불")){
				if(message.contains("승인")){
					intent.putExtra("refund", true);
				}else{
					intent.putExtra("refunded", true);
				}
			}else{
				intent.putExtra("parking", true);
			}
		}else if(pushType.equals("parkinglot")){
			intent.putExtra("parkinglot", true);
			type = 1;
		}else if(pushType.equals("notice")){
			intent.putExtra("notice", true);
			type = 2;
			// Without noticeSeq the notice flag is still sent, just without an id.
			if(noticeSeq != null){
				intent.putExtra("noticeSeq", noticeSeq);
			}
		}else{
			type = 3;
		}

		if(type == 3){
			startActivity(intent);
			finish();
		}else {
			DialogBuilder builder = new DialogBuilder(this);
			builder.setTitleRes(R.string.app_name);
			DialogParams params = builder.params;
			params.message = message;

			builder.setNegativeButtonRes(R.string.close);
			builder.setNeutralButtonRes(R.string.confirm);

			// Whatever the result, finish() runs so this host activity closes with the dialog. The
			// intent starts only when isOk is true.
			DialogParams.DialogListener listener = new DialogParams.DialogListener() {
				@Override
				public void onDialogResult(Bundle resultData, boolean isOk) {
					if(isOk){
						startActivity(intent);
					}
					finish();
				}
			};
			builder.params.listener = listener;

			builder.show();
		}
	}

}
