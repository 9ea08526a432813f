package com.melnodex.module.ui.order;

import android.os.Bundle;

/**
 * The host of the VIP pager pages. A page reports its type code: onPageClosed when it is done and
 * the flow goes on, onPageResult when it is left backwards or cancelled.
 */
public interface PageResultListener {
	void onPageResult(int type, Bundle arguments);

	void onPageClosed(int type, Bundle arguments);
}
