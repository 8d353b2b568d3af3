package app.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velmevia.mobile.R;

/**
 * The customer center, reached by phone.
 */
public final class CustomerCenter {

    private CustomerCenter() {
    }

    /** Opens the dialer on the customer center number. */
    public static void dial(Context context) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + context.getString(R.string.company_tel))));
    }
}
