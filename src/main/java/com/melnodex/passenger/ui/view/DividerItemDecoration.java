/*
 * A RecyclerView decoration that leaves room after each item in getItemOffsets. onDraw paints the
 * theme's android:listDivider drawable into that room, below each item in a vertical list and to
 * its right in a horizontal one. If the theme has no divider, it leaves no room and draws nothing.
 */
package com.melnodex.passenger.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider between the items of a linear RecyclerView.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;

    public DividerItemDecoration(Context context, int orientation) {
        // The drawable comes from the Context's theme, and the TypedArray is recycled as soon as
        // it has been read.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // The loop stops before the last child, so no line follows the final visible item,
        // although getItemOffsets still leaves room after it.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The line starts below the child's bottom margin, spans the parent's width inside
                // its padding and is one intrinsic height tall.
                int top = child.getBottom() + lp.bottomMargin;
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + lp.rightMargin;
                divider.setBounds(left, parent.getPaddingTop(), left + divider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            // Math.max turns the -1 that a drawable without an intrinsic size reports into 0.
            outRect.set(0, 0, 0, Math.max(divider.getIntrinsicHeight(), 0));
        } else {
            outRect.set(0, 0, Math.max(divider.getIntrinsicWidth(), 0), 0);
        }
    }
}
