package com.melnodex.module.ui.order;

/**
 * VIP pager page "Order detail" (type 12): a finished order handed on to it (see
 * FinishedOrderFragment); back returns to the list.
 */
public class PreviousOrderDetailFragment extends FinishedOrderFragment {
	@Override
	protected int getPageType() {
		return 12;
	}

	@Override
	protected String getTitle() {
		return "订单详情";
	}

	@Override
	protected int getBackType() {
		return 12;
	}
}
