/*
 * Abstract view holder that looks up its child views once on construction and then fills them from
 * any DiffItem on each bind.
 */
package app.diffadapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder {

    public ItemViewHolder(@NonNull View itemView) {
        super(itemView);
        // initView runs inside this constructor, so a subclass's own field initializers have not
        // yet run when it is called.
        initView(itemView);
    }


    public abstract void initView(@NonNull View parentView);

    public abstract void bindItem(@NonNull DiffItem item);

}
