package com.melnodex.module.ui.order;

import com.melnodex.passenger.R;

/** VIP pager page "Bind the card" (type 202), a step of the card binding screen: asks for the card's number, its holder and the mobile number the bank keeps for it, for the bank chosen before. */
public class CardBindFragment extends VipFormFragment {
	@Override
	protected int getPageType() {
		return 202;
	}

	@Override
	protected String getTitle() {
		return "绑定银行卡";
	}

	@Override
	protected Object[][] getFields() {
		return new Object[][] { { "card_no", R.string.vip_card_no_hint, NUMBER, R.id.vip_form_card_no }, { "holder", R.string.vip_card_holder_hint, TEXT, R.id.vip_form_holder }, { "mobile", R.string.vip_card_mobile_hint, PHONE, R.id.vip_form_mobile } };
	}
}
