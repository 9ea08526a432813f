/*
 * Shows PassengerInfo entries as list rows. Each row is either a "clean" layout or a data layout
 * with a name and a phone. Rows are reused, so every call sets the visibility of both layouts and
 * the name view, and the text of the phone view, instead of relying on earlier state. A reused row
 * could otherwise show another entry's values.
 */
package com.melnodex.passenger.bussiness.order.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.order.database.PassengerInfo;

import java.util.ArrayList;
import java.util.List;

public class PassengerAdapter extends BaseAdapter {

    private List<PassengerInfo> passengers = new ArrayList<>();
    private Context context;

    public PassengerAdapter(Context context, List<PassengerInfo> passengers) {
        this.context = context;
        this.passengers = passengers;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return passengers == null ? 0 : passengers.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PassengerViewHolder holder;
        if (convertView != null) {
            // A reused row already carries the holder that was attached when it was first
            // inflated.
            holder = (PassengerViewHolder) convertView.getTag();
        } else {
            holder = new PassengerViewHolder();
            convertView = View.inflate(this.context, R.layout.ycar_passenger_item_view, null);

            holder.bindViews(convertView);
            convertView.setTag(holder);
        }

        PassengerInfo info = passengers.get(position);
        // Both layouts are set on every call because a reused row may still show the other layout
        // from its previous entry.
        if (info.isCleanItem()) {
            holder.cleanLayout.setVisibility(View.VISIBLE);
            holder.dataLayout.setVisibility(View.GONE);
        } else {
            holder.cleanLayout.setVisibility(View.GONE);
            holder.dataLayout.setVisibility(View.VISIBLE);
            holder.nameView.setText(info.getName());

            // An empty or null name hides the name view, so only the phone is shown in that case.
            if (TextUtils.isEmpty(info.getName())) {
                holder.nameView.setVisibility(View.GONE);
            } else {
                holder.nameView.setVisibility(View.VISIBLE);
            }

            // Empty name shows the phone; a name with no phone blanks it; with both present
            // the phone is shown beside the name.
            if (TextUtils.isEmpty(info.getName())) {
                holder.phoneView.setText(info.getPhone());
            } else if (TextUtils.isEmpty(info.getPhone())) {
                // The phone text is cleared explicitly because a reused row would otherwise keep
                // the previous entry's phone.
                holder.phoneView.setText("");
            } else {
                holder.phoneView.setText(info.getPhone());
            }

        }

        return convertView;
    }

    private class PassengerViewHolder {
        public View dataLayout;
        public View cleanLayout;

        public TextView nameView;
        public TextView phoneView;

        public void bindViews(View convertView) {
            // All four views are looked up once per inflated row and reused on every later bind.
            dataLayout = convertView.findViewById(R.id.adapter_otherpassenger_data_layout);
            cleanLayout = convertView.findViewById(R.id.adapter_otherpassenger_clean_layout);
            nameView = (TextView) convertView.findViewById(R.id.adapter_otherpassenger_name);
            phoneView = (TextView) convertView.findViewById(R.id.adapter_otherpassenger_phone);
        }
    }
}
