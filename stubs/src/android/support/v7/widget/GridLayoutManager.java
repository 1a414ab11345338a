// Stand-in for the support library's android.support.v7.widget.GridLayoutManager, written for
// this project: tells RecyclerView to lay items out in spanCount equal columns, scrolling
// vertically.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        mSpanCount = spanCount;
    }
}
