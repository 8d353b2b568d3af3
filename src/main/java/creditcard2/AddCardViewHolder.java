/*
 * Empty view holder for the trailing add-card row that CreditCardAdapter creates.
 */
package creditcard2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class AddCardViewHolder extends RecyclerView.ViewHolder {
    public AddCardViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
