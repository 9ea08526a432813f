/*
 * Fetches the city's car types with Config, keyed on AppState2.currentCity, and lists each with a
 * checkbox and a rate row. show fills boxes and types in step so that Next can pair the i-th box
 * with the i-th type. On Next, each type is copied into a PForePrice.Car_Type with a rates text
 * and an isselected flag, the whole list goes into AppState.carTypes, and the ticked ids joined by
 * commas become the order's car_type_id; with none ticked the step stays.
 */
package com.melnodex.module.ui.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.melnodex.global.AppState;
import com.melnodex.global.AppState2;
import com.melnodex.passenger.R;

import java.util.ArrayList;
import java.util.List;

import vip.data.PConfig;
import vip.data.PForePrice;

/**
 * Booking step "Car type": the car types the city serves (VIP command Config, 114) with their
 * rates; the passenger ticks one or more (the order's car_type_id, comma separated). The types are
 * kept in AppState.carTypes (those ticked selected) for the price step and the drivers' rows.
 */
public class VipCarTypeFragment extends VipStepFragment {
	private final List<CheckBox> boxes = new ArrayList<CheckBox>();
	private List<PConfig.CarType> types = new ArrayList<PConfig.CarType>();

	@Override
	protected String getCommand() {
		return "Config";
	}

	@Override
	protected int getCommandId() {
		return 114;
	}

	@Override
	protected Object getRequestData() {
		PConfig.ReqData req = new PConfig.ReqData();
		// The request's version field carries the current city.
		req.version = AppState2.currentCity;
		return req;
	}

	@Override
	protected void onPageReady() {
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder ids = new StringBuilder();
				List<PForePrice.Car_Type> kept = new ArrayList<PForePrice.Car_Type>();
				// Unticked types are kept as well, with isselected 0, because the price step
				// matches its estimates to this list by position.
				for (int i = 0; i < types.size(); i++) {
					PConfig.CarType t = types.get(i);
					PForePrice.Car_Type c = new PForePrice.Car_Type();
					c.id = t.id;
					c.name = t.name;
					c.unit_price = getString(R.string.vip_car_rates, String.valueOf(t.user_per_km), String.valueOf(t.user_per_hour));
					c.isselected = boxes.get(i).isChecked() ? 1 : 0;
					kept.add(c);
					if (c.isselected == 1) {
						// A comma only before the second and later ids: ticking the types with ids
						// 4 and 9 out of 4, 7 and 9 gives "4,9".
						ids.append(ids.length() == 0 ? "" : ",").append(t.id);
					}
				}
				if (ids.length() == 0) {
					contentText.setText(R.string.vip_car_type_missing);
					return;
				}
				contentText.setText("");
				AppState.getInstance().carTypes = kept;
				order().car_type_id = ids.toString();
				if (listener != null) {
					listener.onPageClosed(getPageType(), collectArguments());
				}
			}
		});
		super.onPageReady();
	}

	@Override
	protected void show(int commandId, Object data) {
		PConfig.RespData resp = (PConfig.RespData) data;
		// A missing reply or list gives an empty list, so only the heading and the none message
		// show, and Next then reports that no type is ticked.
		types = resp == null || resp.car_types == null ? new ArrayList<PConfig.CarType>() : resp.car_types;
		((ViewGroup) body).removeAllViews();
		// Cleared with the views so its indices stay aligned with types.
		boxes.clear();
		addRow(getString(R.string.vip_car_type_pick));
		for (PConfig.CarType t : types) {
			CheckBox box = new CheckBox(getActivity());
			box.setText(t.name);
			box.setTextColor(getResources().getColor(R.color.old_v1_placeholder_text));
			((ViewGroup) body).addView(box);
			addRow(getString(R.string.vip_car_rates, String.valueOf(t.user_per_km), String.valueOf(t.user_per_hour))).setPadding(48, 0, 0, 6);
			boxes.add(box);
		}
		if (types.isEmpty()) {
			contentText.setText(R.string.vip_car_type_none);
		}
	}
}
