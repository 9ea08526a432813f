/*
 * Shows each DataEntity as one padded TextView of two lines, the first and second values on top
 * and the third and fourth below.
 */
package com.melnodex.module.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.entity.response.DataEntity;

import java.util.List;

/** Coupon rows: "value name / expiry No." */
public final class CouponListAdapter extends BaseListAdapter<DataEntity> {
	public CouponListAdapter(List<DataEntity> items) {
		super(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only when it is a TextView; anything else is replaced by a new
		// one.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
		DataEntity e = getItemAt(position);
		row.setPadding(16, 16, 16, 16);
		// Java string joining prints a null field as "null".
		row.setText(e.getPrimary() + "  " + e.getSecondary() + "\n" + e.getTertiary() + "  " + e.getQuaternary());
		return row;
	}
}
