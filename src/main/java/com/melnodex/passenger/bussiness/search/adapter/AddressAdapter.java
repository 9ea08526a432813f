/*
 * Feeds a ListView with address rows. setAddresses copies the given list and sorts it by weight,
 * highest first, when the first entry's weight is positive. getView binds each Address into a
 * recycled row built from v_search_item. Each row also stores its Address under tag_data so click
 * handlers can read it without position math, and setShowDistance decides whether distance text
 * appears.
 */
package com.melnodex.passenger.bussiness.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.component.search.address.model.Address;
import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.search.view.SubPoiView;
import com.melnodex.passenger.lib.utils.StringUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class AddressAdapter extends BaseAdapter {

    /**
     * Owned by the adapter; setAddresses replaces its contents instead of keeping the caller's
     * list.
     */
    private List<Address> addresses;
    private Comparator<Address> comparator;

    public AddressAdapter() {
        addresses = new LinkedList<Address>();
        // Orders by weight descending: weights 0.2 and 0.9 sort as 0.9 first.
        comparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareDistance((Address) o1, (Address) o2);
            }

            public int compareDistance(Address address1, Address address2) {
                Double a = (address1.getWeight());
                Double b = (address2.getWeight());
                // Comparing b to a instead of a to b is what gives the descending order.
                return b.compareTo(a);
            }
        };
    }

    private boolean showDistance;

    class AddressViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public TextView addressView;
        public View cfTagView;
        public TextView distanceView;
        public SubPoiView subPoiView;
        public Address address;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getAddress(position);
    }

    public Address getAddress(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        AddressViewHolder holder = null;
        // A new row is inflated only when no recycled view is offered; the holder caches its child
        // views under the plain tag.
        if (convertView == null) {
            holder = new AddressViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.v_search_item, parent, false);
            convertView.setTag(holder);
            holder.iconView = (ImageView) convertView.findViewById(R.id.sug_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.sug_name);
            holder.addressView = (TextView) convertView.findViewById(R.id.sug_addr);
            holder.cfTagView = convertView.findViewById(R.id.cf_tag);

            holder.distanceView = (TextView) convertView.findViewById(R.id.sug_distance);

            holder.subPoiView = (SubPoiView) convertView.findViewById(R.id.view_subpoi);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }

        Address address = getAddress(position);
        // Stored under tag_data so click handlers get the Address even when header rows shift
        // positions.
        convertView.setTag(R.id.tag_data, address);
        holder.address = address;

        holder.nameView.setText(address.getName());
        String fullAddress = getAddress(position).getFullAddress();
        // Falls back to the name when the full address is empty, so the second line isn't blank
        // while a name exists.
        String full = StringUtils.isEmpty(fullAddress) ? address.getName() : fullAddress;
        holder.addressView.setText(full);

        // Distance shows only when enabled and non-empty; otherwise GONE removes the space a
        // recycled row might have kept.
        if (showDistance && !StringUtils.isEmpty(address.getDistanceText())) {
            holder.distanceView.setVisibility(View.VISIBLE);
            holder.distanceView.setText(address.getDistanceText());
        } else {
            holder.distanceView.setVisibility(View.GONE);
        }

        // icon
        final String historyPrefix = "ud";
        final String topSuffix = "top";
        final String hotPrefix = "hd";
        String sug_source = address.getSource();
        // A null source gets the thumbtack icon; a source starting with "ud" or ending with "top"
        // gets the history icon; every other source gets the thumbtack.
        if(sug_source == null){
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_address_thumbtack));
        }else if (sug_source.startsWith(historyPrefix) || sug_source.endsWith(topSuffix)) {
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_address_history));
        }else if(sug_source.startsWith(hotPrefix)){

            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_address_thumbtack));
        }else{
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_address_thumbtack));
        }

        return convertView;
    }


    public void setAddresses(List<Address> addresses) {
        this.addresses.clear();
        this.addresses.addAll(addresses);

        if (this.addresses.size() > 0) {
            // Only the first entry's weight is checked: if it is 0 or less the list keeps the
            // caller's order, e.g. weights 0 then 0.5 stay unsorted.
            if (this.addresses.get(0).getWeight() > 0) {
                Collections.sort(this.addresses, comparator);
            }
        }
    }

    public void setShowDistance(boolean showDistance) {
        this.showDistance = showDistance;
    }
}
