/*
 * A personal-info form with name and number fields and two tappable items whose actions come from
 * ActionCallbacks. An editable flag, set through setEditable, decides whether the fields can take
 * focus, whether the item icons show, and whether item taps reach their callbacks. After inflation
 * the view is read-only.
 */
package com.melnodex.view.account;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;

public class PersonInfoView extends AbsBaseCustomView implements
		View.OnClickListener {

	public PersonInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PersonInfoView(Context context) {
		super(context);
	}

	/**
	 * Read in onClick; while it is false, item taps are ignored.
	 */
	private boolean editable = false;

	private EditText nameEt, numberEt;
	private TextView item2Tv;
	private ImageView item2Icon;
	private TextView item3Tv;
	private ImageView item3Icon;

	private ActionCallback item2Listener;
	private ActionCallback item3Listener;

	@Override
	public final void initView() {
		inflateLayout(R.layout.person_info_view);
		nameEt = (EditText) findViewById(R.id.item1_et);
		numberEt = (EditText) findViewById(R.id.item2_et);
		item2Tv = (TextView) findViewById(R.id.item2_tv);
		item2Icon = (ImageView) findViewById(R.id.item2_iv);
		item3Tv = (TextView) findViewById(R.id.item3_tv);
		item3Icon = (ImageView) findViewById(R.id.item3_iv);
		// Needs every view above to be bound, since setEditable dereferences all of them.
		setEditable(false);
	}

	@Override
	public final void onSetup(int identifier, Bundle bundle) {

	}

	public final void setItem2Listener(ActionCallback listener) {
		this.item2Listener = listener;
	}
	
	public final void setName(String name) {
		// Null, the literal text "null" and empty input all clear the field, e.g. setName("null")
		// shows an empty name.
		if(name != null && !"null".equals(name) && name.length() > 0) {
			nameEt.setText(name);
		} else {
			nameEt.setText("");
		}
	}

	public final void setEditable(boolean editable) {
		this.editable = editable;
		// The two item texts only get the touch-mode flag; the two edit texts also get
		// setFocusable below.
		nameEt.setFocusableInTouchMode(editable);
		numberEt.setFocusableInTouchMode(editable);
		item2Tv.setFocusableInTouchMode(editable);
		item3Tv.setFocusableInTouchMode(editable);

		nameEt.setFocusable(editable);
		// Runs even when read-only; it only takes focus while nameEt is focusable, that is, when
		// editable.
		nameEt.requestFocus();
		numberEt.setFocusable(editable);
		// INVISIBLE keeps the icons' space, so the rows keep their layout when toggled.
		if (editable) {
			item2Icon.setVisibility(View.VISIBLE);
			item3Icon.setVisibility(View.VISIBLE);
		} else {
			item2Icon.setVisibility(View.INVISIBLE);
			item3Icon.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void setupViews() {
	}

	public final void setItem3Listener(ActionCallback listener) {
		this.item3Listener = listener;
	}

	public final void setNumber(String number) {
		if(number != null && !"null".equals(number) && number.length() > 0) {
			numberEt.setText(number);
		} else {
			numberEt.setText("");
		}
		
	}

	@Override
	public final void initListeners() {
		item2Tv.setOnClickListener(this);
		item3Tv.setOnClickListener(this);
	}

	/**
	 * Returns the field's current text, including user edits; an empty field gives "".
	 */
	public final String getName() {
		return nameEt.getText().toString();
	}

	public final void setItem2Text(String text) {
		item2Tv.setText(text);
	}

	public final String getNumber() {
		return numberEt.getText().toString();
	}

	public final void setItem3Text(String text) {
		item3Tv.setText(text);
	}

	@Override
	public void onClick(View v) {
		// Taps do nothing while read-only. In editable mode, a callback that was never set is
		// skipped.
		if (editable) {
			switch (v.getId()) {
			case R.id.item2_tv:
				if (item2Listener != null) {
					item2Listener.onAction();
				}
				break;
			case R.id.item3_tv:
				if (item3Listener != null) {
					item3Listener.onAction();
				}
				break;
			}
		}
	}

}
