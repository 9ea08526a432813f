package com.melnodex.module.ui.container.page;

import android.view.View;

/** The share button of the accepted-order page: the share text is offered for sharing. */
final class ShareClickListener implements View.OnClickListener {
	private final PageAcceptOrderArrived page;

	ShareClickListener(PageAcceptOrderArrived page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.container.setSubtitle(page.shareContent);
	}
}
