/*
 * Collects the invoice title, content and postal details, prefilled from PassengerPrefs in
 * onPageReady, together with the amount handed on under "invoice_amount". Because load is empty,
 * nothing is sent when the page opens. The button calls submit, which refuses while any of the
 * seven FIELDS is blank and otherwise sends the Invoice command that getRequestData builds from
 * the current field text. When a reply without an error code reaches show, the entered values are
 * written back to PassengerPrefs and the page reports itself closed, so the next application
 * starts from them.
 */
package com.melnodex.module.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.prefs.PassengerPrefs;

import vip.data.PInvoice;

/**
 * VIP pager page "Invoice details" (type 302): the invoice's title, content and where it is sent
 * (filled in from the passenger's last invoice), and the amount chosen on the amount page.
 * "Apply for invoice" sends them (VIP command Invoice, 122); once the server takes it the page
 * ends and the records page shows.
 */
public class InvoiceInfoFragment extends VipCommandFragment {
	/**
	 * The seven inputs that must all be non-empty before submit sends; the content field is among
	 * them, though onPageReady does not prefill it.
	 */
	private static final int[] FIELDS = { R.id.vip_invoice_title, R.id.vip_invoice_content, R.id.vip_invoice_receiver, R.id.vip_invoice_phone,
			R.id.vip_invoice_area, R.id.vip_invoice_region, R.id.vip_invoice_postcode };

	@Override
	protected int getPageType() {
		return 302;
	}

	@Override
	protected String getTitle() {
		return "发票信息";
	}

	@Override
	protected String getCommand() {
		return "Invoice";
	}

	@Override
	protected int getCommandId() {
		return 122;
	}

	@Override
	protected int getBodyLayout() {
		return R.layout.vip_invoice_info;
	}

	@Override
	protected void onPageReady() {
		nextButton.setText(R.string.vip_invoice_submit);
		field(R.id.vip_invoice_title).setText(PassengerPrefs.getInvoiceTitle());
		field(R.id.vip_invoice_receiver).setText(PassengerPrefs.getInvoiceUserName());
		field(R.id.vip_invoice_phone).setText(PassengerPrefs.getInvoiceUserTel());
		field(R.id.vip_invoice_area).setText(PassengerPrefs.getInvoiceAddress());
		field(R.id.vip_invoice_region).setText(PassengerPrefs.getInvoiceDetailAddress());
		field(R.id.vip_invoice_postcode).setText(PassengerPrefs.getInvoiceZipCode());
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		super.onPageReady();
	}

	/** Nothing is loaded when the page opens; the command is sent by "Apply for invoice". */
	@Override
	protected void load() {
	}

	@Override
	protected void showArguments() {
		// A missing bundle or key gives 0, which keeps the submit button disabled; an amount of
		// 120.5 handed on from the amount page enables it.
		float amount = arguments == null ? 0 : arguments.getFloat("invoice_amount");
		((TextView) body.findViewById(R.id.vip_invoice_chosen)).setText(getString(R.string.vip_invoice_chosen, String.valueOf(amount)));
		nextButton.setEnabled(amount > 0);
	}

	private EditText field(int id) {
		return (EditText) body.findViewById(id);
	}

	private String text(int id) {
		return field(id).getText().toString().trim();
	}

	@Override
	protected Object getRequestData() {
		PInvoice.ReqData req = new PInvoice.ReqData();
		// Read again when the request is built, so it is the same value showArguments displayed.
		req.invoice_amount = arguments == null ? 0 : arguments.getFloat("invoice_amount");
		req.invoice_title = text(R.id.vip_invoice_title);
		req.invoice_content = text(R.id.vip_invoice_content);
		req.receiver = text(R.id.vip_invoice_receiver);
		req.receiver_phone = text(R.id.vip_invoice_phone);
		req.area = text(R.id.vip_invoice_area);
		req.region = text(R.id.vip_invoice_region);
		req.postcode = text(R.id.vip_invoice_postcode);
		return req;
	}

	void submit() {
		for (int id : FIELDS) {
			// The text is trimmed first, so a field holding only spaces counts as empty and
			// nothing is sent.
			if (text(id).length() == 0) {
				contentText.setText(R.string.vip_fill_all);
				return;
			}
		}
		send(getCommand(), getCommandId(), getRequestData());
	}

	@Override
	protected void show(int commandId, Object data) {
		// Reached only after a reply without an error code, because the base onResult shows
		// refusals instead of calling show, so a refused application does not overwrite the
		// remembered details.
		PassengerPrefs.setInvoiceTitle(text(R.id.vip_invoice_title));
		PassengerPrefs.setInvoiceUserName(text(R.id.vip_invoice_receiver));
		PassengerPrefs.setInvoiceUserTel(text(R.id.vip_invoice_phone));
		PassengerPrefs.setInvoiceAddress(text(R.id.vip_invoice_area));
		PassengerPrefs.setInvoiceDetailAddress(text(R.id.vip_invoice_region));
		PassengerPrefs.setInvoiceZipCode(text(R.id.vip_invoice_postcode));
		if (listener != null) {
			// Hands on the bundle it received rather than a new one.
			listener.onPageClosed(getPageType(), arguments);
		}
	}
}
