/*
 * Click handler that builds a message dialog from its TitleBar's context, a fixed number string
 * and a hint string resource, then shows it; setPageType(HELPER_PAGE) attaches one to the bar's
 * right-side area.
 */
package com.melnodex.view.titlebar;

import android.view.View;

import com.melnodex.passenger.R;
import com.melnodex.utils.DialogUtil;
import com.melnodex.utils.DialogUtils;

/**
 * 拨打热线电话
 * 
 * 
 */
final class CallHotlineListener implements View.OnClickListener {
	final TitleBar titleBar;
	
	CallHotlineListener(TitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public final void onClick(View v) {
		final String tel = "400 - 555 - 0100";
		DialogUtil.createMessageDialog(this.titleBar.context, tel, this.titleBar.getResources().getString(R.string.hint_call_custom_phone)).show();
	}
}
