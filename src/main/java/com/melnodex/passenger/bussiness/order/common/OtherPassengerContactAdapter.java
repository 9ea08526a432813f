/*
 * Feeds a list of phone number strings to a ListView, one text row per string. Each row is
 * inflated once and later reused, with its text view kept in a holder stored in the row's tag. The
 * list is held by reference, so a caller changing it changes what is shown on the next redraw.
 */
package com.melnodex.passenger.bussiness.order.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnodex.passenger.R;

import java.util.ArrayList;
import java.util.List;

public class OtherPassengerContactAdapter extends BaseAdapter {
    private List<String> items = new ArrayList<>();
    private Context context;

    public OtherPassengerContactAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a position.
        return items == null ? 0 : items.size();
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
        ContactViewHolder holder;
        // A reused row already carries the holder that was attached when it was first inflated, so
        // no lookup by id is needed.
        if (convertView != null) {
            holder = (ContactViewHolder) convertView.getTag();
        } else {
            holder = new ContactViewHolder();
            convertView = View.inflate(this.context, R.layout.ycar_adapter_otherpsg_contact_dialog, null);

            holder.bindViews(convertView);
            convertView.setTag(holder);
        }

        // The string at the position becomes the row's whole text.
        String item = items.get(position);
        holder.contactPhone.setText(item);
        return convertView;
    }

    private class ContactViewHolder {
        public TextView contactPhone;

        public void bindViews(View convertView) {
            contactPhone = (TextView) convertView.findViewById(R.id.adapter_otherpsg_contact_phone);
        }
    }
}
