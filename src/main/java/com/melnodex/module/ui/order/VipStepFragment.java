package com.melnodex.module.ui.order;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melnodex.global.AppState;
import com.melnodex.global.AppState2;

import vip.data.PPlaceOrder;

/**
 * A step of a VIP pager flow (booking, unfinished orders): its title and the type codes it reports
 * come from its pager; a step that loads its data sends one VIP command, and a step that follows an
 * order under way asks again every few seconds while it is shown.
 */
public abstract class VipStepFragment extends VipCommandFragment {
	static final long POLL_MS = 3000;

	private final Handler handler = new Handler();
	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			if (isAdded() && getView() != null && polls()) {
				load();
			}
		}
	};

	public static VipStepFragment newInstance(Class<? extends VipStepFragment> kind, String title, int type, int backType) {
		VipStepFragment f;
		try {
			f = kind.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException(kind.getName(), e);
		}
		Bundle b = new Bundle();
		b.putString("title", title);
		b.putInt("type", type);
		b.putInt("backType", backType);
		f.setArguments(b);
		return f;
	}

	@Override
	protected int getPageType() {
		return getArguments().getInt("type");
	}

	@Override
	protected int getBackType() {
		return getArguments().getInt("backType");
	}

	@Override
	protected String getTitle() {
		return getArguments().getString("title");
	}

	/** The step's command, or null for a step that only asks for input. */
	@Override
	protected String getCommand() {
		return null;
	}

	@Override
	protected int getCommandId() {
		return 0;
	}

	@Override
	protected Object getRequestData() {
		return null;
	}

	@Override
	protected void show(int commandId, Object data) {
	}

	@Override
	protected void load() {
		if (getCommand() != null) {
			super.load();
		}
	}

	/** What was handed on shows in the step's own fields, not as a list of its keys. */
	@Override
	protected void showArguments() {
	}

	/** Whether the step asks again (an order under way that it follows). */
	protected boolean polls() {
		return false;
	}

	/** Asks again after a while (called once a reply is shown). */
	protected void pollLater() {
		handler.removeCallbacks(poll);
		if (polls()) {
			handler.postDelayed(poll, POLL_MS);
		}
	}

	@Override
	public void onDestroyView() {
		handler.removeCallbacks(poll);
		super.onDestroyView();
	}

	/** The order handed on by the step before, or null. */
	protected String orderId() {
		return arguments == null ? null : arguments.getString("order_id");
	}

	/** The order being booked, kept in AppState while the steps fill it (a reservation in the located city by default). */
	static PPlaceOrder.ReqData order() {
		AppState state = AppState.getInstance();
		if (state.placeOrderRequest == null) {
			state.placeOrderRequest = new PPlaceOrder.ReqData();
			state.placeOrderRequest.order_type = 1;
			// any car type, until the passenger picks
			state.placeOrderRequest.car_type_id = "0";
			try {
				state.placeOrderRequest.city_id = Integer.parseInt(AppState2.balance);
			} catch (NumberFormatException e) {
				state.placeOrderRequest.city_id = 0;
			}
		}
		return state.placeOrderRequest;
	}

	/** A labelled input at the end of the step's fields. */
	protected EditText addInput(int label, int id, int inputType, String value) {
		addRow(getString(label)).setPadding(0, 6, 0, 0);
		EditText input = new EditText(getActivity());
		input.setHint(label);
		input.setInputType(inputType);
		input.setId(id);
		if (!TextUtils.isEmpty(value)) {
			input.setText(value);
		}
		((ViewGroup) body).addView(input);
		return input;
	}

	static String text(EditText input) {
		return input.getText().toString().trim();
	}
}
