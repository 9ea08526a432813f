package com.melnodex.module.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melnodex.passenger.R;

import vip.data.PInvoiceAmountSearch;

/**
 * VIP pager page "Invoice amount" (type 301): the amount the passenger can still invoice (VIP
 * command InvoiceAmountSearch, 121) and the amount to invoice now, handed on to the details page;
 * "Invoice records" opens the records page (304).
 */
public class InvoiceAmountFragment extends VipCommandFragment {
	private double available;

	@Override
	protected int getPageType() {
		return 301;
	}

	@Override
	protected String getTitle() {
		return "发票金额";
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
		return new PInvoiceAmountSearch.ReqData();
	}

	@Override
	protected int getBodyLayout() {
		return R.layout.vip_invoice_amount;
	}

	@Override
	protected void onPageReady() {
		nextButton.setEnabled(false);
		body.findViewById(R.id.vip_invoice_records).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onPageClosed(304, arguments);
				}
			}
		});
		// the amount is checked before the page is left
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle b = collectArguments();
				if (b != null && listener != null) {
					contentText.setText("");
					listener.onPageClosed(getPageType(), b);
				}
			}
		});
		super.onPageReady();
	}

	@Override
	protected void showArguments() {
		// back from the other pages: what can be invoiced now
		if (arguments != null && contentText != null) {
			load();
		}
	}

	@Override
	protected void show(int commandId, Object data) {
		PInvoiceAmountSearch.RespData resp = (PInvoiceAmountSearch.RespData) data;
		available = resp == null ? 0 : resp.invoice_amount;
		((TextView) body.findViewById(R.id.vip_invoice_available)).setText(getString(R.string.vip_invoice_available, String.valueOf(available)));
		((TextView) body.findViewById(R.id.vip_invoice_desc)).setText(resp == null || resp.invoice_description1 == null ? "" : resp.invoice_description1);
		((EditText) body.findViewById(R.id.vip_invoice_amount)).setText(available > 0 ? String.valueOf(available) : "");
		nextButton.setEnabled(available > 0);
	}

	/** The amount to invoice, or null (with the reason shown) when it is not one that can be invoiced. */
	@Override
	protected Bundle collectArguments() {
		double amount;
		try {
			amount = Double.parseDouble(((EditText) body.findViewById(R.id.vip_invoice_amount)).getText().toString().trim());
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (amount <= 0 || amount > available) {
			contentText.setText(getString(R.string.vip_invoice_amount_bad, String.valueOf(available)));
			return null;
		}
		Bundle b = new Bundle();
		b.putFloat("invoice_amount", (float) amount);
		return b;
	}
}
