package com.melnodex.module.ui.order;

/** VIP pager page "Invoice records" (type 303): shows the reply of the VIP command InvoiceList (120). */
public class InvoiceRecordFragment extends VipCommandFragment {
	@Override
	protected int getPageType() {
		return 303;
	}

	@Override
	protected String getTitle() {
		return "Invoice records";
	}

	@Override
	protected String getCommand() {
		return "InvoiceList";
	}

	@Override
	protected int getCommandId() {
		return 120;
	}

	@Override
	protected Object getRequestData() {
		return new vip.data.PInvoiceList.ReqData();
	}
}
