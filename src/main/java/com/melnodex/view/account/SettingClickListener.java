/*
 * On each click, opens the settings screen from the owning account view's context.
 */
package com.melnodex.view.account;

import android.content.Intent;
import android.view.View;

import com.melnodex.module.ui.container.DHFSettingActivity;

/**
 * @see android.view.View.OnClickListener
 */
final class SettingClickListener implements View.OnClickListener {

	final MyAccountView owner;

	SettingClickListener(MyAccountView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// The target is set through setClass, which has the same effect as the two-argument Intent
		// constructor.
		Intent it = new Intent();
		it.setClass(owner.getContext(), DHFSettingActivity.class);
		owner.getContext().startActivity(it);
	}
	
}
