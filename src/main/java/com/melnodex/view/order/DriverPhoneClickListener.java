/*
 * Click handler for the driver card's call button: with driver info set, it shows a message dialog
 * carrying the driver's phone number, or a long toast when that number is null. With no driver
 * info set, a tap does nothing.
 */
package com.melnodex.view.order;

import android.view.View;
import android.widget.Toast;

import com.melnodex.utils.DialogUtil;

final class DriverPhoneClickListener implements View.OnClickListener {
	final DriverInfoView owner;

	DriverPhoneClickListener(DriverInfoView driverInfoView) {
		owner = driverInfoView;
	}

	@Override
	public final void onClick(View v) {
		if (owner.driverInfo != null) {
			if (owner.driverInfo.getPhoneNum() != null) {
				DialogUtil.createMessageDialog(owner.context,
						owner.driverInfo.getPhoneNum(), "拨打司机电话").show();
			} else {
				Toast.makeText(owner.context, "司机号码不存在", Toast.LENGTH_LONG).show();
			}
		}
	}
}
