/*
 * Abstract list item that supplies a stable id, a content comparison and a copy, which the diffing
 * adapter relies on.
 */
package app.diffadapter;

import androidx.annotation.NonNull;

public abstract class DiffItem {

    public abstract long getId();

    public abstract boolean areContentsTheSame(@NonNull DiffItem item);

    public abstract DiffItem copy();

}
