/*
 * Gives each RecyclerView item its spacing in a grid. On the cross axis every item gets both side
 * spacings. On the scroll axis the leading spacing goes only to the first row (or column, when
 * horizontal), and the trailing spacing goes to every row except the last unless includeEdge is
 * set. Rows come from dividing the adapter position by spanCount, so items are assumed to fill
 * rows in adapter order.
 */
package com.telnolor.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表网格间距
 */

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration
{
    /**
     * leftSpace:左边距
     * topSpace:顶部边距
     * rightSpace:右边距
     * bottomSpace:底部边距
     * includeEdge : 最后一行距离底部边距
     */
    public int topSpacing, bottomSpacing, spanCount, leftSpacing, rightSpacing;

    /**
     * Compared with the OrientationHelper constants; any other value leaves outRect unchanged.
     */
    public int orientation; //在跟RecyclerView看齐
    public boolean includeEdge; //是否包含边缘
    public GridDividerItemDecoration(int spanCount, int orientation,
                                     int leftSpacing,
                                     int topSpacing,
                                     int rightSpacing,
                                     int bottomSpacing,
                                     boolean includeEdge) {
        this.spanCount = spanCount;
        this.orientation = orientation;
        this.includeEdge = includeEdge;
        this.leftSpacing = leftSpacing;
        this.topSpacing = topSpacing;
        this.rightSpacing = rightSpacing;
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        int itemCount = parent.getAdapter().getItemCount();
        // Ceiling division: 10 items with spanCount 3 give 3 + 1 = 4 lines. A spanCount of 0
        // throws ArithmeticException.
        int lineCount = itemCount % spanCount == 0 ? (itemCount / spanCount) : (itemCount / spanCount + 1);
        int position = parent.getChildAdapterPosition(view);
        int line = position / spanCount + 1;
        if (orientation == OrientationHelper.VERTICAL)
        {
            outRect.left = leftSpacing;
            outRect.right = rightSpacing;
            if(line == 1){
                outRect.top = topSpacing;
            }
            if (line < lineCount || includeEdge)
            {
                outRect.bottom = bottomSpacing;
            }
        } else if (orientation == OrientationHelper.HORIZONTAL)
        {
            //水平
            outRect.top = topSpacing;
            outRect.bottom = bottomSpacing;
            if(line == 1){
                outRect.left = leftSpacing;
            }

            if (line < lineCount || includeEdge)
            {
                outRect.right = rightSpacing;
            }
        }
    }

}
