package com.melnodex.module.ui.order;

import com.melnodex.passenger.R;

/** VIP pager page "SMS verification" (type 203), a step of the card binding screen: asks for the code the bank sent by SMS to the card's mobile number. */
public class SmsVerifyFragment extends VipFormFragment {
	@Override
	protected int getPageType() {
		return 203;
	}

	@Override
	protected String getTitle() {
		return "短信验证";
	}

	@Override
	protected Object[][] getFields() {
		return new Object[][] { { "sms_code", R.string.vip_sms_code_hint, NUMBER, R.id.vip_form_sms_code } };
	}
}
