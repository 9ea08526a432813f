package com.melnodex.module.ui.order;

/**
 * VIP pager page "Order bill" (type 13): the finished order chosen in the list, with its fees
 * (see FinishedOrderFragment); back returns to the list.
 */
public class OrderDetailFragment extends FinishedOrderFragment {
	@Override
	protected int getPageType() {
		return 13;
	}

	@Override
	protected String getTitle() {
		return "订单账单";
	}

	@Override
	protected int getBackType() {
		return 13;
	}
}
