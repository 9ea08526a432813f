/*
 * Compound edit field that inflates view_custom_edittext into itself. It hooks a clear-button
 * click listener, a focus listener and a text watcher onto the inner views, each given this view.
 * The setters change the hint, text, input type, IME action, size and colour, and setListener
 * stores an EditTextChangeListener in a package-visible field.
 */
package com.melnodex.passenger.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnodex.passenger.R;

public class ViewCustomEditText extends LinearLayout {

	EditText editText;
	EditTextChangeListener listener;
	ImageView clearButton;

	public ViewCustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater) context.getSystemService(infService);
		li.inflate(R.layout.view_custom_edittext, this); 
		editText = (EditText) findViewById(R.id.view_custom_editText);
		clearButton = (ImageView) findViewById(R.id.view_custom_edittext_clear_button);
		clearButton.setOnClickListener(new ClearButtonClickListener(this));
		// The clear button starts hidden unless the field already has focus.
		if(!editText.hasFocus()){
			clearButton.setVisibility(View.GONE);
		}
		editText.setOnFocusChangeListener(new FocusChangeListener(this));
		editText.addTextChangedListener(new EditTextWatcher(this));
	}

	public final void setHintText(String str) {
		editText.setHint(str);
	}
	public final void setDecimalInput(){
		// Each input-type setter replaces the whole type, so among setDecimalInput, setPhoneInput
		// and setNumberInput the last call wins.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
	}
	
	public final String getTextValue(){
		return editText.getText().toString();
	}
	
	public final void setTextValue(String str){
		editText.setText(str);
		// Puts the cursor after the new text. A null str throws here, after setText has run.
		editText.setSelection(str.length());
	}
	
	public final void setPhoneInput() {
		editText.setInputType(InputType.TYPE_CLASS_PHONE);
	}

	public final View getEditText() {
		return editText;
	}

	public final void setNextActionView(View v) {
		editText.setOnEditorActionListener(new EditorActionListener(this,v));
	}

	public final void setImeDone() {
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
	}

	public final void setNumberInput() {
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	public final void setSmallTextSize() {
		// The size is in dp, so it scales with screen density.
		editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
	}

	public final void setRedText() {
		editText.setTextColor(Color.parseColor("#E3A51E"));
	}

	public final void setListener(EditTextChangeListener listener) {
		this.listener = listener;
	}
}
