/*
 * Shows the passenger's earlier trips as plain text rows. When the view is created it adds the
 * list, binds it to rows through an ArrayAdapter and sends request 211 for the first page of 15
 * history trips. The response then replaces the rows and refreshes the adapter.
 */
package com.melnodex.passenger.ui.fragments.usercenter.trip;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.core.ApiResponse;
import com.melnodex.passenger.core.request.RequestCallback;
import com.melnodex.passenger.core.request.StatusEvent;
import com.melnodex.passenger.model.data.Trip;
import com.melnodex.passenger.model.data.TripList;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The passenger's earlier trips, opened over the trip list: the first page of the trip history
 * (request 211, "history"), a trip a row with its time, from and to.
 */
public class FragmentTripHistory extends SimpleScreenFragment implements RequestCallback {
	public static final String FRAGMENT_TAG = FragmentTripHistory.class.getSimpleName();
	ListView tripList;
	/**
	 * The adapter set in onViewCreated holds this list, and it is filled in place so the adapter
	 * keeps seeing the same list.
	 */
	final ArrayList<String> rows = new ArrayList<String>();

	public static FragmentTripHistory newInstance() {
		return new FragmentTripHistory();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		tripList = addList(R.id.dhf_trip_history_list, R.string.dhf_trip_none);
		tripList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("searchType", "history");
		params.put("pageNow", "1");
		params.put("pageNum", "15");
		// The request goes out on each view creation, so coming back to the screen loads page 1
		// again.
		requestHelper.send(211, params, this);
	}

	@Override
	public void onResponse(ApiResponse response) {
		// The response is ignored when the fragment is no longer attached (getString needs it),
		// when the status code is not 0 or when there is no data; the old rows then stay as they
		// were.
		if (!isAdded() || response.status.code != 0 || response.data == null) {
			return;
		}
		rows.clear();
		for (Trip t : ((TripList) response.data).trips) {
			rows.add(getString(R.string.dhf_trip_row, t.orderTime, t.startAddr, t.endAddr));
		}
		((ArrayAdapter<?>) tripList.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public void onError(StatusEvent event) {
	}

	@Override
	protected int getTitleRes() {
		return R.string.show_trip_history;
	}
}
