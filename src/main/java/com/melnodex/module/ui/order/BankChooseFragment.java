package com.melnodex.module.ui.order;

import com.melnodex.passenger.R;

/** VIP pager page "Choose a bank" (type 201), a step of the card binding screen: asks for the bank the card is from. */
public class BankChooseFragment extends VipFormFragment {
	@Override
	protected int getPageType() {
		return 201;
	}

	@Override
	protected String getTitle() {
		return "选择银行";
	}

	@Override
	protected Object[][] getFields() {
		return new Object[][] { { "bank", R.string.vip_bank_hint, TEXT, R.id.vip_form_bank } };
	}
}
