package app.ui.support;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener that asks for the next page once the end of the loaded items is reached,
 * as long as nothing is loading, the last page has not been reached and fewer items than the
 * total count are loaded.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public final LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        final int visibleItemCount = layoutManager.getChildCount();
        final int totalItemCount = layoutManager.getItemCount();
        final int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (!isLoading() && !isLastPage()) {
            // Fires when the last visible item reaches the loaded count; firstVisibleItemPosition
            // > 0 stops it firing when everything fits without scrolling.
            if (visibleItemCount + firstVisibleItemPosition >= totalItemCount
                    && firstVisibleItemPosition > 0) {

                // A server total of 0 or less never triggers loading.
                if (getTotalItemCount() > 0 && totalItemCount < getTotalItemCount()) {
                    loadMore();
                }
            }
        }
    }

    public abstract boolean isLoading();

    public abstract boolean isLastPage();

    public abstract int getTotalItemCount();

    public abstract void loadMore();
}
