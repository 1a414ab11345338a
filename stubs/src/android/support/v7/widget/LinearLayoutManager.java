// Stand-in for the support library's android.support.v7.widget.LinearLayoutManager, written for
// this project: tells RecyclerView to lay items out in one row (HORIZONTAL) or one column.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        mSpanCount = 1;
        // Any value but 0 means vertical; the library rejects all but 0 and 1.
        mHorizontal = orientation == HORIZONTAL;
        mReverse = reverseLayout;
    }
}
