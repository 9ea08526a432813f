/*
 * Resets the tip panel before showing it, so each opening starts from the reset state rather than
 * the last choice.
 */
package com.melnodex.module.ui.container.page;

import android.view.View;

/** The add-tip button: opens the tip panel. */
final class ShowTipPanelClickListener implements View.OnClickListener {
	private final Page_Waiting_Order page;

	ShowTipPanelClickListener(Page_Waiting_Order page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.tipView.reset();
		page.tipView.setVisibility(View.VISIBLE);
	}
}
