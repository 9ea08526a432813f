/*
 * Reuses CancelReasonPage unchanged under its own page, adding only a constructor that passes
 * everything through.
 */
package com.melnodex.module.ui.container.page;

import android.content.Context;
import android.os.Bundle;

import com.melnodex.module.ui.container.contract.PageActions;

/** Page 1100: cancelling the open order, by reason. */
public class PageCancel extends CancelReasonPage {
	public PageCancel(Context context, PageActions container, Bundle extras) {
		super(context, container, extras);
	}
}
