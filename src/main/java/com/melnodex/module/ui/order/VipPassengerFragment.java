package com.melnodex.module.ui.order;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.melnodex.prefs.PassengerPrefs;
import com.melnodex.passenger.R;

/**
 * Booking step "Passenger": who rides (the order's actual_user_name and actual_user_phone), the
 * account's own name and mobile to start with; the mobile is required.
 */
public class VipPassengerFragment extends VipStepFragment {
	private EditText name;
	private EditText phone;

	@Override
	protected void onPageReady() {
		name = addInput(R.string.vip_passenger_name, R.id.vip_passenger_name, InputType.TYPE_CLASS_TEXT, PassengerPrefs.getName());
		phone = addInput(R.string.vip_passenger_phone, R.id.vip_passenger_phone, InputType.TYPE_CLASS_PHONE, PassengerPrefs.getUserName());
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (text(phone).length() == 0) {
					contentText.setText(R.string.vip_passenger_missing);
					return;
				}
				contentText.setText("");
				order().actual_user_name = text(name);
				order().actual_user_phone = text(phone);
				if (listener != null) {
					listener.onPageClosed(getPageType(), collectArguments());
				}
			}
		});
		super.onPageReady();
	}
}
