package com.melnodex.module.ui.order;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.melnodex.global.AppState;
import com.melnodex.passenger.R;

/**
 * Booking step "Route": where the car picks the passenger up and where the ride goes (the order's
 * start_loc and dest_loc), both required; they start with the addresses handed to the booking (a
 * VIP coupon's), if any.
 */
public class VipRouteFragment extends VipStepFragment {
	private EditText start;
	private EditText dest;

	@Override
	protected void onPageReady() {
		AppState state = AppState.getInstance();
		// "1" is the mark of an order preset by the caller, not an address
		start = addInput(R.string.vip_route_start, R.id.vip_route_start, InputType.TYPE_CLASS_TEXT, "1".equals(state.startAddress) ? null : state.startAddress);
		dest = addInput(R.string.vip_route_dest, R.id.vip_route_dest, InputType.TYPE_CLASS_TEXT, state.endAddress);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (text(start).length() == 0 || text(dest).length() == 0) {
					contentText.setText(R.string.vip_route_missing);
					return;
				}
				contentText.setText("");
				order().start_loc = text(start);
				order().dest_loc = text(dest);
				if (listener != null) {
					listener.onPageClosed(getPageType(), collectArguments());
				}
			}
		});
		super.onPageReady();
	}
}
