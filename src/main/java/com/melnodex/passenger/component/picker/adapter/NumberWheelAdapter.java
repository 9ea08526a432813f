/*
 * Wheel adapter for evenly spaced integers, where position p shows minValue + step × p, with the
 * unit appended when one is given. A unit equal to EMPTY_TEXT makes the wheel a single item
 * showing "--". Every setter calls refresh, so a wheel view must be attached first.
 */
package com.melnodex.passenger.component.picker.adapter;

import com.didi.sdk.util.StringUtil;

public class NumberWheelAdapter extends WheelAdapter {
    public static final String EMPTY_TEXT = "--";
    protected int minValue;
    protected int maxValue;
    protected int step;
    protected String unit;

    public NumberWheelAdapter(int minValue, int maxValue, int step, String unit) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step;
        this.unit = unit;
    }

    @Override
    public int getItemsCount() {
        // Example: min 0, max 60 and step 5 give 12 items, showing 0 through 55. A step of 0
        // throws ArithmeticException.
        return this.unit.equals(EMPTY_TEXT) ? 1 : (this.maxValue - this.minValue) / this.step;
    }

    @Override
    public String getItemText(int position) {
        String txtStr = EMPTY_TEXT;
        if (!this.unit.equals(EMPTY_TEXT)) {
            int currentValue = this.minValue + this.step * position;
            txtStr = StringUtil.isEmpty(this.unit) ? String.valueOf(currentValue) : currentValue + this.unit;
        }

        return txtStr;
    }

    public void setMinIndex(int index) {
        // The new minimum is step times index, whatever the old minimum was. For example, index 3
        // with step 5 sets it to 15.
        this.minValue = this.step * index;
        refresh();
    }

    @Override
    public int getValueAt(int position) {
        return this.step * position + this.minValue;
    }

    @Override
    public int getMinValue() {
        return this.minValue;
    }

    @Override
    public int getMaxValue() {
        return this.maxValue;
    }

    @Override
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        refresh();
    }

    @Override
    public int getStep() {
        return this.step;
    }

    @Override
    public int getIndexOf(int value) {
        // Reverses getValueAt using integer division. With min 0 and step 5, the value 25 gives
        // index 5, and so does 27.
        return (value - this.minValue) / this.step;
    }

    @Override
    public void setMinValue(int minValue) {
        this.minValue = minValue;
        refresh();
    }
}
