/*
 * Sets item spacing for a two-column staggered grid from each item's span index. Even-indexed
 * spans get the left outer margin, and odd-indexed spans get the right outer margin. Each column
 * receives half the inner gap, and every item gets a bottom margin.
 */
package com.quaronia.finevideo.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 瀑布流，条目间距辅助类
 */
public class StaggeredItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int leftSpace;
    private int rightSpace;
    private int bottomSpace;

    public StaggeredItemDecoration(int space, int leftSpace, int rightSpace) {
        this.space = space;
        this.leftSpace=leftSpace;
        this.rightSpace=rightSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Throws ClassCastException unless the RecyclerView uses a StaggeredGridLayoutManager.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanIndex = layoutParams.getSpanIndex();
        if (isEven(spanIndex)) {
            //偶数
            outRect.left = leftSpace;
            // With space=20 and leftSpace=rightSpace=16, an even span gets 16 on the left and 10
            // on the right, and an odd span gets 10 and 16, giving a 20 px gap between columns.
            outRect.right = space / 2;
        } else {  //奇数
            outRect.left = space / 2;
            outRect.right = rightSpace;
        }
        // With space=20 and bottomSpace=8, each item is followed by 28 px.
        outRect.bottom = space + bottomSpace;
    }

    /***
     * 是否为偶数
     */
    private boolean isEven(int num) {
        // 假设 2按位与 1
        // 10 & 1 位与(与1相与,如果一个数为偶数,那么第一位与1得到的是0)
        // 位运算 前面这个10在java中存储为2 转换为二进制式10 10&01 针对每一位,1是奇数 0是偶数
        return (num & 1) != 1;
    }

    /**
     * Defaults to 0 and is read on each offset pass, so a change shows after the next layout.
     */
    public void setBottomSpace(int bottomSpace){
        this.bottomSpace = bottomSpace;
    }
}
