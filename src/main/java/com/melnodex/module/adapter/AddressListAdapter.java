/*
 * Shows a list of address strings in recycled rows and can mark row 0 as the current position.
 * getView reuses the holder stored in the view's tag and sets the address text. It then decides
 * the marker from AppState's pendingTitle, the row position and the flag set through
 * setShowCurrentPosition.
 */
package com.melnodex.module.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.global.AppState;
import com.melnodex.passenger.R;
import com.melnodex.utils.InflaterUtils;

import java.util.List;

public final class AddressListAdapter extends BaseListAdapter<String> {

    private boolean showCurrentPosition = false;

    public AddressListAdapter(List<String> addressList) {
        super(addressList);
    }

    /**
     * Does not refresh the list, so call notifyDataSetChanged afterwards for visible rows to pick
     * up the change.
     */
    public final void setShowCurrentPosition(boolean show) {
        this.showCurrentPosition = show;
    }

    @Override
    public final View getView(int position, View contentView, ViewGroup parent) {
        AddressItemViewHolder viewHolder;
        if (contentView == null) {
            contentView = InflaterUtils.inflate(R.layout.address_list_item);
            viewHolder = new AddressItemViewHolder(this);
            contentView.setTag(viewHolder);

            viewHolder.icon = (ImageView) contentView.findViewById(R.id.imgIcon);
            viewHolder.addressText = (TextView) contentView.findViewById(R.id.txtAddress);
            viewHolder.currentPosText = (TextView) contentView.findViewById(R.id.txtCurPos);
        } else {
            viewHolder = (AddressItemViewHolder) contentView.getTag();
        }

        String address = getItemAt(position); {
            // A null element throws NullPointerException at toString.
            viewHolder.addressText.setText(address.toString());
        }

        // The first row is the current position; its marker is shown only when enabled.
        if(!TextUtils.isEmpty(AppState.getInstance().pendingTitle) && position == 0) {
            // Marker visibility is shown for row 0 only when pendingTitle is non-empty. Other rows
            // have the marker hidden.
            if(showCurrentPosition) {
                viewHolder.icon.setVisibility(View.VISIBLE);
                viewHolder.currentPosText.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the marker's space, so the address text lines
                // up across all rows.
                viewHolder.icon.setVisibility(View.INVISIBLE);
                viewHolder.currentPosText.setVisibility(View.INVISIBLE);
            }
        } else {
            // Every path sets both views, since a recycled row may still show the marker it had as
            // row 0.
            viewHolder.icon.setVisibility(View.INVISIBLE);
            viewHolder.currentPosText.setVisibility(View.INVISIBLE);
        }
        return contentView;
    }
}
