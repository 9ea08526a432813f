/*
 * Click handler for the cancel-order view's phone icon. With no phone number it shows a notice;
 * otherwise it shows a dialog built from the owner's context with the number as its text.
 */
package com.melnodex.view.NewView;

import android.text.TextUtils;
import android.view.View;

import com.melnodex.utils.DialogUtil;
import com.melnodex.utils.DialogUtils;

/**
 * @see android.view.View.OnClickListener
 */
final class CancelOrderClickListener implements View.OnClickListener {

	/**
	 * Fields are read at click time, so a phone number set after the listener is attached is still
	 * used.
	 */
	final CancelOrderNewView owner;

	CancelOrderClickListener(CancelOrderNewView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// TextUtils.isEmpty is true for both null and "".
		if (TextUtils.isEmpty(owner.phoneNumber)) {
			DialogUtils.showMessageDialog("没有手机号码，无法拨打。");
		} else {
	 		DialogUtil.createMessageDialog(owner.context,
					owner.phoneNumber, "拨打电话").show();
		}
		
	}
	
}
