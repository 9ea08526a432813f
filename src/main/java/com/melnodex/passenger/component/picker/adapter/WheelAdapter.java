/*
 * Base for adapters that supply item count, text and integer values to a WheelView.
 * getMaxTextWidth measures only the first and last items and returns the wider of the two. refresh
 * redraws the attached wheel and throws NullPointerException if setWheelView has not been called.
 * setMaxValue does nothing unless a subclass overrides it.
 */
package com.melnodex.passenger.component.picker.adapter;

import android.graphics.Paint;

import com.melnodex.passenger.component.picker.wheel.WheelView;

public abstract class WheelAdapter {
    private WheelView wheelView;

    /**
     * 获取最大文本框宽度
     */
    public float getMaxTextWidth(Paint paint) {
        String maxText = "", minText = "";

        minText = getItemText(0);
        maxText = getItemText(getItemsCount() - 1);

        final float maxWidth = Math.max(paint.measureText(minText), paint.measureText(maxText));
        return maxWidth;
    }

    public void setWheelView(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    public void refresh() {
        wheelView.invalidateItems();
        wheelView.redraw();
    }

    public void setMaxValue(int maxValue) { }

    public abstract int getItemsCount();

    public abstract void setMinValue(int minValue);

    public abstract int getMinValue();

    public abstract int getMaxValue();

    public abstract int getValueAt(int position);

    public abstract int getStep();

    public abstract int getIndexOf(int currentValue);

    public abstract String getItemText(int position);
}
