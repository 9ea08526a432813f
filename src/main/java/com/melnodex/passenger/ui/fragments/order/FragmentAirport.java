/*
 * Drives the airport order form: the user picks pickup or dropoff mode, a city, start and end
 * places, a service time and a flight number, and each choice is written into the OrderDetailModel
 * held in orderModel. onClick opens picker dialogs, and their results come back through
 * onCitySelected, onAddressSelected and onTimeSelected, keyed by the integer tags that onClick
 * chose. A model must arrive through update (command 1002) before the form is used, because almost
 * every handler dereferences orderModel; update also resets the fields and picks the layout. On
 * submit the form is checked, and the model goes to the host callback as message 2001.
 */
package com.melnodex.passenger.ui.fragments.order;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.log.Logger;
import com.common.utils.time.format.DateUtils;
import com.melnodex.passenger.R;
import com.melnodex.passenger.data.CityInfo;
import com.melnodex.passenger.data.MyLocation;
import com.melnodex.passenger.data.parsers.CouponListParser.Coupon;
import com.melnodex.passenger.location.PoiAddress;
import com.melnodex.passenger.model.order.OrderDetailModel;
import com.melnodex.passenger.ui.dialogs.AddressPickerDialog;
import com.melnodex.passenger.ui.dialogs.AddressSelectListener;
import com.melnodex.passenger.ui.dialogs.CityPickerFragment;
import com.melnodex.passenger.ui.dialogs.CitySelectListener;
import com.melnodex.passenger.ui.dialogs.CouponSelectDialog;
import com.melnodex.passenger.ui.dialogs.FlightNumberFragment;
import com.melnodex.passenger.ui.dialogs.OrderFormListener;
import com.melnodex.passenger.ui.dialogs.ServiceTypeDialog;
import com.melnodex.passenger.ui.fragments.BaseFragment;
import com.melnodex.passenger.ui.views.NemesisView;
import com.melnodex.passenger.util.FragmentHelper;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;

public class FragmentAirport extends BaseFragment implements OnClickListener, AddressSelectListener, CitySelectListener, OrderFormListener {
	public static final String TAG = FragmentAirport.class.getSimpleName();

	private LinearLayout containerLayout;
	private TextView endAddressText;
	TextView timeText;
	TextView cityText;
	
	RelativeLayout startLayout;
	
	/**
	 * Placeholder shown in cityText when no city is known; submit treats this text the same as an
	 * empty city.
	 */
	private final String defaultCityText = "城市";

	TextView flightNumText;
	ImageView clearIcon;
	TextView startAddressText;
	private TextView modeLabel;
	NemesisView dropoffView;
	NemesisView pickupView;
	/**
	 * Last time built by onTimeSelected in "yyyy-MM-dd HH:mm:00" form, also stored in
	 * orderModel.flightTime.
	 */
	String timeValue;
	OrderDetailModel orderModel;
	private Button submitButton;

	/**
	 * When true, showPickupLayout puts chosenTimeText into the start field and locks the start and
	 * time controls; the clear icon and update both reset it to false.
	 */
	boolean timeChosen;
	String chosenTimeText = null;
	
	
	

	/**
	 * Opens the city picker. onCitySelected handles tag 1 (form city), 2 (pickup city) and 4
	 * (dropoff city); cityId is -1 when no city is known yet.
	 */
	private void showPickerDialog(int tag,int cityId) {
				
		final FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The old dialog is removed in the same transaction that show() commits, so at most one
		// picker is added under this tag.
		Fragment prev = fm.findFragmentByTag(CityPickerFragment.TAG);
		if (prev != null) {
			ft.remove(prev);
		}

	
		Bundle bundle = new Bundle();
		bundle.putInt("taxiOrVip", 1);
		
		bundle.putInt("tag", tag);
		bundle.putInt("cityId", cityId);
		

		CityPickerFragment fragment = CityPickerFragment.newInstance(bundle);
		fragment.citySelectListener = this;
		fragment.show(ft, CityPickerFragment.TAG);

	}


	private void showAddressSearch(int searchTag, String addrKey) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment prev = fm.findFragmentByTag(AddressPickerDialog.TAG);
		if (prev != null) {
			ft.remove(prev);
		}
		Bundle bundle = new Bundle();
		bundle.putInt("taxiOrVip", searchTag);
		bundle.putString("address", addrKey);
		
		// The city name is added only when a city has been chosen; otherwise the bundle has no
		// "city" key.
		CityInfo cityInfo = orderModel.cityInfo;
		if (cityInfo != null) {
			bundle.putString("city", cityInfo.cityName);			
		}
		
		
		AddressPickerDialog addressPickerFragment = AddressPickerDialog
				.newInstance(bundle);
		addressPickerFragment.addressSelectListener = this;
		addressPickerFragment.show(ft, AddressPickerDialog.TAG);
	}

	/**
	 * Switches to pickup mode. Mode 3 makes onClick open the city picker for the start field
	 * instead of the address search.
	 */
	final void showPickupLayout() {
		pickupView.setHighlighted(true);
		dropoffView.setHighlighted(false);
		orderModel.mode = 3;
		containerLayout.setVisibility(View.VISIBLE);
		modeLabel.setVisibility(View.VISIBLE);
		if (orderModel != null) {
			if (orderModel.cityInfo != null) {
				cityText.setText(orderModel.cityInfo.cityName);
			} else {
				cityText.setText(defaultCityText);
			}
			// Only the visible text is cleared; orderModel.pickupLocation and dropoffLocation keep
			// their values, and submit checks the text, so the user must pick the places again.
			startAddressText.setText("");
			endAddressText.setText("");
			if (timeChosen) {
				startAddressText.setText(chosenTimeText);
				startLayout.setEnabled(false);
				startAddressText.setEnabled(false);
				
				timeText.setEnabled(false);
			} else {
				startLayout.setEnabled(true);
				startAddressText.setEnabled(true);
				timeText.setEnabled(true);
			}
		}
	}

	/**
	 * Switches to dropoff mode (mode 4). It hides the flight container and the mode label, and
	 * unlocks the start and time controls whatever timeChosen holds.
	 */
	final void showDropoffLayout() {
		dropoffView.setHighlighted(true);
		pickupView.setHighlighted(false);

		orderModel.mode = 4;
		containerLayout.setVisibility(View.GONE);
		modeLabel.setVisibility(View.GONE);

		if (orderModel != null) {
			if (orderModel.cityInfo != null) {
				cityText.setText(orderModel.cityInfo.cityName);
			} else {
				cityText.setText(defaultCityText);
			}
			startAddressText.setText("");
			endAddressText.setText("");
			startLayout.setEnabled(true);
			
			startAddressText.setEnabled(true);
			
			timeText.setEnabled(true);
						
		}
	}

	/**
	 * Fills the start (tag 1) or end (tag 2) place; onClick passes searchTag 1 for the start field
	 * and 2 for the end field. A null address or any other tag leaves everything unchanged.
	 */
	@Override
	public final void onAddressSelected(PoiAddress poiAddress, int tag) {

		switch (tag) {
		case 1: // 起点
			if (poiAddress != null) {
				startAddressText.setText(poiAddress.getAddress());

				MyLocation startLocation = new MyLocation();
				// addr is read back from the TextView, so the model stores exactly the text shown.
				startLocation.addr = startAddressText.getText().toString();
				startLocation.poiAddr = poiAddress.getPoiAddress();
				startLocation.lat = poiAddress.getLat();
				startLocation.lng = poiAddress.getLng();
				orderModel.pickupLocation = startLocation;

			}
			break;
		case 2: // 终点
			if (poiAddress != null) {
				endAddressText.setText(poiAddress.getAddress());

				MyLocation endLocation = new MyLocation();
				endLocation.addr = endAddressText.getText().toString();
				endLocation.lat = poiAddress.getLat();
				endLocation.lng = poiAddress.getLng();
				orderModel.dropoffLocation = endLocation;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Tag 1 sets the form city; tags 2 and 4 use a whole city, placed at its centerLocation, as
	 * the pickup or dropoff point.
	 */
	@Override
	public final void onCitySelected(CityInfo cityInfo, int tag) {
		if (cityInfo != null) {

			
			if (tag == 1) {
				// Addresses are cleared only when the city name changes, so picking the same city
				// again keeps them.
				if (!cityText.getText().toString()
						.equals(cityInfo.cityName)) {
					startAddressText.setText("");
					endAddressText.setText("");
				}
				
				
				cityText.setText(cityInfo.cityName);

				orderModel.cityInfo = cityInfo;
			}else if(tag == 2){				
				
				startAddressText.setText(cityInfo.cityName);
				
				MyLocation myLocation = new MyLocation();
				myLocation.addr = cityInfo.cityName;
				myLocation.poiAddr = cityInfo.centerLocation.poiAddr;
				myLocation.lat = cityInfo.centerLocation.lat;
				myLocation.lng = cityInfo.centerLocation.lng;
				orderModel.pickupLocation = myLocation;
				
			}else if(tag == 4){				
				
				endAddressText.setText(cityInfo.cityName);
				
				MyLocation myLocation = new MyLocation();
				myLocation.addr = cityInfo.cityName;			
				myLocation.lat = cityInfo.centerLocation.lat;
				myLocation.lng = cityInfo.centerLocation.lng;
				orderModel.dropoffLocation = myLocation;
				
			}

		}

	}

	/**
	 * Builds three forms of one time. For day "明天", hour "9" and minute "5": timeLabel is "M月d日
	 * 09时05分" for tomorrow, timeValue is tomorrow's "yyyy-MM-dd" plus " 09:05:00", and timeText
	 * shows "明天 09时05分".
	 */
	@Override
	public final void onTimeSelected(String day, String hour, String minute,int timeType) {
		DecimalFormat df = new DecimalFormat("00");

		// Any day other than 今天, 明天 or 后天 (today, tomorrow, the day after) is used unchanged for
		// both dateStr and dayLabel.
		String dateStr = day;
		String dayLabel = day;
		if (day.equals("今天")) {
			Date date = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); 
			
			dateStr = formatter.format(date);
			dayLabel = DateUtils.formatNow("M月d日");
		} else if (day.equals("明天")) {
			Date currentDate = new Date();
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, 1);
			Date dateAfterOneDay = calendar.getTime();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); 
			dateStr = formatter.format(dateAfterOneDay);
			// The label date is the current time, cut down to the minute, plus 86,400,000 ms (24 ×
			// 60 × 60 × 1000, one day).
			long timeinterval = DateUtils.parse(DateUtils.formatNow("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm") + 86400000L;
			dayLabel = DateUtils.format(timeinterval, "M月d日");
		} else if (day.equals("后天")) {
			Date currentDate = new Date();
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, 2);
			Date dateAfterOneDay = calendar.getTime();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); 
			dateStr = formatter.format(dateAfterOneDay);
			
			long timeinterval = DateUtils.parse(DateUtils.formatNow("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm") + 2 * 86400000L;
			
			dayLabel = DateUtils.format(timeinterval, "M月d日");
		}

		String text = dayLabel + " " + df.format(Integer.parseInt(hour)) + "时"
				+ df.format(Integer.parseInt(minute)) + "分";
		orderModel.timeLabel = text;

		// Integer.parseInt throws NumberFormatException if hour or minute is not a number.
		timeValue = dateStr + " " + df.format(Integer.parseInt(hour)) + ":"
				+ df.format(Integer.parseInt(minute)) + ":00";
		orderModel.flightTime = timeValue;
		timeText.setText(formatTimeInput(day, hour, minute));

	}
	
	
	/**
	 * Gives the short time shown in timeText. A day with three dash-separated parts a-b-c becomes
	 * "b月c日 HH时mm分"; any other day, such as 今天, is kept as written.
	 */
	private String formatTimeInput(String day, String hour, String minute) {
		DecimalFormat decimalFormat = new DecimalFormat("00");
		String hourStr = decimalFormat.format(Integer.parseInt(hour));
		String minuteStr = decimalFormat.format(Integer.parseInt(minute));
		
		String[] dateArray = day.split("-");
		// split never returns null, so only the length test matters; it sends words like 明天 to the
		// plain form.
		if (dateArray == null || dateArray.length < 3) {
			return day + " " + hourStr + "时" + minuteStr + "分";
		}
		
		return dateArray[1] + "月" + dateArray[2] + "日"
		+ " " + hourStr + "时" + minuteStr + "分";
		
	}

	@Override
	public final void onCouponSelected(Coupon coupon) {

	}

	@Override
	protected int[] barButtonIds() {
		return new int[] {R.id.id_left_titlebtn, R.id.id_right_titlebtn};
	}

	@Override
	public void onClick(View v) {
		// Read before the switch but used only by the submit case.
		String cityName = cityText.getText().toString().trim();
		switch (v.getId()) {

		case R.id.ll_city_root:
			
			showPickerDialog(1, -1);
			
			break;
		case R.id.et_start_address:
			
			// In pickup mode the start is a whole city chosen with the picker (tag 2), which needs
			// the form city so its cityId can be passed; in other modes it is a free address
			// search (searchTag 1).
			if (orderModel.mode == 3) {
				if (orderModel.cityInfo != null) {
					showPickerDialog(2,
							orderModel.cityInfo.cityId);
				} else {
					Toast.makeText(activity,
							R.string.toast_city_tips1, Toast.LENGTH_LONG).show();
				}
			} else {
				showAddressSearch(1, startAddressText.getText()
						.toString());
			}

			break;
		case R.id.et_end_address:
		
			// The end mirrors the start: in dropoff mode it is a city picker with tag 4; otherwise
			// it is an address search with searchTag 2.
			if (orderModel.mode == 4) {
				if (orderModel.cityInfo != null) {
					showPickerDialog(4,
							orderModel.cityInfo.cityId);
				} else {
					Toast.makeText(activity, R.string.toast_city_tips1,
							2000).show();
				}
			} else {
				showAddressSearch(2, endAddressText.getText()
						.toString());
			}
			
			break;
			
		
		case R.id.container:
			MobclickAgent.onEvent(activity, "click_flight");
			
			Bundle bundle = new Bundle();
			// Passes the current trimmed flight number under "flight_num".
			bundle.putString("flight_num", flightNumText.getText().toString().trim());
			FlightNumberFragment fragment = FlightNumberFragment.newInstance(bundle);
			FragmentHelper.showFragment(getFragmentManager(), fragment, FlightNumberFragment.TAG);
			break;
		case R.id.iv_clear:
			// Clearing the flight number also ends the locked time state and unlocks the start and
			// time controls.
			timeChosen=false;
			flightNumText.setText("");
			startLayout.setEnabled(true);
			
			startAddressText.setEnabled(true);
			
			timeText.setEnabled(true);
			
			clearIcon.setVisibility(View.GONE);
			break;
		case R.id.time_flag:

			Bundle bundle1 = new Bundle();
			bundle1.putInt("service_type", 32);
			ServiceTypeDialog s_dialog = ServiceTypeDialog.newInstance(bundle1);
			// Registers this fragment as the dialog's OrderFormListener, whose onTimeSelected and
			// onCouponSelected are defined above.
			s_dialog.setOrderFormListener(this);
			FragmentHelper.showFragment(getFragmentManager(), s_dialog, ServiceTypeDialog.TAG);
			
			break;
		case R.id.id_left_titlebtn:
			// Message 1003 goes to the host only if a callback is set; otherwise the tap does
			// nothing.
			Message msg = Message.obtain();
			msg.what = 1003;
			if (callback != null) {
				callback.sendMessage(msg);
			}
			break;
		case R.id.id_right_titlebtn:
			CouponSelectDialog dialog = CouponSelectDialog.newInstance();
			FragmentHelper.showFragment(getFragmentManager(), dialog, CouponSelectDialog.TAG);
			
			break;
			
		case R.id.submit_button:
			// Checks run in order (time, then city, then both addresses), and only the first
			// failure shows a toast.
			if (TextUtils.isEmpty(timeText.getText().toString())){
				Toast.makeText(activity, R.string.toast_select_service, Toast.LENGTH_LONG).show();
				
			}
			else if(cityName.equals(defaultCityText)||TextUtils.isEmpty(cityName)){
				Toast.makeText(activity, R.string.toast_select_city, Toast.LENGTH_LONG).show();
			}else if(TextUtils.isEmpty(startAddressText.getText())
					||TextUtils.isEmpty(endAddressText.getText())){
				Toast.makeText(activity, R.string.toast_select_address, Toast.LENGTH_LONG).show();
			}else{
				// prepareSubmit runs before status is set to 1 and the model is handed to the host
				// as message 2001.
				prepareSubmit();
				orderModel.status = 1;
				Message msg2 = Message.obtain();
				msg2.what = 2001;
				msg2.obj = orderModel;
				if (callback != null) {
					callback.sendMessage(msg2);
				}
			}
			break;

		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base view is returned, and the form is inflated into the base class's container
		// (attachToRoot is true), so contentView is that container.
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);
		View contentView = inflater.inflate(R.layout.form_airport,
				getContainer(), true);

		containerLayout = (LinearLayout) contentView
				.findViewById(R.id.container);

		// city
		startAddressText = (TextView) contentView
				.findViewById(R.id.et_start_address);
		endAddressText = (TextView) contentView
				.findViewById(R.id.et_end_address);
		cityText = (TextView) contentView.findViewById(R.id.tv_city_name);
		startLayout = (RelativeLayout) contentView.findViewById(R.id.ll_city_root);
		
		// time
		timeText = (TextView) contentView
				.findViewById(R.id.time_flag);

		// flight number
		flightNumText = (TextView) contentView
				.findViewById(R.id.tv_flight_number);
		clearIcon = (ImageView) contentView.findViewById(R.id.iv_clear);
		modeLabel = (TextView) contentView.findViewById(R.id.mode_label);

		// listener
		startAddressText.setOnClickListener(this);
		endAddressText.setOnClickListener(this);
		startLayout.setOnClickListener(this);
		timeText.setOnClickListener(this);
	
		clearIcon.setOnClickListener(this);

		submitButton = (Button) contentView.findViewById(R.id.submit_button);
		submitButton.setOnClickListener(this);
		containerLayout.setOnClickListener(this);

		// init the mode buttons
		pickupView = (NemesisView) contentView
				.findViewById(R.id.pickup_button);
		dropoffView = (NemesisView) contentView
				.findViewById(R.id.dropoff_button);
		pickupView.setOnTouchListener(new PickupTouchListener(this));
		dropoffView.setOnTouchListener(new DropoffTouchListener(this));
		return rootView;
	}

	
	/**
	 * Created with this fragment; registered in onViewCreated and unregistered in onDestroyView,
	 * so it only lives while the view exists.
	 */
	private final BroadcastReceiver flightReceiver = new FlightReceiver(this);
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		titleBar.titleView.setText(R.string.airport_title);
		titleBar.leftButton.setBackgroundResource(R.drawable.titlebar_action_btn);
		titleBar.leftButton.setVisibility(View.VISIBLE);

		titleBar.rightButton.setVisibility(View.VISIBLE);
		titleBar.rightButton.setText(R.string.title_coupon_list);
		titleBar.rightButton.setBackgroundColor(getResources().getColor(R.color.taxi_red));
		titleBar.rightButton.setOnClickListener(this);

		titleBar.leftButton.setOnClickListener(this);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.melnodex.flight");
		activity.registerReceiver(flightReceiver, intentFilter);
	}
	
	@Override
	public void onDestroyView() {		
		// Pairs with the registerReceiver call in onViewCreated. Without it the activity would
		// keep delivering broadcasts to a fragment whose view is gone.
		activity.unregisterReceiver(flightReceiver);		
		super.onDestroyView();
	}


	/**
	 * Only command 1002 with result 0 and a non-null model changes the form; every other update
	 * only dismisses the loading indicator.
	 */
	@Override
	public void update(Observable arg0, Object arg1) {
		Bundle bundle = (Bundle) arg1;
		int cmd = bundle.getInt("key_command_type");

		dismissLoading();

		switch (cmd) {
		case 1002: {
			int result = bundle.getInt("key_command_result");

			if (result == 0) {
				// Replaces the whole model, so earlier city, place and time choices in the old
				// model are dropped.
				orderModel = (OrderDetailModel) bundle.getSerializable("key_data");

				if (orderModel != null) {
					
					Logger.d(TAG, "get timetye:"+ orderModel.timeType);
					
					timeChosen = false;
					
								
					startAddressText.setText("");
					endAddressText.setText("");
					cityText.setText(getResources().getString(R.string.city_default));
					timeText.setText("");
					flightNumText.setText("");
					
					clearIcon.setVisibility(View.GONE);
					
					startLayout.setEnabled(true);
					startAddressText.setEnabled(true);
					
					timeText.setEnabled(true);

					// Picks the layout. With timeType 1 it shows dropoff unless mode is 33; with
					// any other timeType it shows dropoff only for mode 34. Example: timeType 2
					// with mode 33 gives pickup. Either layout then overwrites mode with 3 or 4.
					if (orderModel.timeType == 1) {
						if (orderModel.mode != 33) {
							showDropoffLayout();
						} else {
							showPickupLayout();
						}
					} else {
						if (orderModel.mode == 34) {
							showDropoffLayout();
						} else {
							showPickupLayout();
						}
					}
				}
			}
			
			break;
		}
		default:
			break;
		}
	}
}
