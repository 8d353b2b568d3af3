package refund.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Off-screen layout that TicketRefundActivity renders into a JPEG before uploading a share refund
 * photo: the photo, a row with the shot date, time and amount text plus a small logo, and a full
 * logo shown instead of the row when the photo has no timestamp. The activity builds the children.
 */
public class RefundPreviewLayout extends LinearLayout {
    public ImageView image;
    public LinearLayout infoRow;
    public TextView dateView;
    public TextView timeView;
    public TextView amountView;
    public ImageView logoFull;

    public RefundPreviewLayout(Context context) {
        super(context);
    }
}
