/*
 * Shows the account balance and a radio list of recharge amounts, loading both together: load
 * sends the page's DepositAmount command through the base class and then GetBalance, and show
 * tells the two replies apart by command id. The balance reply updates AppState2 and the balance
 * line in place, while the offers reply rebuilds the body under that line and resets the choice.
 * Checking a radio button records its key and description and enables Next; collectArguments adds
 * them to the bundle under "amount" and "amount_desc".
 */
package com.melnodex.module.ui.order;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melnodex.global.AppState2;
import com.melnodex.passenger.R;

import java.util.Map;

import vip.data.PDepositAmount;
import vip.data.PGetBalance;

/**
 * VIP pager page "Recharge" (type 101): the balance (VIP command GetBalance, 102) and the amounts
 * the server offers to recharge with their descriptions (DepositAmount, 123). Choosing one and
 * going on hands the amount to the payment pages.
 */
public class RechargeMainFragment extends VipCommandFragment {
	/**
	 * Set only by an offers reply that has entries; showArguments reloads only once it is set.
	 */
	private RadioGroup amounts;
	/**
	 * Map key of the checked offer; reset to null on every offers reply so an earlier choice is
	 * not handed on.
	 */
	private String amount;
	private String amountDesc;

	@Override
	protected int getPageType() {
		return 101;
	}

	@Override
	protected String getTitle() {
		return "充值";
	}

	@Override
	protected String getCommand() {
		return "DepositAmount";
	}

	@Override
	protected int getCommandId() {
		return 123;
	}

	@Override
	protected Object getRequestData() {
		return new PDepositAmount.ReqData();
	}

	@Override
	protected void onPageReady() {
		nextButton.setEnabled(false);
		super.onPageReady();
	}

	@Override
	protected void load() {
		super.load();
		// Both requests are in flight at once and their replies may arrive in either order, which
		// is why balanceRow either finds or creates the balance line.
		send("GetBalance", 102, new PGetBalance.ReqData());
	}

	@Override
	protected void showArguments() {
		// back from a payment page: balance and offers anew
		if (arguments != null && amounts != null) {
			load();
		}
	}

	@Override
	protected Bundle collectArguments() {
		Bundle b = super.collectArguments();
		b.putString("amount", amount);
		b.putString("amount_desc", amountDesc);
		return b;
	}

	@Override
	protected void show(int commandId, Object data) {
		if (commandId == 102) {
			// Also stored in AppState2 so that, if the offers reply comes first, balanceRow can
			// build the line from it.
			double balance = ((PGetBalance.RespData) data).balance;
			AppState2.getInstance().setBalance(balance);
			balanceRow().setText(getString(R.string.vip_balance, String.valueOf(balance)));
			return;
		}
		PDepositAmount.RespData resp = (PDepositAmount.RespData) data;
		ViewGroup list = (ViewGroup) body;
		// Taken before removeAllViews so the existing balance line survives the rebuild and goes
		// back in as the first child.
		TextView balance = balanceRow();
		list.removeAllViews();
		list.addView(balance);
		amount = null;
		nextButton.setEnabled(false);
		if (resp == null || resp.data == null || resp.data.isEmpty()) {
			addRow(getString(R.string.vip_recharge_none));
			return;
		}
		if (resp.desc != null && resp.desc.length() > 0) {
			addRow(resp.desc);
		}
		addRow(getString(R.string.vip_recharge_choose));
		amounts = new RadioGroup(getActivity());
		// Each key is an amount and each value its optional description; a key "100" with an empty
		// value shows only the formatted amount, with no trailing spaces.
		for (final Map.Entry<String, String> e : resp.data.entrySet()) {
			RadioButton choice = new RadioButton(getActivity());
			choice.setText(getString(R.string.vip_recharge_amount, e.getKey()) + (e.getValue() == null || e.getValue().length() == 0 ? "" : "  " + e.getValue()));
			choice.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(android.widget.CompoundButton button, boolean checked) {
					if (checked) {
						amount = e.getKey();
						amountDesc = e.getValue();
						nextButton.setEnabled(true);
					}
				}
			});
			amounts.addView(choice);
		}
		list.addView(amounts);
	}

	/** The balance line, first of the page's fields. */
	private TextView balanceRow() {
		ViewGroup list = (ViewGroup) body;
		// The tag marks the balance line; a tagged first child is reused rather than a second line
		// being added.
		if (list.getChildCount() > 0 && list.getChildAt(0).getTag() != null) {
			return (TextView) list.getChildAt(0);
		}
		// addRow appends at the end, so the new row is removed and reinserted at index 0 to stay
		// first.
		TextView row = addRow(getString(R.string.vip_balance, String.valueOf(AppState2.getInstance().getBalance())));
		row.setTag("balance");
		list.removeView(row);
		list.addView(row, 0);
		return row;
	}
}
