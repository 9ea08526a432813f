package com.melnodex.module.ui.order;

import android.os.Bundle;
import android.view.ViewGroup;

import com.melnodex.passenger.R;

import vip.data.PInvoiceList;

/**
 * VIP pager page "Invoice records" (type 303): the invoices the passenger applied for (VIP command
 * InvoiceList, 120), each with its date, amount and status code; "Done" closes the screen, back
 * returns to the amount page (304).
 */
public class InvoiceRecordFragment extends VipCommandFragment {
	@Override
	protected int getPageType() {
		return 303;
	}

	@Override
	protected int getBackType() {
		return 304;
	}

	@Override
	protected String getTitle() {
		return "开票记录";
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
		PInvoiceList.ReqData req = new PInvoiceList.ReqData();
		req.page_num = 1;
		req.page_size = 20;
		return req;
	}

	@Override
	protected void onPageReady() {
		nextButton.setText(R.string.vip_done);
		super.onPageReady();
	}

	@Override
	protected void showArguments() {
	}

	@Override
	public void receiveArguments(Bundle arguments) {
		super.receiveArguments(arguments);
		// shown anew (after an application): the list as the server has it now
		if (contentText != null) {
			load();
		}
	}

	@Override
	protected void show(int commandId, Object data) {
		PInvoiceList.RespData resp = (PInvoiceList.RespData) data;
		((ViewGroup) body).removeAllViews();
		if (resp == null || resp.data == null || resp.data.isEmpty()) {
			addRow(getString(R.string.vip_invoice_none));
			return;
		}
		addRow(getString(R.string.vip_invoice_count, resp.total_invoice));
		for (PInvoiceList.InvoiceRecord r : resp.data) {
			addRow(getString(R.string.vip_invoice_row, r.insert_time, String.valueOf(r.invoice_amount), getString(r.invoice_status == 0 ? R.string.vip_invoice_pending : R.string.vip_invoice_done)));
		}
	}
}
