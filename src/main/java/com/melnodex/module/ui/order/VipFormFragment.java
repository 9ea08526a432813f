package com.melnodex.module.ui.order;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melnodex.module.ui.base.BaseFragment;
import com.melnodex.passenger.R;

/**
 * A step of the card binding screen: shows, with labels, what the steps before it handed on
 * (bank, card, holder, mobile) and asks for its own fields; "Next" goes on only when they are all
 * filled, handing everything on to the next step.
 */
abstract class VipFormFragment extends BaseFragment {
	/** Argument key and label (a string with one %1$s) of each value shown when handed on. */
	private static final Object[][] SHOWN = { { "bank", R.string.vip_bank_label }, { "card_no", R.string.vip_card_label },
			{ "holder", R.string.vip_card_holder_label }, { "mobile", R.string.vip_card_mobile_label } };

	private ViewGroup shown;
	private final java.util.Map<String, EditText> inputs = new java.util.LinkedHashMap<String, EditText>();

	/** Per own field: { argument key, label (and hint) string, input type, view id }. */
	protected abstract Object[][] getFields();

	@Override
	protected void onPageReady() {
		ViewGroup page = (ViewGroup) body;
		shown = new android.widget.LinearLayout(getActivity());
		((android.widget.LinearLayout) shown).setOrientation(android.widget.LinearLayout.VERTICAL);
		page.addView(shown);
		for (Object[] f : getFields()) {
			addRow(getString((Integer) f[1])).setPadding(0, 6, 0, 0);
			EditText input = new EditText(getActivity());
			input.setHint((Integer) f[1]);
			input.setInputType((Integer) f[2]);
			input.setId((Integer) f[3]);
			page.addView(input);
			inputs.put((String) f[0], input);
		}
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle b = collectArguments();
				if (b == null) {
					contentText.setText(R.string.vip_fill_all);
				} else if (listener != null) {
					contentText.setText("");
					listener.onPageClosed(getPageType(), b);
				}
			}
		});
		super.onPageReady();
	}

	@Override
	protected void showArguments() {
		if (shown == null) {
			return;
		}
		shown.removeAllViews();
		for (Object[] s : SHOWN) {
			String value = arguments == null ? null : arguments.getString((String) s[0]);
			if (value != null && !inputs.containsKey(s[0])) {
				android.widget.TextView row = new android.widget.TextView(getActivity());
				row.setText(getString((Integer) s[1], value));
				row.setTextColor(getResources().getColor(R.color.old_v1_placeholder_text));
				row.setPadding(0, 8, 0, 8);
				shown.addView(row);
			}
		}
	}

	/** What was handed on plus this step's fields, or null while one of them is empty. */
	@Override
	protected Bundle collectArguments() {
		Bundle b = super.collectArguments();
		for (java.util.Map.Entry<String, EditText> e : inputs.entrySet()) {
			String value = e.getValue().getText().toString().trim();
			if (value.length() == 0) {
				return null;
			}
			b.putString(e.getKey(), value);
		}
		return b;
	}

	static final int TEXT = InputType.TYPE_CLASS_TEXT;
	static final int NUMBER = InputType.TYPE_CLASS_NUMBER;
	static final int PHONE = InputType.TYPE_CLASS_PHONE;
}
