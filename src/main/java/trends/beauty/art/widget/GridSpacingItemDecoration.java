/*
 * Sets item offsets so that every gap between grid cells equals spacing. With includeEdge, the
 * outer border gets the same width. Settings come from a Builder, whose defaults are 0 and false.
 */
package trends.beauty.art.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid, and around it when includeEdge is set.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final boolean includeEdge;

    private GridSpacingItemDecoration(Builder builder) {
        spacing = builder.spacing;
        includeEdge = builder.includeEdge;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A layout that is not a grid is treated as a single column.
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int position = parent.getChildAdapterPosition(view);
        // An item being removed has no adapter position, so it gets no offsets.
        if (position < 0) return;
        // This assumes every item spans exactly one column.
        int column = position % spanCount;
        if (includeEdge) {
            // With spacing 4 and 3 columns, integer division gives left/right of 4/1, 3/2 and 2/4.
            // Each inner gap is 1+3 = 4, or 2+2 = 4, and each edge is 4.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets a top edge, and every row gets a bottom gap, so rows are
            // spaced evenly.
            if (position < spanCount) outRect.top = spacing;
            outRect.bottom = spacing;
        } else {
            // With spacing 4 and 3 columns, left/right come to 0/3, 1/2 and 2/0. The inner gaps
            // are 4, and the outer edges are 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Rows after the first get a top gap. No row gets a bottom gap.
            if (position >= spanCount) outRect.top = spacing;
        }
    }

    public static class Builder {
        private int spacing;
        private boolean includeEdge;

        public Builder spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Builder includeEdge(boolean includeEdge) {
            this.includeEdge = includeEdge;
            return this;
        }

        public GridSpacingItemDecoration build() {
            return new GridSpacingItemDecoration(this);
        }
    }
}
