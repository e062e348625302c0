package com.zalmera.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when the next child does not fit in
 * the width left. Children keep their measured size; rows are top-aligned and spaced by a few dp,
 * as are the children within a row. Padding is respected; margins are not used.
 */
public class FlowLayout extends ViewGroup {

    private static final int SPACING_DP = 8;

    private int horizontalSpacing;
    private int verticalSpacing;

    public FlowLayout(Context context) {
        super(context);
        init(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        horizontalSpacing = (int) (SPACING_DP * density + 0.5f);
        verticalSpacing = horizontalSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int paddingHorizontal = getPaddingLeft() + getPaddingRight();
        final int paddingVertical = getPaddingTop() + getPaddingBottom();

        // With no width limit everything goes on one row.
        final int maxRowWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : Math.max(0, widthSize - paddingHorizontal);

        // Rows grow downward as needed, so children are not limited by this view's height.
        final int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int rowWidth = 0;
        int rowHeight = 0;
        int widestRow = 0;
        int totalHeight = 0;
        boolean hasRow = false;

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, childHeightSpec);
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();

            if (!hasRow) {
                hasRow = true;
                rowWidth = childWidth;
                rowHeight = childHeight;
            } else if (rowWidth + horizontalSpacing + childWidth > maxRowWidth) {
                // Close the current row and start a new one with this child.
                widestRow = Math.max(widestRow, rowWidth);
                totalHeight += rowHeight + verticalSpacing;
                rowWidth = childWidth;
                rowHeight = childHeight;
            } else {
                rowWidth += horizontalSpacing + childWidth;
                rowHeight = Math.max(rowHeight, childHeight);
            }
        }
        if (hasRow) {
            widestRow = Math.max(widestRow, rowWidth);
            totalHeight += rowHeight;
        }

        final int width = resolveSize(Math.max(widestRow + paddingHorizontal, getSuggestedMinimumWidth()), widthMeasureSpec);
        final int height = resolveSize(Math.max(totalHeight + paddingVertical, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int left = getPaddingLeft();
        final int top = getPaddingTop();
        final int maxRowWidth = Math.max(0, r - l - getPaddingLeft() - getPaddingRight());

        // Same row breaking as onMeasure, using the final width.
        int x = left;
        int y = top;
        int rowWidth = 0;
        int rowHeight = 0;
        boolean hasRow = false;

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();

            if (!hasRow) {
                hasRow = true;
                rowWidth = childWidth;
                rowHeight = childHeight;
                x = left;
            } else if (rowWidth + horizontalSpacing + childWidth > maxRowWidth) {
                y += rowHeight + verticalSpacing;
                rowWidth = childWidth;
                rowHeight = childHeight;
                x = left;
            } else {
                x = left + rowWidth + horizontalSpacing;
                rowWidth += horizontalSpacing + childWidth;
                rowHeight = Math.max(rowHeight, childHeight);
            }
            child.layout(x, y, x + childWidth, y + childHeight);
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }
}
