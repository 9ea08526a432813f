package com.melnodex.module.ui.order;

import com.melnodex.passenger.R;

/**
 * VIP pager page "Card bound" (type 204), the last step of the card binding screen: the bound
 * card as the steps before it handed it on; "Done" closes the screen.
 */
public class BindSuccessFragment extends VipFormFragment {
	@Override
	protected int getPageType() {
		return 204;
	}

	@Override
	protected String getTitle() {
		return "绑定成功";
	}

	@Override
	protected Object[][] getFields() {
		return new Object[0][];
	}

	@Override
	protected void onPageReady() {
		nextButton.setText(R.string.vip_done);
		addRow(getString(R.string.vip_card_bound));
		super.onPageReady();
	}
}
