/*
 * Caches the icon and two text views of one address row so AddressListAdapter skips repeated view
 * lookups.
 */
package com.melnodex.module.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AddressItemViewHolder {

    final AddressListAdapter adapter;

    TextView addressText;
    TextView currentPosText;
    public ImageView icon;

    AddressItemViewHolder(AddressListAdapter addressadapter) {
        super();
        adapter = addressadapter;
    }
}
