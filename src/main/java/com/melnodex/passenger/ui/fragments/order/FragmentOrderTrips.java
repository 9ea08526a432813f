/*
 * Trip list screen: it inflates the list with its empty and error panels, sets up the bottom bar,
 * and fills a TripListAdapter from command bundles passed to update. Commands 1012 and 1013 are
 * handled the same way: loading ends, the adapter is reset, then the result code picks the error
 * panel, the empty panel or the trip list. The tripTag kept from the last successful result
 * decides whether the left bottom button also opens the balance screen. Button taps send numbered
 * Messages to the host, and the adapter calls back into showBalanceDialog.
 */
package com.melnodex.passenger.ui.fragments.order;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.data.parsers.TripListParser;
import com.melnodex.passenger.ui.dialog.BalanceDialog;
import com.melnodex.passenger.ui.fragments.BaseFragment;
import com.melnodex.passenger.ui.fragments.usercenter.balance.FragmentBalance;
import com.melnodex.passenger.ui.fragments.usercenter.trip.BalanceDialogCallback;
import com.melnodex.passenger.ui.fragments.usercenter.trip.FragmentTripHistory;
import com.melnodex.passenger.ui.fragments.usercenter.trip.TripListAdapter;
import com.melnodex.passenger.util.FragmentHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Observable;

public class FragmentOrderTrips extends BaseFragment implements
		View.OnClickListener, BalanceDialogCallback {

	private LinearLayout emptyLayout;

	private LinearLayout errorLayout;

	private Button carLaterButton;

	private Button forTripsButton;
	
	private ListView tripList;

	private TripListAdapter tripAdapter;

	View rootView;

	/**
	 * Holds the last list read from a successful result, or null if that result had no list.
	 */
	ArrayList<TripListParser.Trip> trips = null;

	/**
	 * Set from key_trip_tag on each successful load; it keeps its old value when a load fails, and
	 * starts at 0 so the balance screen is not opened before the first success.
	 */
	private int tripTag;
	
	public static final String TAG = FragmentOrderTrips.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view =  super.onCreateView(inflater, container, savedInstanceState);
		
		// inflate with attachToRoot true returns the content layout, and the views are looked up
		// inside it.
		rootView = inflater.inflate(2130903130, getContentLayout(), true);
		
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.id_layout_trips_empty);
		errorLayout = (LinearLayout) rootView.findViewById(R.id.id_layout_trips_error);
		carLaterButton = (Button) rootView.findViewById(R.id.id_btn_trip_car_later);
		tripList = (ListView) rootView.findViewById(R.id.id_list_trips);
		forTripsButton = (Button) rootView.findViewById(R.id.id_btn_trips);

		carLaterButton.setOnClickListener(this);
		forTripsButton.setOnClickListener(this);
		
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The bottom bar's right button, title and left button are set up here, after the base
		// view exists, and all clicks go to onClick.
		bottomBar.rightButton.setVisibility(View.VISIBLE);
		bottomBar.rightButton.setBackgroundColor(getActivity().getResources().
				getColor(R.color.vipw_cancel_bg));
		bottomBar.rightButton.setText(2131099688);
		bottomBar.rightButton.setOnClickListener(this);
		bottomBar.titleText.setText(2131099681);
		bottomBar.leftButton.setBackgroundResource(2130837536);
		bottomBar.leftButton.setVisibility(View.VISIBLE);
		bottomBar.leftButton.setOnClickListener(this);

		tripAdapter = new TripListAdapter(context);
		tripList.setAdapter(tripAdapter);
		
		tripList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	@Override
	protected int[] barButtonIds() {
		return new int[] {R.id.id_btn_bottom_left, R.id.right_button};
	}

	@Override
	public void onClick(View v) {
		
		Message msg;

		switch (v.getId()) {

		case R.id.id_btn_bottom_left:
			
			// Message 1015 is sent in both branches; only a tag of 1 also records the event and
			// shows FragmentBalance.
			if (tripTag == 1) {
				MobclickAgent.onEvent(getActivity(), "to_banlance");
				msg = Message.obtain();
				msg.what = 1015;
				host.sendMessage(msg);
				FragmentBalance fragment = FragmentBalance.newInstance();
				FragmentHelper.showFragment(getFragmentManager(), fragment, FragmentBalance.FRAGMENT_TAG);
			} else {
				msg = Message.obtain();
				msg.what = 1015;
				host.sendMessage(msg);
			}
			break;

		case R.id.id_btn_trip_car_later:
			
			MobclickAgent.onEvent(getActivity(), "order_car_later");
			// Any open dialog is dismissed before the host changes flow.
			dismissDialog();
			msg = Message.obtain();
			msg.what = 1001;
	
			host.sendMessage(msg);
			break;

		case R.id.id_btn_trips:

			MobclickAgent.onEvent(getActivity(), "for_trips");
			dismissDialog();
			msg = Message.obtain();
			msg.what = 1013;
			host.sendMessage(msg);
			break;
			
		case R.id.id_btn_avtivity:
			
			MobclickAgent.onEvent(getActivity(), "show_trip_history");
			FragmentTripHistory tripHistoryFragment = 
					FragmentTripHistory.newInstance();
			FragmentHelper.showFragment(getChildFragmentManager(), tripHistoryFragment, 
					FragmentTripHistory.FRAGMENT_TAG);
			break;
		}
	}

	@Override
	public void update(Observable observable, Object data) {

		// Every event is treated as a Bundle, and key_command_type selects the handling.
		Bundle b = (Bundle) data;
		int type = b.getInt("key_command_type");

		switch (type) {

			case 1012:
	
				// The adapter is cleared before the result is checked, so a failed or empty result
				// never leaves an earlier list on screen.
				hideLoading();
				// set default adapter
				tripAdapter.setTrips(null, 1);
				tripAdapter.setCallback(this);
				tripAdapter.notifyDataSetChanged();
				int result = b.getInt("key_command_result");
	
				// Result 0 hides the error panel; result 1 shows it; any other result leaves both
				// panels as they were.
				if (result == 0) {
					errorLayout.setVisibility(View.GONE);
					tripTag = b.getInt("key_trip_tag");
					// prepare data
					trips = (ArrayList<TripListParser.Trip>) b.getSerializable("key_data");
					
					// An empty or missing list shows the empty panel and returns, leaving the
					// adapter cleared.
					if (trips == null || trips.size() <= 0) {
						emptyLayout.setVisibility(View.VISIBLE);
						return;
					} else {
						emptyLayout.setVisibility(View.GONE);
					}
	
					// set data adapter
					tripAdapter.setTrips(trips, 1);
					tripAdapter.setCallback(this);
					tripAdapter.notifyDataSetChanged();

				} else if (result == 1) {
					// show error prompt view
					errorLayout.setVisibility(View.VISIBLE);
				}
	
				break;
	
			case 1013:
				
				hideLoading();
				// set default adapter
				tripAdapter.setTrips(null, 1);
				tripAdapter.setCallback(this);
				tripAdapter.notifyDataSetChanged();
				int res = b.getInt("key_command_result");
	
				if (res == 0) {
					errorLayout.setVisibility(View.GONE);
					tripTag = b.getInt("key_trip_tag");
					// prepare data
					trips = (ArrayList<TripListParser.Trip>) b.getSerializable("key_data");
					
					if (trips == null || trips.size() <= 0) {
						emptyLayout.setVisibility(View.VISIBLE);
						return;
					} else {
						emptyLayout.setVisibility(View.GONE);
					}
	
					// set data adapter
					tripAdapter.setTrips(trips, 1);
					tripAdapter.setCallback(this);
					tripAdapter.notifyDataSetChanged();
	
				} else if (res == 1) {
					// show error prompt view
					errorLayout.setVisibility(View.VISIBLE);
				}
	
				break;
	
			// Command 1106 only dismisses the open dialog.
			case 1106:
				
				dismissDialog();
				break;
		}

	}

	@Override
	public final void showBalanceDialog() {
		
		BalanceDialog balanceFragment = 
				BalanceDialog.newInstance();
		FragmentHelper.showFragment(getFragmentManager(), 
				balanceFragment, BalanceDialog.FRAGMENT_TAG);
	}
	
}
