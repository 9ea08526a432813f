/*
 * Caches one finished-order row's text views, so FinishedOrderAdapter looks them up only when
 * inflating a new row.
 */
package com.melnodex.module.adapter;

import android.widget.TextView;

final class FinishedOrderViewHolder {

	final FinishedOrderAdapter adapter;
	TextView evaluateText;
	TextView orderIdText;
	TextView timeText;
	TextView startText;
	TextView endText;
	TextView statusText;

	FinishedOrderViewHolder(FinishedOrderAdapter finishedorderadapter) {
		super();
		adapter = finishedorderadapter;
	}
}
