/*
 * Shows the drivers who accepted a VIP order as rows built in code: a weighted text column and a
 * choose button. The button reports the row's position to a DriverSelectListener. Recycled rows
 * keep their two children, and only their text and click handler are refreshed.
 */
package com.melnodex.passenger.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.data.VipDriver;

import java.util.ArrayList;

/**
 * Drivers who accepted a VIP order: name, car and stars, with a button to choose the driver.
 * The list is the caller's own (it is not copied).
 */
public class DriverListAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<VipDriver> drivers = new ArrayList<VipDriver>();
    private DriverSelectListener listener;

    public DriverListAdapter(Context context) {
        this.context = context;
    }

    public void setDrivers(ArrayList<VipDriver> drivers) {
        this.drivers = drivers;
    }

    public void setDriverSelectListener(DriverSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, but getItem and getView still need a real list.
        return drivers == null ? 0 : drivers.size();
    }

    @Override
    public VipDriver getItem(int position) {
        return drivers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the drivers' own ids, not positions.
        return drivers.get(position).getDriverId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        // Children are created only for a new row. Child 0 is the text and child 1 is the button,
        // and the binding below depends on that order.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(16, 12, 16, 12);
            TextView text = new TextView(context);
            text.setTextColor(Color.rgb(32, 32, 32));
            // A zero width with weight 1 lets the text take all the width left of the button.
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            Button choose = new Button(context);
            choose.setText(R.string.vip_choose_driver);
            row.addView(choose);
        }
        // Example: name "Li", model "Camry", star 4 shows "Li  Camry  4★".
        VipDriver driver = drivers.get(position);
        ((TextView) row.getChildAt(0)).setText(driver.getDriverName() + "  " + driver.getCarModel()
                + "  " + driver.getStar() + "★");
        // The handler is replaced on every bind; otherwise a recycled button would report the
        // position of its earlier row.
        row.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // clicks.
                if (listener != null) {
                    listener.onDriverSelected(position);
                }
            }
        });
        return row;
    }
}
