/*
 * Copies text to the system clipboard as a plain-text clip, with a confirming toast on older
 * Android versions.
 */
package app.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.velmevia.mobile.R;

import feedback.ToastHelper;

public final class ClipboardUtils {

	public static void copyText(Context context, CharSequence text){
		// A null context or null or empty text returns at once: nothing is copied and no toast is
		// shown.
		if(context == null || TextUtils.isEmpty(text)) return;
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if(clipboard == null) return;
		// Any exception is swallowed, so callers see neither a failure nor a toast.
		try{
			clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
			// Newer systems show their own confirmation.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU){
				ToastHelper.showResource(context, R.string.copy_to_clipboard, Toast.LENGTH_SHORT);
			}
		}catch(Exception ignored){}
	}

}
