package com.melnodex.passenger.ui.fragments.usercenter.trip;

import com.melnodex.passenger.R;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;

/**
 * The passenger's earlier trips, opened over the trip list.
 */
public class FragmentTripHistory extends SimpleScreenFragment {
	public static final String FRAGMENT_TAG = FragmentTripHistory.class.getSimpleName();

	public static FragmentTripHistory newInstance() {
		return new FragmentTripHistory();
	}

	@Override
	protected int getTitleRes() {
		return R.string.show_trip_history;
	}
}
