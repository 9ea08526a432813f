package com.melnodex.module.ui.order;

/** VIP pager page "Finished orders" (type 10): shows the reply of the VIP command FinishOrders (111). */
public class HistoryOrderFragment extends VipCommandFragment {
	@Override
	protected int getPageType() {
		return 10;
	}

	@Override
	protected String getTitle() {
		return "Finished orders";
	}

	@Override
	protected String getCommand() {
		return "FinishOrders";
	}

	@Override
	protected int getCommandId() {
		return 111;
	}

	@Override
	protected Object getRequestData() {
		return new vip.data.PFinishOrders.ReqData();
	}
}
