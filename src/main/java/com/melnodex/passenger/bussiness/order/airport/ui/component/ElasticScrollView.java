/*
 * Gives a ScrollView a rubber-band pull. Every touch event passes through handleTouch before
 * normal scrolling. When the content is at the top, or at the bottom if bottomPullEnabled, a drag
 * moves the single child view by half the finger distance. The child's bounds are saved in
 * originalBounds on the first shifted move. When the finger lifts or the gesture is cancelled,
 * resetPosition lays the child back at those bounds and clears them. originalBounds doubles as the
 * pulled flag, so it must be emptied after each reset.
 */
package com.melnodex.passenger.bussiness.order.airport.ui.component;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ElasticScrollView extends ScrollView{

    private Rect originalBounds = new Rect();
    private View contentView;
    private float lastTouchY;
    private boolean bottomPullEnabled = false;

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Only the first child is pulled; with no child, contentView stays null and
            // dispatchTouchEvent skips the elastic handling.
            contentView = getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView != null){
            handleTouch(ev);
        }
        // The value returned by handleTouch is ignored, so ScrollView still receives and scrolls
        // on every event.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev){
        return super.onTouchEvent(ev);
    }

    public boolean handleTouch(MotionEvent ev){
        int action = ev.getAction();
        int currentY;
        switch (action){
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up. A 10 px downward drag gives -10, and the
                // shift of currentY / 2 below moves the child down 5 px; integer division drops 1
                // px moves.
                currentY = (int) (lastTouchY - ev.getY());
                lastTouchY = ev.getY();
                if (!isAtScrollEdge()){
                    break;
                }
                // With bottom pulling off, only downward drags (negative currentY) at the top move
                // the child.
                if (currentY >= 0 && !bottomPullEnabled){
                    break;
                }
                // Bounds are recorded once per pull, so the reset returns to the position before
                // the drag, not an already shifted one.
                if (originalBounds.isEmpty()) {
                    originalBounds.set(contentView.getLeft(), contentView.getTop(),
                            contentView.getRight(), contentView.getBottom());
                }
                contentView.layout(contentView.getLeft(), contentView.getTop() - currentY / 2, contentView.getRight(), contentView.getBottom() - currentY / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isPulled()){
                    resetPosition();
                }
                break;
        }
        return false;
    }

    public void resetPosition(){
        ObjectAnimator animScale = ObjectAnimator.ofFloat(contentView, "translationY", contentView.getTop(), originalBounds.top);
        animScale.setDuration(300);
        animScale.start();
        contentView.layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);
        // Clearing marks the pull finished, so isPulled stays false until the next edge drag
        // records bounds again.
        originalBounds.setEmpty();
    }

    public boolean isPulled(){
        return !originalBounds.isEmpty();
    }


    /**
     * The top edge is scrollY 0; the bottom counts only with bottomPullEnabled, when scrollY
     * equals the content's measured height minus this view's height.
     */
    public boolean isAtScrollEdge(){
        int scrollY = ElasticScrollView.this.getScrollY();
        if(scrollY == 0 || (bottomPullEnabled && (scrollY) == (contentView.getMeasuredHeight() - ElasticScrollView.this.getHeight())))
            return true;
        return false;
    }


}
