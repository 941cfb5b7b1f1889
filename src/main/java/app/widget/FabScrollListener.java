package app.widget;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Hides the add button while the content scrolls down and shows it again on the way up. One
 * listener serves a list (as its scroll listener) and a scroll view (through its view tree).
 */
public class FabScrollListener extends RecyclerView.OnScrollListener implements ViewTreeObserver.OnScrollChangedListener {

    private final FloatingActionButton fab;
    private final View scrollView;
    /**
     * Starts from the current scroll position, so the first change is not measured from 0.
     */
    private int lastScrollY;

    private FabScrollListener(FloatingActionButton fab, View scrollView) {
        this.fab = fab;
        this.scrollView = scrollView;
        this.lastScrollY = scrollView != null ? scrollView.getScrollY() : 0;
    }

    /** For a list: add it with RecyclerView.addOnScrollListener. */
    public static FabScrollListener create(FloatingActionButton fab) {
        return new FabScrollListener(fab, null);
    }

    /** For a scroll view: add it to the scroll view's ViewTreeObserver. */
    public static FabScrollListener create(FloatingActionButton fab, View scrollView) {
        return new FabScrollListener(fab, scrollView);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        onScrollBy(dy);
    }

    /**
     * Only a listener from create(fab, scrollView) may be registered on a ViewTreeObserver,
     * because the list variant has no scroll view.
     */
    @Override
    public void onScrollChanged() {
        int scrollY = scrollView.getScrollY();
        // For example, going from 100 to 120 gives dy 20, which hides the button.
        onScrollBy(scrollY - lastScrollY);
        lastScrollY = scrollY;
    }

    private void onScrollBy(int dy) {
        // A dy of 0 leaves the button as it is.
        if (dy > 0)
            fab.hide();
        else if (dy < 0)
            fab.show();
    }
}
