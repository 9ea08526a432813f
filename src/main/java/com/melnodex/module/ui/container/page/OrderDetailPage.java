/*
 * Fills the detail fields from the booking row passed as extras and offers two exits: the status
 * page with the same extras, or the list page with none.
 */
package com.melnodex.module.ui.container.page;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnodex.module.ui.container.contract.PageActions;
import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;

/** Page 1013: one booked ride (the row's fields in extras); status opens 1016, back returns to the list (1012). */
public class OrderDetailPage extends AbsBaseCustomView {
	public OrderDetailPage(Context context, PageActions container, Bundle extras) {
		super(context, container, extras);
	}

	@Override
	public final void initView() {
		inflateLayout(R.layout.order_detail_page);
	}

	/**
	 * Missing keys show as empty text and a missing tip as "0"; for example, only appoint_time
	 * "09:30" gives a time line of " 09:30".
	 */
	@Override
	public final void setupViews() {
		// Without extras, the fields keep their layout text.
		if (extras == null) {
			return;
		}
		((TextView) findViewById(R.id.detailTime)).setText(extras.getString("appoint_date", "") + " " + extras.getString("appoint_time", ""));
		((TextView) findViewById(R.id.detailStart)).setText(extras.getString("order_address", ""));
		((TextView) findViewById(R.id.detailEnd)).setText(extras.getString("target_address", ""));
		((TextView) findViewById(R.id.detailTip)).setText(extras.getString("order_tip", "0"));
	}

	@Override
	public final void initListeners() {
		findViewById(R.id.detailStatus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the same extras, so the status page receives this booking's order_id.
				container.openPage(1016, extras);
			}
		});
		findViewById(R.id.detailBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				container.openPage(1012, null);
			}
		});
	}

	@Override
	public final void onSetup(int pageId, Bundle args) {
	}
}
