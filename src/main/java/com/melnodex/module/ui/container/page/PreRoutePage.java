/*
 * Builds the page shown after an order ends. initView inflates the layout and finds the info text,
 * setupViews clears the current order id and fills the route from the extras, and initListeners
 * wires the button; onSetup forwards any page request straight to the container.
 */
package com.melnodex.module.ui.container.page;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnodex.global.AppState;
import com.melnodex.module.ui.container.contract.PageActions;
import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;
import com.melnodex.view.titlebar.PageType;

/**
 * Page 1007: shown when an order ends here (cancelled, completed, or the input closed). The
 * route of the last order is shown; the button goes back to the map page (1001).
 */
public class PreRoutePage extends AbsBaseCustomView {
	TextView infoText;

	public PreRoutePage(Context context, PageActions container, Bundle extras) {
		super(context, container, extras);
	}

	@Override
	public final void initView() {
		inflateLayout(R.layout.pre_route_page);
		infoText = (TextView) findViewById(R.id.preRouteInfo);
	}

	@Override
	public final void setupViews() {
		// Clearing the app-wide current order id here means no order counts as in progress once
		// this page shows.
		AppState.getInstance().currentOrderId = null;
		if (container != null) {
			container.getTitleBar().setPageType(PageType.PRE_ROUTE);
		}
		// The route line needs a start position; with none, or with no extras, the text is blanked
		// so an earlier route does not linger.
		if (extras != null && extras.getString("startposition") != null) {
			infoText.setText(extras.getString("startposition") + " → " + extras.getString("endposition"));
		} else {
			infoText.setText("");
		}
	}

	@Override
	public final void initListeners() {
		findViewById(R.id.preRouteAgain).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				container.openPage(1001, null);
			}
		});
	}

	@Override
	public final void onSetup(int pageId, Bundle args) {
		container.openPage(pageId, args);
	}
}
