/*
 * Collects the tip for an order before it is sent. setupViews fills the route from the extras and
 * the coupon text from AppState, then shows the current tip. Each TipChoice listener overwrites
 * the tip field and redraws it. The confirm listener writes tip and couponid into the bundle,
 * records the tip in AppState2 and opens page 1002.
 */
package com.melnodex.module.ui.container.page;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnodex.global.AppState;
import com.melnodex.global.AppState2;
import com.melnodex.module.ui.container.contract.PageActions;
import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;
import com.melnodex.view.titlebar.PageType;

/**
 * Page 1006: the last step before an order is sent. Shows the route, lets the passenger add a
 * tip, and opens the waiting page (1002) with the order extras plus "tip" and "couponid".
 */
public class TipCouponPage extends AbsBaseCustomView {
	TextView routeText;
	TextView tipText;
	TextView couponText;
	Button confirmButton;
	/**
	 * The tip chosen so far, in whole units; it stays 0 until a choice button is pressed, and
	 * setupViews does not reset it.
	 */
	int tip = 0;

	public TipCouponPage(Context context, PageActions container, Bundle extras) {
		super(context, container, extras);
	}

	@Override
	public final void initView() {
		inflateLayout(R.layout.tip_coupon_page);
		routeText = (TextView) findViewById(R.id.tipRoute);
		tipText = (TextView) findViewById(R.id.tipValue);
		couponText = (TextView) findViewById(R.id.couponText);
		confirmButton = (Button) findViewById(R.id.tipConfirm);
	}

	@Override
	public final void setupViews() {
		if (container != null) {
			container.getTitleBar().setVisibility(VISIBLE);
			container.getTitleBar().setPageType(PageType.TIP_PAGE);
		}
		if (extras != null) {
			routeText.setText(extras.getString("startposition") + " → " + extras.getString("endposition"));
		}
		String coupon = AppState.getInstance().couponText;
		couponText.setText(coupon == null ? "" : coupon);
		showTip();
	}

	void showTip() {
		// Shows the add-tip title with the value, so a choice of 5 gives the title followed by ":
		// 5".
		tipText.setText(getResources().getString(R.string.title_add_tip) + ": " + tip);
	}

	@Override
	public final void initListeners() {
		findViewById(R.id.tip0).setOnClickListener(new TipChoice(0));
		findViewById(R.id.tip5).setOnClickListener(new TipChoice(5));
		findViewById(R.id.tip10).setOnClickListener(new TipChoice(10));
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle order = extras == null ? new Bundle() : extras;
				order.putInt("tip", tip);
				// An existing couponid is kept; only a missing one gets an empty string, so the
				// waiting page always finds the key.
				if (!order.containsKey("couponid")) {
					order.putString("couponid", "");
				}
				// AppState2's count is set to the tip, as the waiting page's tip confirm also
				// does.
				AppState2.getInstance().setCount(tip);
				container.openPage(1002, order);
			}
		});
	}

	private final class TipChoice implements View.OnClickListener {
		private final int value;

		TipChoice(int value) {
			this.value = value;
		}

		@Override
		public void onClick(View v) {
			tip = value;
			showTip();
		}
	}

	@Override
	public final void onSetup(int pageId, Bundle args) {
		container.openPage(pageId, args);
	}
}
