/*
 * Lets the user pick one cancel reason and sends it with the cancel request; when reply 2011
 * arrives through notifyEvent, page 1007 opens with the same extras. The selection lives in the
 * flags: Choice clears selected and sets at most one of flag1..flag4, and reason() reads them to
 * pick the button whose text is sent.
 */
package com.melnodex.module.ui.container.page;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.melnodex.entity.PendingRequest;
import com.melnodex.global.AppState;
import com.melnodex.module.ui.container.contract.PageActions;
import com.melnodex.passenger.R;
import com.melnodex.prefs.PassengerPrefs;
import com.melnodex.view.base.AbsBaseCustomView;
import com.melnodex.view.titlebar.PageType;

import java.util.HashMap;

/**
 * The cancel-reason choice: five reasons (one selected at a time; flag1..flag4 mark the others
 * chosen), then the order is cancelled (request 11, reply 2011) with the reason.
 */
public class CancelReasonPage extends AbsBaseCustomView {
	Button reasonButton1;
	Button reasonButton2;
	Button reasonButton3;
	Button reasonButton4;
	Button reasonButton5;
	/**
	 * True means reason 2's text is sent; every Choice click clears it.
	 */
	boolean selected;
	boolean flag1;
	boolean flag2;
	boolean flag3;
	boolean flag4;

	public CancelReasonPage(Context context, PageActions container, Bundle extras) {
		super(context, container, extras);
	}

	@Override
	public final void initView() {
		inflateLayout(R.layout.cancel_reason_page);
		reasonButton1 = (Button) findViewById(R.id.reason1);
		reasonButton2 = (Button) findViewById(R.id.reason2);
		reasonButton3 = (Button) findViewById(R.id.reason3);
		reasonButton4 = (Button) findViewById(R.id.reason4);
		reasonButton5 = (Button) findViewById(R.id.reason5);
	}

	@Override
	public final void setupViews() {
		if (container != null) {
			container.getTitleBar().setPageType(PageType.CANCEL_ORDERREASON);
		}
	}

	/** Selects one of the reasons 1, 3, 4, 5 (reason 2 has CancelReasonClickListener). */
	private final class Choice implements View.OnClickListener {
		private final int index;

		Choice(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			selected = false;
			// Every button is redrawn, so only the tapped one shows the selected background.
			Button[] all = { reasonButton1, reasonButton2, reasonButton3, reasonButton4, reasonButton5 };
			for (int i = 0; i < all.length; i++) {
				all[i].setBackgroundResource(i + 1 == index ? R.drawable.btn_cancel_reason_selected : R.drawable.btn_cancel_reason_unselected);
			}
			// flag2 to flag4 stand for buttons 3 to 5, so Choice(4) sets flag3 and reason() then
			// returns reasonButton4's text.
			flag1 = index == 1;
			flag2 = index == 3;
			flag3 = index == 4;
			flag4 = index == 5;
		}
	}

	String reason() {
		if (selected) {
			return reasonButton2.getText().toString();
		}
		// With no reason chosen yet, the reason sent is the empty string.
		Button chosen = flag1 ? reasonButton1 : flag2 ? reasonButton3 : flag3 ? reasonButton4 : flag4 ? reasonButton5 : null;
		return chosen == null ? "" : chosen.getText().toString();
	}

	@Override
	public final void initListeners() {
		reasonButton1.setOnClickListener(new Choice(1));
		reasonButton2.setOnClickListener(new CancelReasonClickListener(this));
		reasonButton3.setOnClickListener(new Choice(3));
		reasonButton4.setOnClickListener(new Choice(4));
		reasonButton5.setOnClickListener(new Choice(5));
		findViewById(R.id.cancelConfirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("uid", PassengerPrefs.getUserId());
				// The order id comes from AppState, not from the page's extras.
				params.put("orderid", AppState.getInstance().currentOrderId);
				params.put("affirm", "100");
				params.put("reason", reason());
				params.put("token", PassengerPrefs.getToken());
				container.showOrderInfo(new PendingRequest(11, 2011, params), "");
			}
		});
	}

	@Override
	public void notifyEvent(Object... values) {
		// Integer.valueOf(2011).equals ignores a null or non-Integer first value without unboxing;
		// a call with no values does nothing.
		if (values.length > 0 && Integer.valueOf(2011).equals(values[0])) {
			container.openPage(1007, extras);
		}
	}

	@Override
	public final void onSetup(int pageId, Bundle args) {
		// Page switches requested by this page go to the container unchanged.
		container.openPage(pageId, args);
	}
}
