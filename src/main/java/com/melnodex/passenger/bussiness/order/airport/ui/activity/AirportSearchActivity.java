/*
 * Lets the user pick an airport in a city and returns it to the calling activity. start builds the
 * launch intent from a previous airport or the current city, and onCreate reads those extras and
 * searches. searchAirports fetches the list through AirportApi and toggles the loading, empty,
 * retry and list views. Tapping the header city opens AirportCityPickActivity; its result updates
 * cityName and cityId and triggers a new search. Tapping an airport ends the activity with that
 * AirportInfo under KEY_AIRPORT_INFO.
 */
package com.melnodex.passenger.bussiness.order.airport.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.sdk.lbs.CityManager;
import com.didi.sdk.location.LocationManager;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.ResourceHelper;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.YCarBaseActivity;
import com.melnodex.passenger.bussiness.order.airport.adapter.AirportListAdapter;
import com.melnodex.passenger.bussiness.order.airport.c.AirportApi;
import com.melnodex.passenger.bussiness.order.airport.model.AirportInfo;
import com.melnodex.passenger.bussiness.order.airport.model.AirportInfoList;

import java.io.Serializable;
import java.util.ArrayList;

public class AirportSearchActivity extends YCarBaseActivity implements View.OnClickListener {

	public static final String KEY_CITY_NAME = "city_name";
	public static final String KEY_AIRPORT_INFO = "airport_info";
	public static final String KEY_CITY_ID = "city_id";
	public static final String KEY_AIRPORT_CODE = "airport_code";
	public static final String KEY_AIRPORT_TERMINAL = "airport_terminal";
	private ListView resultList;
	private View loadLayout;
	private TextView retryView;
	private View emptyView;
	private TextView cityHeader;
	private AirportListAdapter resultAdapter;

	private String cityName;
	private String cityId;

	private String airportCode;
	private String airportTerminal;

	/**
	 * The constant initialiser makes this a compile-time constant, which lets it serve as a case
	 * label in onActivityResult.
	 */
	private final int cityRequestCode = 100;
	/**
	 * The adapter is built with this list, and the callbacks clear and refill it in place before
	 * notifying the adapter.
	 */
	private ArrayList<AirportInfo> airports = new ArrayList<AirportInfo>();
	/**
	 * Defaults to 3 when the launch intent has no "type_flight" extra, and is passed unchanged to
	 * AirportApi.getAirportList.
	 */
	private int flightType = 3;
	/**
	 *
	 * @param activity  当前Activity
	 * @param flightType  4代表查机场数据
	 * @param airportInfo  插入上次目的地缓存，无则不需要
	 * @param flightRequestCode_Source  需要回传的Activity业务ResultCode
	 */
	public static void start(Activity activity, int flightType, AirportInfo airportInfo, int flightRequestCode_Source) {
		Intent intent = new Intent(activity,AirportSearchActivity.class);
		intent.putExtra("type_flight", flightType);
		// A previous airport supplies city, area, code and terminal; otherwise only the current
		// city's name and id are sent.
		if(airportInfo != null){
			intent.putExtra(KEY_CITY_NAME, airportInfo.getCityName());
			intent.putExtra(KEY_CITY_ID, airportInfo.getArea());

			intent.putExtra(KEY_AIRPORT_CODE, airportInfo.getCode());
			intent.putExtra(KEY_AIRPORT_TERMINAL, airportInfo.getTerminal());
		}else{
			intent.putExtra(KEY_CITY_NAME, CityManager.getInstance().getCityName());
			// The id is sent as a String because onCreate reads KEY_CITY_ID with getStringExtra.
			intent.putExtra(KEY_CITY_ID, String.valueOf(CityManager.getInstance().getCityId()));
		}
		activity.startActivityForResult(intent, flightRequestCode_Source);
		activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_activity_search);
		flightType = getIntent().getIntExtra("type_flight", 3);
		initViews();

		cityName = getIntent().getStringExtra(KEY_CITY_NAME);
		cityId= getIntent().getStringExtra(KEY_CITY_ID);

		// Code and terminal are read only for type 4.
		if(flightType == 4){
			airportCode = getIntent().getStringExtra(KEY_AIRPORT_CODE);
			airportTerminal = getIntent().getStringExtra(KEY_AIRPORT_TERMINAL);
		}
		// With no city id from the intent and a known last location, the current city replaces the
		// passed values.
		if (TextUtils.isEmpty(cityId) && TextUtils.isEmpty(cityId)
				&& LocationManager.getInstance().getLastLocation() != null) {
			cityName = CityManager.getInstance().getCityName();
			cityId = CityManager.getInstance().getCityId() + "";
		}
		searchAirports(cityName, cityId);
	}

	private void initViews() {

		resultAdapter = new AirportListAdapter(airports, this);
		resultList = (ListView) findViewById(R.id.airport_search_result_list);
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The clicked position indexes airports directly, the same list the adapter was
				// built from.
				intent.putExtra(KEY_AIRPORT_INFO,(Serializable) airports.get(position));
				setResult(Activity.RESULT_OK,intent);
				finish();
			}
		});

		loadLayout = findViewById(R.id.airport_search_load_layout);
		retryView = (TextView) findViewById(R.id.airport_search_retry);

		emptyView = findViewById(R.id.airport_search_empty);
		retryView.setOnClickListener(this);
		cityHeader = (TextView) findViewById(R.id.airport_search_header_city);
		cityHeader.setOnClickListener(this);
		findViewById(R.id.airport_search_header_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.airport_search_header_cancel) {
			finish();
		} else if (id == R.id.airport_search_retry) {
			searchAirports(cityName, cityId);
		}
		// Separate from the chain above. Retry searches again with the stored city, while this
		// branch asks for a new one.
		if(id == R.id.airport_search_header_city){
			Intent intent = new Intent(this,AirportCityPickActivity.class);
			startActivityForResult(intent,cityRequestCode);
		}

	}

	private void searchAirports(String cityName, String cityId) {
		// A search runs when at least one of name or id is non-empty; with both empty the views
		// are left as they are.
		if (!(TextUtils.isEmpty(cityName) && TextUtils.isEmpty(cityId))) {
			cityHeader.setText(TextUtils.isEmpty(cityName) ? getString(
					R.string.city_select) : cityName);

			// Only the loading view is visible until a callback decides which view to show.
			loadLayout.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			retryView.setVisibility(View.GONE);
			resultList.setVisibility(View.GONE);

			AirportApi.getAirportList(flightType,cityName, cityId,  new ResponseListener<AirportInfoList>() {
				@Override
				public void onSuccess(AirportInfoList object) {
					handleSuccess(object);
				}

				@Override
				public void onFail(AirportInfoList object) {
					handleFail(object);
				}

				@Override
				public void onFinish(AirportInfoList object) {
					handleFinish(object);
				}

				public void handleSuccess(AirportInfoList data) {
					airports.clear();
					// A null response, a null list and an empty list all end with the empty view.
					if(data != null && data.getList() != null && data.getList().size() > 0){
						airports.addAll(data.getList());
						resultList.setVisibility(View.VISIBLE);
					}else{
						emptyView.setVisibility(View.VISIBLE);
						resultList.setVisibility(View.GONE);
					}

					resultAdapter.notifyDataSetChanged();
				}

				public void handleFail(AirportInfoList data) {
					showError(data);
				}

				public void handleError(AirportInfoList data) {
					showError(data);
				}

				public void handleFinish(AirportInfoList data) {
					// The loading view is hidden here, not in the success or failure handlers.
					super.onFinish(data);
					loadLayout.setVisibility(View.GONE);
				}
			});
		}
	}

	private void showError(AirportInfoList data) {
		// The network toast is extra; the retry view with the server's error text is shown either
		// way.
		if (!NetworkUtil.isNetworkConnected(this)) {
			ToastHelper.showError(this, R.string.car_net_fail_tip);
		}

		// Server message plus a fixed suffix. Tapping this view repeats the search with the stored
		// city.
		retryView.setText(data.errmsg+ResourceHelper.getString(this, R.string.search_no_result_target));
		retryView.setVisibility(View.VISIBLE);
		airports.clear();
		resultAdapter.notifyDataSetChanged();
	}

	private void showMessageToast(String content) {
		if (!NetworkUtil.isNetworkConnected(this)) {
			ToastHelper.showError(this, R.string.car_net_fail_tip);
		} else {
			ToastHelper.showMessage(this, content);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
				case cityRequestCode:
					// These keys match the ones AirportCityPickActivity.returnResult sets.
					cityName = data.getExtras().getString("cityName");
					// The fields are updated even when both are empty, so a later retry uses these
					// values.
					cityId = data.getExtras().getString("area");
					if (!(TextUtils.isEmpty(cityName) && TextUtils.isEmpty(cityId))) {
						searchAirports(cityName,cityId);
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
