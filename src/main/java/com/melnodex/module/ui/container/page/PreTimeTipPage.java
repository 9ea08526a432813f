/*
 * Shows the booked day and time from the extras and, on confirm, hands the same extras on to the
 * tip page. setupViews reads the bundle, initListeners wires the confirm button, and onSetup
 * forwards page requests to the container.
 */
package com.melnodex.module.ui.container.page;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnodex.module.ui.container.contract.PageActions;
import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;
import com.melnodex.view.titlebar.PageType;

/** Page 1010: a booking's day and time; next goes on to the tip page (1006) with the same extras. */
public class PreTimeTipPage extends AbsBaseCustomView {
	TextView infoText;

	public PreTimeTipPage(Context context, PageActions container, Bundle extras) {
		super(context, container, extras);
	}

	@Override
	public final void initView() {
		inflateLayout(R.layout.pre_time_tip_page);
		infoText = (TextView) findViewById(R.id.preTimeInfo);
	}

	@Override
	public final void setupViews() {
		if (container != null) {
			container.getTitleBar().setPageType(PageType.PRE_TIME_TIP);
		}
		if (extras != null) {
			// A missing date or time falls back to an empty string, so a bundle with neither shows
			// just a space.
			infoText.setText(extras.getString("appointDate", "") + " " + extras.getString("appointTime", ""));
		}
	}

	@Override
	public final void initListeners() {
		findViewById(R.id.preTimeConfirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Handing on extras keeps the route keys (startposition, endposition) that the tip
				// page shows.
				container.openPage(1006, extras);
			}
		});
	}

	@Override
	public final void onSetup(int pageId, Bundle args) {
		container.openPage(pageId, args);
	}
}
