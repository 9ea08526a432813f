/*
 * Draws up to seven rows around currentIndex and turns vertical drags into changes of the selected
 * index. moveByOffset turns each whole row of drag into a step, and offset keeps the remainder for
 * drawing. On release, settle rounds that remainder to the nearest row and tells the listener.
 * setCurrentItemIndex keeps the selection within 0..count-1, and setAdapter, setCurrentValue and
 * setStartValue all go through it. While the adapter has no rows, nothing is drawn and touches are
 * refused.
 */
package com.melnodex.passenger.component.picker.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.melnodex.passenger.component.picker.adapter.WheelAdapter;
import com.melnodex.passenger.component.picker.scroll.ScrollEvents;

/**
 * A vertical wheel showing the adapter's rows, the selected one in the middle. Dragging moves the
 * rows; on release the wheel settles on the nearest row and tells the scroll listener.
 */
public class WheelView extends View {

    /**
     * The measured height holds these five rows. onDraw also paints one extra row above and one
     * below, so rows can slide into view during a drag.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * The darker colour marks only the middle row, and only while the wheel is at rest.
     */
    private static final int SELECTED_COLOR = Color.parseColor("#333333");
    private static final int OTHER_COLOR = Color.parseColor("#BBBBBB");

    private WheelAdapter adapter;
    private int currentIndex;
    private ScrollEvents.OnScrollStopListener scrollListener;
    private int textGravity = Gravity.CENTER;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Row height is 40dp in pixels, fixed at construction. Every row position, drag step and the
     * measured height are multiples of it.
     */
    private final int itemHeight;
    /** Pixels the rows are moved by the current drag; positive = down. */
    private int offset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics()));
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    }

    /**
     * A null adapter is allowed and leaves an empty wheel. Otherwise the adapter is told its wheel
     * and the selection is re-clamped to the new row count.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setWheelView(this);
        }
        invalidateItems();
        redraw();
    }

    public void setScrollListener(ScrollEvents.OnScrollStopListener listener) {
        this.scrollListener = listener;
    }

    public void setTextGravity(int gravity) {
        this.textGravity = gravity;
        redraw();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public int getCurrentItemIndex() {
        return currentIndex;
    }

    public void setCurrentItemIndex(int index) {
        int count = count();
        // With 10 rows, 12 becomes 9 and -3 becomes 0. With no rows, the index is always 0.
        currentIndex = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        redraw();
    }

    public String getCurrentItemString() {
        String text = count() == 0 ? null : adapter.getItemText(currentIndex);
        // Gives "" rather than null, both for an empty adapter and for a row without text.
        return text == null ? "" : text;
    }

    public int getCurrentValue() {
        return count() == 0 ? 0 : adapter.getValueAt(currentIndex);
    }

    public void setCurrentValue(int value) {
        if (adapter != null) {
            // The adapter's index is clamped before use, so a returned -1 selects row 0.
            setCurrentItemIndex(adapter.getIndexOf(value));
        }
    }

    /** Makes the value the first row of the wheel. */
    public void setStartValue(int value) {
        if (adapter != null) {
            adapter.setMinValue(value);
            // The adapter's rows change with the new minimum, so the old index is re-clamped to
            // them.
            invalidateItems();
        }
    }

    /** Keeps the selection inside the adapter's rows after its data changed. */
    public void invalidateItems() {
        setCurrentItemIndex(currentIndex);
    }

    public void redraw() {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // When the parent sets no width, it is the widest row text plus one row height. Without an
        // adapter, it is two row heights.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = adapter == null ? itemHeight * 2 : (int) adapter.getMaxTextWidth(paint) + itemHeight;
        }
        // The wanted height is five rows, limited by what the parent allows.
        int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) {
            return;
        }
        int centerY = getHeight() / 2;
        // half is 5 / 2 + 1 = 3, so i runs from -3 to 3.
        int half = VISIBLE_ITEMS / 2 + 1;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = -half; i <= half; i++) {
            int index = currentIndex + i;
            if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItemText(index);
            if (text == null) {
                continue;
            }
            // This is the baseline of row i, shifted by the drag. Ascent is negative, so
            // subtracting half of ascent plus descent centres the glyphs on the row's middle. With
            // a 120 px row, a 600 px view and offset 30, row -1 is centred at y 210.
            float y = centerY + i * itemHeight + offset - (fm.ascent + fm.descent) / 2;
            paint.setColor(i == 0 && offset == 0 ? SELECTED_COLOR : OTHER_COLOR);
            float w = paint.measureText(text);
            float x;
            // LEFT and RIGHT respect the padding. Any other horizontal gravity centres the text
            // across the full width.
            int horizontal = textGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.LEFT) {
                x = getPaddingLeft();
            } else if (horizontal == Gravity.RIGHT) {
                x = getWidth() - getPaddingRight() - w;
            } else {
                x = (getWidth() - w) / 2;
            }
            canvas.drawText(text, x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // The parent is told not to intercept, so a scrolling container does not take the
                // drag away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Drag deltas add up in offset. Dragging down gives a positive offset, which moves
                // toward earlier rows.
                offset += (int) (event.getY() - lastY);
                lastY = event.getY();
                moveByOffset();
                redraw();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Turns whole rows of the drag offset into a new selection. */
    private void moveByOffset() {
        // With a 120 px row, index 5 and offset 250, rows is 2, so the index becomes 3 and offset
        // 10 remains. From index 1, the target -1 clamps to 0 and offset is reset to 0 at the end.
        int rows = offset / itemHeight;
        if (rows != 0) {
            int target = currentIndex - rows;
            int clamped = Math.max(0, Math.min(target, count() - 1));
            offset -= (currentIndex - clamped) * itemHeight;
            currentIndex = clamped;
            if (target != clamped) {
                offset = 0;
            }
        }
    }

    /** Snaps to the nearest row, then notifies the listener. */
    private void settle() {
        // Only a remainder past half a row moves the selection. With a 120 px row, offset 70
        // selects the previous row, while offset -50 stays on the current one.
        if (Math.abs(offset) > itemHeight / 2) {
            int step = offset > 0 ? -1 : 1;
            setCurrentItemIndex(currentIndex + step);
        }
        offset = 0;
        redraw();
        // The listener hears every release, even when the selection did not change.
        if (scrollListener != null) {
            scrollListener.onScrollStop(this);
        }
    }
}
