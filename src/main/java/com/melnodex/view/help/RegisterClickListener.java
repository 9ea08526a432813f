/*
 * Opens RegisterActivity with the context of the HelpView1 that created it. HelpView1 attaches it
 * to its register view.
 */
package com.melnodex.view.help;

import android.view.View;

import com.melnodex.module.login.RegisterActivity;

final class RegisterClickListener implements View.OnClickListener {

	private final HelpView1 helpView;

	RegisterClickListener(HelpView1 paramHelpView1) {
		helpView = paramHelpView1;
	}

	public final void onClick(View paramView) {
		RegisterActivity.start(helpView.getContext());
	}
}
