/*
 * Backs the wallet ListView with a flat list of entries. Entries of type 1 are full, clickable
 * rows bound through a cached ViewHolder. Type 0 and null entries inflate an empty, disabled
 * layout. setEntries swaps the list and refreshes the view.
 */
package com.didi.sdk.payment.wallet.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.sdk.fastframe.util.CollectionUtil;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.wallet.model.WalletItemInfo;
import com.didi.sdk.payment.wallet.widget.HtmlTextView;

import java.util.ArrayList;

/**
 * wallet item adapter
 */
public class WalletAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<WalletItemInfo> items;

    /**
     * Caches the child views of a type 1 row so recycled rows skip findViewById, while type 0 rows
     * get no holder.
     */
    private class ViewHolder {
        ImageView icon;
        ImageView hotPoint;
        TextView name;
        HtmlTextView value;
        ImageView valueIcon;
        // 分隔线
        View divider;
    }

    public WalletAdapter(Context context, ArrayList<WalletItemInfo> items) {
        this.context = context;
        this.items = items;
    }

    public void setEntries(ArrayList<WalletItemInfo> info) {
        this.items = info;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return CollectionUtil.size(items);
    }

    @Override
    public Object getItem(int i) {
        return getEntry(i);
    }

    public WalletItemInfo getEntry(int i) {
        // Returns null when no list is set, and otherwise indexes the list directly, so i must be
        // within its size.
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return getEntry(i) == null ? 0 : getEntry(i).id;
    }

    @Override
    public int getViewTypeCount() {
        // Each value from getItemViewType must be 0 or 1, because ListView's recycling depends on
        // every type falling within this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getEntry(position) == null ? 0 : getEntry(position).getDataType();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Some rows are disabled, so this returns false and ListView asks isEnabled for each row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only type 1 entries can be tapped, and null entries and other types do nothing.
        return getEntry(position) == null ? false : getEntry(position).getDataType() == 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            if (getItemViewType(position) == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.one_payment_wallet_item_empty, parent, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.one_payment_wallet_item, parent, false);

                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.wallet_icon);
                holder.hotPoint = (ImageView) convertView.findViewById(R.id.wallet_hotpoint);
                holder.name = (TextView) convertView.findViewById(R.id.wallet_name);
                holder.value = (HtmlTextView) convertView.findViewById(R.id.wallet_value);
                holder.valueIcon = (ImageView) convertView.findViewById(R.id.wallet_value_icon);
                holder.divider = convertView.findViewById(R.id.wallet_divider);
                convertView.setTag(holder);
            }
        } else {
            // ListView reuses a view only for the same type, so a reused type 1 view carries its
            // holder, while type 0 views are never tagged here.
            holder = (ViewHolder) convertView.getTag();
        }
        // The holder is non-null here because each type 1 view gets one when it is inflated.
        if (getItemViewType(position) == 1) {
            WalletItemInfo info = getEntry(position);
            if (info != null) {
                Glide.with(context).load(info.valueIcon).into(holder.valueIcon);
                Glide.with(context).load(info.icon).into(holder.icon);
                holder.hotPoint.setVisibility(info.hotPoint ? View.VISIBLE : View.GONE);
                holder.name.setText(info.name);
                holder.value.setText(info.value);
                holder.divider.setVisibility(!info.isShowDivider() ? View.GONE : View.VISIBLE);
            }
        }
        return convertView;
    }
}
