/*
 * Draws up to five strings in a column, with the selected one black and up to two grey neighbours
 * on each side, and turns vertical drags into index changes. setData and setSelectedIndex keep
 * selectedIndex inside the list. Only setSelectedIndex notifies the listener, and only when the
 * clamped index actually changes. A press records the index; each move and the release then
 * recompute the selection from the total drag distance.
 */
package com.didi.sdk.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: the selected item in the middle, two neighbours above and below; a
 * drag moves the selection by whole items and tells the listener.
 */
public class Wheel extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int selectedIndex);
    }

    /**
     * Rows drawn on each side of the selection; onMeasure and onDraw both use it.
     */
    private static final int VISIBLE_HALF = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> data = new ArrayList<String>();
    private int selectedIndex;
    private OnItemSelectedListener listener;
    private float itemHeight;
    private float downY;
    private int downIndex;

    public Wheel(Context context) {
        this(context, null);
    }

    public Wheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        // The row pitch is fixed at construction as 2.2 times the 18 sp text height.
        itemHeight = getMaxTextHeight() * 2.2f;
    }

    public void setData(List<String> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        // Keeps the old selection if it is still in range, otherwise takes the last index, with no
        // listener call. For example, index 7 with 5 new items becomes 4.
        selectedIndex = data.isEmpty() ? 0 : Math.min(selectedIndex, data.size() - 1);
        invalidate();
    }

    public void setSelectedIndex(int index) {
        if (data.isEmpty()) {
            selectedIndex = 0;
            return;
        }
        // Clamps into 0..size-1, e.g. -3 gives 0, and 12 with 10 items gives 9.
        int i = Math.max(0, Math.min(index, data.size() - 1));
        if (i != selectedIndex) {
            selectedIndex = i;
            invalidate();
            if (listener != null) {
                listener.onItemSelected(i);
            }
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedValue() {
        return data.isEmpty() ? "" : data.get(selectedIndex);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public float getMaxTextHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows tall by default, e.g. itemHeight 50 px asks for 250 px before the parent's
        // spec is applied.
        int h = (int) (itemHeight * (VISIBLE_HALF * 2 + 1));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int offset = -VISIBLE_HALF; offset <= VISIBLE_HALF; offset++) {
            int i = selectedIndex + offset;
            if (i < 0 || i >= data.size()) {
                continue;
            }
            paint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
            // ascent is negative, so subtracting half of descent+ascent shifts the baseline down
            // until the glyphs sit centred on the row's middle.
            float y = cy + offset * itemHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(data.get(i), cx, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downIndex = selectedIndex;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Counts steps from the press, not from the last move, so rounding never builds
                // up. Dragging up 130 px with itemHeight 50 gives round(2.6)=3, so the index
                // becomes downIndex+3; dragging up raises the index.
                int steps = Math.round((downY - event.getY()) / itemHeight);
                setSelectedIndex(downIndex + steps);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
