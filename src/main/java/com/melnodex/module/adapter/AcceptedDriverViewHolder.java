/*
 * Caches the row views of AcceptedDriverAdapter. carTypeText, priceText and distanceText stay null
 * for the pre-accepted layout.
 */
package com.melnodex.module.adapter;

import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

final class AcceptedDriverViewHolder {

	final AcceptedDriverAdapter adapter;
	TextView driverNameText;
	TextView acceptedCountText;
	TextView plateText;
	TextView carModelText;
	RatingBar ratingBar;
	TextView carTypeText;
	TextView priceText;
	TextView distanceText;
	TextView chooseButton;
	LinearLayout acceptContainer;

	AcceptedDriverViewHolder(AcceptedDriverAdapter accepteddriveradapter) {
		super();
		adapter = accepteddriveradapter;
	}
}
