// Stand-in for the support library's android.support.v7.widget.RecyclerView, written for this
// project. It does not recycle: once it has a layout manager and an adapter it creates and binds
// one view holder per item and lays them all out at once, inside a ScrollView (grid or vertical
// list) or a HorizontalScrollView (horizontal row). Item decorations become item margins.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's RecyclerView, which extends ViewGroup, this one is a FrameLayout, so
 * FrameLayout searches such as Snackbar.make stop here.
 */
public class RecyclerView extends FrameLayout {

    private static final int NO_POSITION = -1;

    private LayoutManager mLayoutManager;
    private Adapter<?> mAdapter;
    private final List<ItemDecoration> mItemDecorations = new ArrayList<>();
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private final State mState = new State();

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        populate();
    }

    public void setAdapter(Adapter<?> adapter) {
        mAdapter = adapter;
        populate();
    }

    public void setItemAnimator(ItemAnimator animator) {
        // Items are never animated here, so the animator is not used.
    }

    public void addItemDecoration(ItemDecoration decoration) {
        mItemDecorations.add(decoration);
        // Recreates and rebinds every item; the library only lays out existing ones again.
        populate();
    }

    /**
     * Returns the adapter position of the item view {@code child}, or -1 if it is not one of this
     * RecyclerView's item views.
     */
    public int getChildAdapterPosition(View child) {
        for (ViewHolder holder : mHolders) {
            if (holder.itemView == child) {
                return holder.mPosition;
            }
        }
        return NO_POSITION;
    }

    /**
     * Throws away any previous items and, if both a layout manager and an adapter are set, builds
     * every item again.
     */
    private void populate() {
        for (ViewHolder holder : mHolders) {
            holder.mPosition = NO_POSITION;
            ViewGroup oldParent = (ViewGroup) holder.itemView.getParent();
            if (oldParent != null) {
                oldParent.removeView(holder.itemView);
            }
        }
        mHolders.clear();
        removeAllViews();
        if (mLayoutManager == null || mAdapter == null) {
            return;
        }
        createHolders(mAdapter);

        if (mLayoutManager.mHorizontal) {
            layOutRow();
        } else {
            layOutColumns(Math.max(1, mLayoutManager.mSpanCount));
        }
    }

    private <VH extends ViewHolder> void createHolders(Adapter<VH> adapter) {
        int count = adapter.getItemCount();
        for (int position = 0; position < count; position++) {
            // The RecyclerView itself is the parent, so inflate(layout, parent, false) gives the
            // item FrameLayout params read from its XML.
            VH holder = adapter.onCreateViewHolder(this, 0);
            holder.mPosition = position;
            mHolders.add(holder);
            adapter.onBindViewHolder(holder, position);
        }
    }

    /** One horizontal row inside a HorizontalScrollView. */
    private void layOutRow() {
        HorizontalScrollView scroller = new HorizontalScrollView(getContext());
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        scroller.addView(row, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scroller, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        for (ViewHolder holder : mHolders) {
            ViewGroup.LayoutParams itemParams = itemParams(holder.itemView);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(itemParams.width, itemParams.height);
            applyMargins(holder.itemView, itemParams, params);
            row.addView(holder.itemView, mLayoutManager.mReverse ? 0 : row.getChildCount(), params);
        }
    }

    /**
     * Rows of {@code spanCount} equal-width cells inside a vertical ScrollView. Each item sits in
     * its cell with its own width and height, and with the decoration offsets as margins.
     */
    private void layOutColumns(int spanCount) {
        ScrollView scroller = new ScrollView(getContext());
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        scroller.addView(column, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scroller, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout row = null;
        for (int i = 0; i < mHolders.size(); i++) {
            if (i % spanCount == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setWeightSum(spanCount);
                column.addView(row, mLayoutManager.mReverse ? 0 : column.getChildCount(),
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            FrameLayout cell = new FrameLayout(getContext());
            row.addView(cell, new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            View itemView = mHolders.get(i).itemView;
            ViewGroup.LayoutParams itemParams = itemParams(itemView);
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(itemParams.width, itemParams.height);
            applyMargins(itemView, itemParams, params);
            cell.addView(itemView, params);
        }
    }

    private ViewGroup.LayoutParams itemParams(View itemView) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params == null) {
            params = generateDefaultLayoutParams();
        }
        return params;
    }

    /**
     * Sets {@code out}'s margins to the item's own XML margins plus the offsets every decoration
     * asks for.
     */
    private void applyMargins(View itemView, ViewGroup.LayoutParams itemParams,
                              ViewGroup.MarginLayoutParams out) {
        if (itemParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) itemParams;
            out.setMargins(margins.leftMargin, margins.topMargin,
                    margins.rightMargin, margins.bottomMargin);
        }
        Rect offsets = new Rect();
        for (ItemDecoration decoration : mItemDecorations) {
            offsets.setEmpty();
            decoration.getItemOffsets(offsets, itemView, this, mState);
            out.leftMargin += offsets.left;
            out.topMargin += offsets.top;
            out.rightMargin += offsets.right;
            out.bottomMargin += offsets.bottom;
        }
    }

    /** Creates and binds the item views; the RecyclerView calls these once per item. */
    public abstract static class Adapter<VH extends ViewHolder> {

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    /** Holds one item view and remembers the adapter position it was bound at. */
    public abstract static class ViewHolder {

        public final View itemView;
        int mPosition = NO_POSITION;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** Returns the adapter position of this holder, or -1 if it is not in a RecyclerView. */
        public final int getAdapterPosition() {
            return mPosition;
        }
    }

    /** Adds space around items; the offsets it returns become the item's margins. */
    public abstract static class ItemDecoration {

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** Passed to item decorations; it carries nothing here. */
    public static class State {
    }

    /** Says how items are arranged: span count, direction and order. */
    public abstract static class LayoutManager {

        int mSpanCount = 1;
        boolean mHorizontal;
        boolean mReverse;
    }

    /** Kept by the RecyclerView but never run: this stand-in does not animate items. */
    public abstract static class ItemAnimator {
    }
}
