/*
 * Makes a RecyclerView settle on whole pages, reading pages as children laid out left to right,
 * each as wide as the pager. Touch input ends in one of two hooks: fling picks a target from the
 * velocity and the page where the drag began, and onScrollStateChanged, once the list is idle,
 * measures how far that page slid and snaps to it or to a neighbour. Both go through
 * smoothScrollToPosition, which records the new page and tells the listeners. The adapter passes
 * through WrapperAdapter so each item is sized to the pager, and a main-thread Handler reposts a
 * task that advances one page at a time until stopScroll or detaching removes it.
 */
package com.melnodex.passenger.bussiness.home.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal RecyclerView that pages: a fling or a drag past the trigger offset moves to the
 * next or previous page, anything less settles back on the nearest one. Its adapter is wrapped
 * ({@link #wrapAdapter}); {@link #getAdapter()} still returns the caller's adapter. It can page
 * forward by itself every few seconds.
 */
public class PagerRecyclerView extends RecyclerView {

    /**
     * Milliseconds between automatic advances, and also before the first one after
     * startAutoScroll.
     */
    private static final long AUTO_SCROLL_INTERVAL = 3000;

    /**
     * Called with the previous and the new page each time the recorded page changes; the previous
     * one may be NO_POSITION on the first change.
     */
    public interface OnPageChangedListener {
        void onPageChanged(int oldPosition, int newPosition);
    }

    private WrapperAdapter<?> wrapperAdapter;
    private final List<OnPageChangedListener> pageChangedListeners = new ArrayList<>();
    /**
     * Fraction of the pager width the start page must slide, either way, for the idle settle to
     * move one page: with 0.25 on a 1000 px pager that is more than 250 px.
     */
    private float triggerOffset = 0.25f;
    /**
     * Turns fling velocity into a page count: with 0.15 on a 1000 px pager, 8000 px/s gives
     * (int)(8000 * 0.15 / 1000) = 1 page and 20000 gives 3.
     */
    private float flingFactor = 0.15f;
    /**
     * When set, a fling moves at most one page, in the direction of the velocity.
     */
    private boolean singlePageFling;
    private int currentPosition = NO_POSITION;
    /**
     * Page shown when a drag began; set on SCROLL_STATE_DRAGGING and cleared when the scroll goes
     * idle.
     */
    private int dragStartPosition = NO_POSITION;
    /**
     * The task checks this flag, so a run that is already queued does nothing after stopScroll.
     */
    private boolean autoScrolling;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Advances one page and reposts itself. With 3 pages, page 2 goes to (2 + 1) % 3 = 0, so
     * paging wraps to the first page; with one page or none it only reposts.
     */
    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (!autoScrolling) {
                return;
            }
            if (getWrapperAdapter() != null && getWrapperAdapter().getItemCount() > 1) {
                smoothScrollToPosition((getCurrentPosition() + 1) % getWrapperAdapter().getItemCount());
            }
            handler.postDelayed(this, AUTO_SCROLL_INTERVAL);
        }
    };

    public PagerRecyclerView(Context context) {
        this(context, null);
    }

    public PagerRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTriggerOffset(float triggerOffset) {
        this.triggerOffset = triggerOffset;
    }

    public void setFlingFactor(float flingFactor) {
        this.flingFactor = flingFactor;
    }

    public void setSinglePageFling(boolean singlePageFling) {
        this.singlePageFling = singlePageFling;
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        pageChangedListeners.add(listener);
    }

    public void removeOnPageChangedListener(OnPageChangedListener listener) {
        pageChangedListeners.remove(listener);
    }

    @NonNull
    protected WrapperAdapter wrapAdapter(RecyclerView.Adapter adapter) {
        // An adapter that is already a WrapperAdapter is reused as it is, so it is never wrapped
        // twice.
        return adapter instanceof WrapperAdapter ? (WrapperAdapter) adapter : new WrapperAdapter(this, adapter);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Null also clears the wrapper, so getAdapter, fling and the idle settle all see no
        // adapter.
        wrapperAdapter = adapter == null ? null : wrapAdapter(adapter);
        super.setAdapter(wrapperAdapter);
    }

    @Override
    public void swapAdapter(RecyclerView.Adapter adapter, boolean removeAndRecycleExistingViews) {
        wrapperAdapter = adapter == null ? null : wrapAdapter(adapter);
        super.swapAdapter(wrapperAdapter, removeAndRecycleExistingViews);
    }

    /** The adapter the caller set, without the wrapper. */
    @Override
    public RecyclerView.Adapter getAdapter() {
        return wrapperAdapter == null ? null : wrapperAdapter.adapter;
    }

    public WrapperAdapter getWrapperAdapter() {
        return wrapperAdapter;
    }

    /** The page now shown (a position of the wrapper adapter). */
    public int getCurrentPosition() {
        // With no page recorded yet, the child nearest the centre is used; if nothing is laid out,
        // 0 is returned but not stored, so a later call tries again.
        if (currentPosition == NO_POSITION) {
            int nearest = findNearestPage();
            if (nearest != NO_POSITION) {
                currentPosition = nearest;
            }
        }
        return currentPosition == NO_POSITION ? 0 : currentPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        // RecyclerView's scrollToPosition calls stopScroll, which also ends the automatic paging
        boolean paging = autoScrolling;
        super.scrollToPosition(position);
        setCurrentPosition(position);
        // Restarts paging with a full interval before the next advance.
        if (paging) {
            startAutoScroll();
        }
    }

    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(position);
        // The page is recorded when the scroll starts, so getCurrentPosition already returns the
        // target while the animation runs.
        setCurrentPosition(position);
    }

    private void setCurrentPosition(int position) {
        int old = currentPosition;
        currentPosition = position;
        // Listeners hear only real changes, and they are called over a copy so a callback can add
        // or remove listeners.
        if (old != position) {
            for (OnPageChangedListener listener : new ArrayList<>(pageChangedListeners)) {
                listener.onPageChanged(old, position);
            }
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // With no adapter, or before layout when the width is 0, there are no pages to count, so
        // RecyclerView's own fling handles it.
        if (wrapperAdapter == null || getWidth() == 0) {
            return super.fling(velocityX, velocityY);
        }
        int pages = singlePageFling ? Integer.signum(velocityX)
                : (int) (velocityX * flingFactor / getWidth());
        // A fling too slow for a whole page still moves one page: with 0.15 on a 1000 px pager,
        // 3000 px/s gives (int) 0.45 = 0, which is raised to 1.
        if (pages == 0 && velocityX != 0) {
            pages = Integer.signum(velocityX);
        }
        int start = dragStartPosition != NO_POSITION ? dragStartPosition : getCurrentPosition();
        smoothScrollToPosition(clamp(start + pages));
        // super.fling is skipped, so only the page scroll moves the list; true reports the fling
        // as handled.
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            dragStartPosition = getCurrentPosition();
        } else if (state == SCROLL_STATE_IDLE && wrapperAdapter != null) {
            // At rest, snap to a whole page: after a drag, measure from the drag's start page;
            // otherwise take the child nearest the centre.
            View child = findPageView(dragStartPosition != NO_POSITION ? dragStartPosition : getCurrentPosition());
            int target = findNearestPage();
            if (dragStartPosition != NO_POSITION && child != null && getWidth() > 0) {
                // How far the start page slid, in pager widths: left = -300 on a 1000 px pager
                // gives 0.3, past 0.25, so the next page wins; left = 200 gives -0.2 and the start
                // page stays.
                float moved = -child.getLeft() / (float) getWidth();
                if (moved > triggerOffset) {
                    target = dragStartPosition + 1;
                } else if (moved < -triggerOffset) {
                    target = dragStartPosition - 1;
                } else {
                    target = dragStartPosition;
                }
            }
            // Cleared before scrolling, so when the snap scroll goes idle again the nearest page
            // is used and only recorded.
            dragStartPosition = NO_POSITION;
            if (target != NO_POSITION) {
                View targetView = findPageView(target);
                // A page that is off screen or not yet aligned with the left padding is scrolled
                // into place; an aligned one is only recorded.
                if (targetView == null || targetView.getLeft() != getPaddingLeft()) {
                    smoothScrollToPosition(clamp(target));
                } else {
                    setCurrentPosition(target);
                }
            }
        }
    }

    private int clamp(int position) {
        int count = wrapperAdapter == null ? 0 : wrapperAdapter.getItemCount();
        // Keeps a target in 0..count-1; with no items count - 1 is -1, so the result is 0.
        return Math.max(0, Math.min(position, count - 1));
    }

    private View findPageView(int position) {
        // Only laid-out children can match, so a page scrolled out of view gives null.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getChildAdapterPosition(child) == position) {
                return child;
            }
        }
        return null;
    }

    /** The page whose centre is closest to the pager's centre. */
    private int findNearestPage() {
        // Compares each child's centre with half the pager width, ignoring padding; on a tie the
        // earlier child wins, and with no children it returns NO_POSITION.
        int center = getWidth() / 2;
        int best = NO_POSITION;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getChildAdapterPosition(child);
            }
        }
        return best;
    }

    public boolean isAutoScrolling() {
        return autoScrolling;
    }

    public void startAutoScroll() {
        autoScrolling = true;
        // Any queued run is removed first so only one task is pending at a time.
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, AUTO_SCROLL_INTERVAL);
    }

    /** Stops any scroll in progress and the automatic paging. */
    @Override
    public void stopScroll() {
        // RecyclerView also calls this internally, so anything that halts a scroll ends paging;
        // scrollToPosition restarts it for that reason.
        super.stopScroll();
        autoScrolling = false;
        handler.removeCallbacks(autoScrollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending task while detached; autoScrolling stays true, so paging starts
        // again only through startAutoScroll.
        handler.removeCallbacks(autoScrollTask);
        super.onDetachedFromWindow();
    }
}
