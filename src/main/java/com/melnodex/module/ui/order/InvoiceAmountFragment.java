package com.melnodex.module.ui.order;

/** VIP pager page "Invoice amount" (type 301): shows the reply of the VIP command InvoiceAmountSearch (121). */
public class InvoiceAmountFragment extends VipCommandFragment {
	@Override
	protected int getPageType() {
		return 301;
	}

	@Override
	protected String getTitle() {
		return "Invoice amount";
	}

	@Override
	protected String getCommand() {
		return "InvoiceAmountSearch";
	}

	@Override
	protected int getCommandId() {
		return 121;
	}

	@Override
	protected Object getRequestData() {
		return new vip.data.PInvoiceAmountSearch.ReqData();
	}
}
