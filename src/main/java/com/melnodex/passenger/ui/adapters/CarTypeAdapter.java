/*
 * Lists car types with their price estimate, each row holding a weighted name, a price and a
 * checkbox. The screen owns the checked state through the public selections list, which is
 * index-aligned with the estimates, and redraws to show changes.
 */
package com.melnodex.passenger.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.passenger.data.parsers.PriceEstParser.PriceEst;

import java.util.ArrayList;
import java.util.List;

/**
 * Car types with their estimated price; {@link #selections} holds one checked flag per row, in
 * the list's order (the screen changes it and redraws).
 */
public class CarTypeAdapter extends BaseAdapter {

    /**
     * The flags must stay the same size as the list: getView reads selections.get(position) for
     * every row.
     */
    public final List<Boolean> selections = new ArrayList<Boolean>();

    private final List<PriceEst> list;
    private final Context context;

    public CarTypeAdapter(List<PriceEst> list, Context context) {
        this.list = list;
        this.context = context;
        // Every flag starts unchecked; for example, three estimates give [false, false, false].
        for (int i = 0; i < list.size(); i++) {
            selections.add(Boolean.FALSE);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PriceEst getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(16, 16, 16, 16);
            TextView name = new TextView(context);
            name.setTextColor(Color.rgb(32, 32, 32));
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            TextView price = new TextView(context);
            // The price column is unweighted, so it wraps its text next to the name.
            price.setTextColor(Color.rgb(133, 100, 107));
            row.addView(price);
            CheckBox check = new CheckBox(context);
            // With the checkbox not clickable or focusable, row taps go to the ListView and its
            // state comes only from selections.
            check.setClickable(false);
            check.setFocusable(false);
            row.addView(check);
        }
        // The price is shown as "¥" followed by est.price; for example, 38 shows "¥38".
        PriceEst est = list.get(position);
        ((TextView) row.getChildAt(0)).setText(est.name);
        ((TextView) row.getChildAt(1)).setText("¥" + est.price);
        ((CheckBox) row.getChildAt(2)).setChecked(selections.get(position));
        return row;
    }
}
