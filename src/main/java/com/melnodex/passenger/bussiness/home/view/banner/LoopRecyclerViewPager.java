/*
 * Makes a PagerRecyclerView page endlessly. wrapAdapter hands back an InfiniteWrapperAdapter,
 * whether given or newly made. Each new adapter starts near Integer.MAX_VALUE / 2, at a multiple
 * of the real count, so the first real item shows and there is room to scroll both ways. Scroll
 * requests go to the copy of the target item nearest the current position.
 * getActualCurrentPosition reduces the looped position to a real index for callers such as
 * CircleIndicator, and the view's height is derived from its width.
 */
package com.melnodex.passenger.bussiness.home.view.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * RecyclerView pager that loops through its items.
 */
public class LoopRecyclerViewPager extends PagerRecyclerView {
    public LoopRecyclerViewPager(Context context) {
        this(context, null);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        // Calling super.scrollToPosition skips computeNearestPosition, so the middle position is
        // used exactly instead of being moved toward the current position.
        super.scrollToPosition(getMiddlePosition());
    }

    @Override
    public void swapAdapter(RecyclerView.Adapter adapter, boolean removeAndRecycleExistingViews) {
        super.swapAdapter(adapter, removeAndRecycleExistingViews);
        super.scrollToPosition(getMiddlePosition());
    }

    @NonNull
    @Override
    protected WrapperAdapter wrapAdapter(RecyclerView.Adapter adapter) {
        // An adapter that is already wrapped is reused rather than wrapped a second time.
        if (adapter instanceof InfiniteWrapperAdapter) {
            return (InfiniteWrapperAdapter) adapter;
        } else {
            return new InfiniteWrapperAdapter<>(this, adapter);
        }
    }

    @Override
    public void smoothScrollToPosition(int wrapperPosition) {
        // The argument is taken as an item index, reduced by modulo, and the copy of that item
        // nearest the current looped position is chosen.
        wrapperPosition = computeNearestPosition(wrapperPosition);
        super.smoothScrollToPosition(wrapperPosition);
    }

    @Override
    public void scrollToPosition(int wrapperPosition) {
        wrapperPosition = computeNearestPosition(wrapperPosition);
        super.scrollToPosition(wrapperPosition);
    }

    public int getActualCurrentPosition() {
        return toActualPosition(getCurrentPosition());
    }

    public int toActualPosition(int wrapperPosition) {
        int actualItemCount = getActualItemCountFromAdapter();
        // With zero real items nothing can wrap, so the position is returned unchanged.
        if (actualItemCount == 0) {
            return wrapperPosition;
        }
        return wrapperPosition % actualItemCount;
    }

    private int getActualItemCountFromAdapter() {
        // The cast relies on wrapAdapter always producing an InfiniteWrapperAdapter.
        return ((InfiniteWrapperAdapter) getWrapperAdapter()).getRealItemCount();
    }

    private int computeNearestPosition(int destWrapperPosition) {
        int actualItemCount = getActualItemCountFromAdapter();
        if (actualItemCount == 0) {
            return destWrapperPosition;
        }
        // Example: with 3 items, current position 10 and destination 5, the remainder is 1 and 5 %
        // 3 is 2. The candidates are 11, 8 and 14, at distances 1, 2 and 4, so 11 is chosen.
        int remainder = getCurrentPosition() % actualItemCount;

        int leftWrapperPos = getCurrentPosition() - remainder + destWrapperPosition % actualItemCount;
        int middleWrapperPos = (getCurrentPosition() - remainder - actualItemCount + destWrapperPosition % actualItemCount);
        int rightWrapperPos = (getCurrentPosition() - remainder + actualItemCount + destWrapperPosition % actualItemCount);

        int finalPos;
        // When distances are equal, the middle candidate wins over the right one, and the left
        // candidate wins over the right one.
        if (Math.abs(leftWrapperPos - getCurrentPosition()) > Math.abs(middleWrapperPos - getCurrentPosition())) {
            finalPos = Math.abs(middleWrapperPos - getCurrentPosition()) <= Math.abs(rightWrapperPos - getCurrentPosition()) ? middleWrapperPos : rightWrapperPos;
        } else {
            finalPos = Math.abs(leftWrapperPos - getCurrentPosition()) <= Math.abs(rightWrapperPos - getCurrentPosition()) ? leftWrapperPos : rightWrapperPos;
        }
        return finalPos;
    }

    private int getMiddlePosition() {
        int actualItemCount = getActualItemCountFromAdapter();
        // Example: Integer.MAX_VALUE / 2 is 1073741823. With 5 items the remainder is 3, so the
        // start is 1073741820, which maps to item 0. With 0 items the value is left unadjusted.
        int halfItemCount = Integer.MAX_VALUE / 2;
        if (actualItemCount > 0 && halfItemCount % actualItemCount != 0) {
            halfItemCount -= halfItemCount % actualItemCount;
        }
        return halfItemCount;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass is measured with the width spec in both dimensions, and its measured size
        // is then replaced below.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is 20 dp plus 0.4477 of (width minus 40 dp). At density 2 and a width of 1080
        // pixels, that is 40 + 1000 × 0.4477 = 487.7, truncated to 487.
        int height = (int) (dipToPx(20) + (width - dipToPx(40)) * 0.4477F);
        setMeasuredDimension(width, height);
    }

    private int dipToPx(int dip) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dip,
                getResources().getDisplayMetrics());
    }
}
