/*
 * Wheel adapter over a plain list, where each item's text is its toString and getItemObject
 * returns the item itself. A null list gives zero items, and an out-of-range position gives null
 * instead of throwing. Each position's value is the position itself, and the range methods return
 * fixed placeholders.
 */
package com.melnodex.passenger.component.picker.adapter;

import java.util.List;

public class ListWheelAdapter extends WheelAdapter {
    private List items = null;

    public ListWheelAdapter(List items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public String getItemText(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            // A null element at a valid position throws NullPointerException here when toString is
            // called.
            return items.get(position).toString();
        }

        return null;
    }

    public Object getItemObject(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position);
        }

        return null;
    }

    @Override
    public int getValueAt(int position) {
        return position;
    }

    @Override
    public void setMinValue(int minValue) { }

    @Override
    public int getMinValue() {
        return 0;
    }

    @Override
    public int getMaxValue() {
        return 0;
    }

    @Override
    public int getStep() {
        return 1;
    }

    @Override
    public int getIndexOf(int value) {
        return 0;
    }
}
