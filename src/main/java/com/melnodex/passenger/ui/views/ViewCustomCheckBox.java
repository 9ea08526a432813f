/*
 * Compound view that inflates view_custom_checkbox into itself. Text, checked state and id calls
 * are forwarded to the CheckBox found there.
 */
package com.melnodex.passenger.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.melnodex.passenger.R;

public class ViewCustomCheckBox extends LinearLayout {
	
	private CheckBox checkBox;

	public ViewCustomCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater) context.getSystemService(infService);
		li.inflate(R.layout.view_custom_checkbox, this); 

		// The layout must contain view_custom_checkbox; otherwise checkBox is null and every
		// method throws.
		checkBox = (CheckBox) this.findViewById(R.id.view_custom_checkbox);
	}

	public final String getText() {
		return checkBox.getText().toString();
	}

	public final void setText(int id) {
		checkBox.setText(id);
		return ;
	}
	
	public final void setText(String str) {
		checkBox.setText(str);
		return ;
	}

	public final void setChecked(boolean checked) {
		checkBox.setChecked(checked);
	}

	public final int getCheckBoxId() {
		return checkBox.getId();
	}

	/**
	 * After the id changes, a later lookup by view_custom_checkbox no longer finds this CheckBox.
	 */
	public final void setCheckBoxId(int id) {
		checkBox.setId(id);
	}

	public final boolean isChecked() {
		return checkBox.isChecked();
	}

}
