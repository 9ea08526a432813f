/*
 * Collects a ride-order draft: city, start and end address, pickup or rental time, car type, hour
 * count and remark. It then hands the draft to the hosting message handler. A draft
 * OrderDetailModel arrives through update() on command 1000 or 1001, which resets the form and, by
 * timeType and serviceType, picks either the submit layout (car-type picker plus submit button) or
 * the edit layout (info container plus confirm button). Address, city and time dialogs call back
 * into onPoiSelected, onCitySelected and onTimeSelected, which write both the visible labels and
 * the shared orderDraft. onClick checks those labels and posts the draft as message 1004 or 2001.
 * Most handlers read orderDraft without a null check, so update() has to deliver a draft before
 * the user interacts.
 */
package com.melnodex.passenger.ui.fragments.order;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.basecls.OrderBottomBar;
import com.base.log.Logger;
import com.melnodex.passenger.R;
import com.melnodex.passenger.data.CityInfo;
import com.melnodex.passenger.data.MyLocation;
import com.melnodex.passenger.data.parsers.CouponListParser;
import com.melnodex.passenger.model.order.OrderDetailModel;
import com.melnodex.passenger.poi.PoiAddress;
import com.melnodex.passenger.ui.dialog.AddressPickerDialog;
import com.melnodex.passenger.ui.dialog.AddressSelectListener;
import com.melnodex.passenger.ui.dialog.CityPickerFragment;
import com.melnodex.passenger.ui.dialog.CitySelectListener;
import com.melnodex.passenger.ui.dialog.CouponSelectDialog;
import com.melnodex.passenger.ui.dialog.OrderFormListener;
import com.melnodex.passenger.ui.dialog.ServiceTypeDialog;
import com.melnodex.passenger.ui.fragments.BaseFragment;
import com.melnodex.passenger.ui.views.NemesisView;
import com.melnodex.passenger.util.FragmentHelper;
import com.tools.android.common.time.DateUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;

/**
 * Serves as its own click listener and as the callback target for the address, city and order-form
 * dialogs, so every dialog result lands in this instance and changes orderDraft in place.
 */
public class FragmentPrepare extends BaseFragment implements
		android.view.View.OnClickListener, AddressSelectListener,
		CitySelectListener, OrderFormListener {
	public static final String TAG = FragmentPrepare.class.getSimpleName();

	private RelativeLayout taxiLayout;
	private TextView startAddressText;
	private TextView endAddressText;
	private TextView cityText;
	/**
	 * Labels from R.array.car_types, indexed by the car-type selector position; onClick passes the
	 * chosen entry to Integer.parseInt, so each entry has to be an integer string.
	 */
	private String[] carTypeNames;
	private LinearLayout vipLayout;
	private TextView pickupTimeText;
	private Button submitButton;
	private Button confirmButton;
	private LinearLayout serviceTypeLayout;
	private TextView rentTimeText;
	private TextView carCountText;
	private TextView orderHint;
	private LinearLayout timeLayout;
	NemesisView carTypeSelector;
	private View pickerContainer;
	private View infoContainer;
	private EditText remarkEdit;
	NemesisView leftSwitch;
	NemesisView rightSwitch;

	/**
	 * Holds the start time in "yyyy-MM-dd HH:mm:00" form, built by onTimeSelected for callback
	 * type 16; rentTime holds the same form for type 32.
	 */
	private String pickupTime;
	private String rentTime;
	private View flightContainer;

	/**
	 * Draft shared by every handler; update() replaces it whole, while dialog callbacks and
	 * onClick change its fields before it is posted.
	 */
	private OrderDetailModel orderDraft;
	/**
	 * Set when a timeType 2 start POI name contains 机场; showEditState uses it to decide whether
	 * the flight block, which also holds the remark field, is visible.
	 */
	private boolean airportSelected;
	/**
	 * Placeholder city label; the submit check rejects the order while cityText still equals it.
	 */
	private final String defaultCityName = "城市";

	/**
	 * Set by onTimeSelected for the first two relative-day literals and cleared for the others;
	 * showSubmitState copies the rent label into the pickup label only while it is true.
	 */
	boolean isNearDay = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The base class builds the outer frame; the layout is inflated into getContentContainer()
		// with attachToRoot true, so inflate returns that container rather than the layout's root,
		// and ret is what gets returned.
		View ret = super.onCreateView(inflater, container, savedInstanceState);
		View content = inflater.inflate(R.layout.fragment_prepare,
				getContentContainer(), true);

		setHeaderColor(R.color.vipw_bar);
		carTypeNames = getResources().getStringArray(R.array.car_types);
		pickerContainer = content.findViewById(R.id.type_picker_container);
		infoContainer = content.findViewById(R.id.info_container);
		flightContainer = content.findViewById(R.id.flight_stub);
		// The remark field is looked up inside the flight block, so hiding that block also hides
		// the remark.
		remarkEdit = (EditText) flightContainer.findViewById(R.id.edit_remark);
		leftSwitch = (NemesisView) content.findViewById(R.id.switch_left);
		rightSwitch = (NemesisView) content.findViewById(R.id.switch_right);

		startAddressText = (TextView) content.findViewById(R.id.start_address);
		endAddressText = (TextView) content.findViewById(R.id.end_address);
		taxiLayout = (RelativeLayout) content.findViewById(R.id.city_selector);
		cityText = (TextView) content.findViewById(R.id.city_text);
		vipLayout = (LinearLayout) content.findViewById(R.id.vip_time);
		pickupTimeText = (TextView) content.findViewById(R.id.picked_time);
		orderHint = (TextView) content.findViewById(R.id.order_hint);
		submitButton = (Button) content.findViewById(R.id.submit_appoint);

		carTypeSelector = (NemesisView) pickerContainer
				.findViewById(R.id.car_picker);
		// The touch-listener classes receive this fragment, so they can act on its views and
		// state.
		carTypeSelector.setOnTouchListener(new CarTypeTouchListener(this));

		submitButton = (Button) content.findViewById(R.id.submit_appoint);
		submitButton.setOnClickListener(this);
		confirmButton = (Button) content.findViewById(R.id.confirm_order);
		confirmButton.setOnClickListener(this);

		serviceTypeLayout = (LinearLayout) content
				.findViewById(R.id.service_type_layout);
		rentTimeText = (TextView) infoContainer.findViewById(R.id.rent_time);
		timeLayout = (LinearLayout) content.findViewById(R.id.time_layout);
		carCountText = (TextView) infoContainer.findViewById(R.id.car_count);

		serviceTypeLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		vipLayout.setOnClickListener(this);

		// A touch listener on the whole content area, built with this fragment.
		content.setOnTouchListener(new DismissTouchListener(this));

		return ret;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onViewCreated(android.view.View,
	 * android.os.Bundle)
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

		// bottomBar comes from the base class; it is configured here because onViewCreated runs
		// after onCreateView has built the views.
		bottomBar.leftButton.setBackgroundResource(R.drawable.bottombar_back_bg);
		bottomBar.leftButton.setVisibility(View.VISIBLE);
		bottomBar.leftButton.setOnClickListener(this);
		// bottom bar ok button
		bottomBar.rightButton.setVisibility(View.VISIBLE);
		bottomBar.rightButton.setText(R.string.call_cab_now);
		bottomBar.rightButton.setBackgroundColor(getResources().getColor(
				R.color.app_theme_color));
		bottomBar.rightButton.setOnClickListener(FragmentPrepare.this);

		// Makes the left bar button a square history_button_size on each side, centred vertically
		// in its RelativeLayout parent.
		RelativeLayout.LayoutParams btnLayout = new RelativeLayout.LayoutParams(
				(int) getResources().getDimension(R.dimen.history_button_size),
				(int) getResources()
						.getDimension(R.dimen.history_button_size));
		btnLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		bottomBar.leftButton.setLayoutParams(btnLayout);

		// set start and end address onClickListener
		startAddressText.setOnClickListener(this);
		endAddressText.setOnClickListener(this);

		taxiLayout.setOnClickListener(this);

		leftSwitch.setOnTouchListener(new LeftSwitchTouchListener(this));

		rightSwitch.setOnTouchListener(new RightSwitchTouchListener(this));

		// The service-type row starts hidden; update() shows it again for drafts whose timeType is
		// not 1.
		serviceTypeLayout.setVisibility(View.GONE);

		// Opens in the edit layout; the city and address labels are filled from orderDraft only if
		// a draft already exists.
		showEditState();
	}

	/**
	 * show submit state
	 */
	final void showSubmitState() {
		leftSwitch.setActive(true);
		rightSwitch.setActive(false);
		flightContainer.setVisibility(View.GONE);
		orderHint.setVisibility(View.VISIBLE);
		pickerContainer.setVisibility(View.VISIBLE);
		submitButton.setVisibility(View.VISIBLE);
		infoContainer.setVisibility(View.GONE);
		confirmButton.setVisibility(View.GONE);

		// The VIP time row shows only for a draft whose timeType is not 1; with no draft it stays
		// hidden.
		if (orderDraft != null && orderDraft.timeType != 1) {
			vipLayout.setVisibility(View.VISIBLE);
		} else {
			vipLayout.setVisibility(View.GONE);

		}

		// Carries the time picked in the edit layout over to the pickup label when it was for the
		// first two relative days.
		if (isNearDay)
			pickupTimeText.setText(rentTimeText.getText());

		if (orderDraft != null) {
			if (orderDraft.city != null) {
				cityText.setText(orderDraft.city.cityName);
			} else {
				cityText.setText(defaultCityName);
			}

			// The start label is refilled from the draft only for timeType 1; for other types it
			// keeps whatever the user picked.
			if (orderDraft.timeType == 1) {
				if (!TextUtils.isEmpty(orderDraft.startLocation.addr)) {
					startAddressText.setText(orderDraft.startLocation.addr);
				}
			}

			// The end label is cleared when the draft has no end address, so an old label does not
			// survive a layout switch.
			if (orderDraft.endLocation != null
					&& !TextUtils.isEmpty(orderDraft.endLocation.addr)) {
				endAddressText.setText(orderDraft.endLocation.addr);
			} else {
				endAddressText.setText("");
			}
		}
	}

	/**
	 * show editing state
	 */
	final void showEditState() {
		leftSwitch.setActive(false);
		rightSwitch.setActive(true);

		if (airportSelected) {
			flightContainer.setVisibility(View.VISIBLE);
		} else {
			flightContainer.setVisibility(View.GONE);
		}
		orderHint.setVisibility(View.GONE);
		// INVISIBLE, not GONE, so the picker keeps its space in the layout while the info
		// container is shown.
		pickerContainer.setVisibility(View.INVISIBLE);
		submitButton.setVisibility(View.GONE);
		infoContainer.setVisibility(View.VISIBLE);
		confirmButton.setVisibility(View.VISIBLE);
		vipLayout.setVisibility(View.GONE);
		// Copies the pickup label into the rent label, so a time picked in the submit layout
		// appears in the edit layout too; showSubmitState makes the reverse copy under isNearDay.
		rentTimeText.setText(pickupTimeText.getText());

		if (orderDraft != null) {
			if (orderDraft.city != null) {
				cityText.setText(orderDraft.city.cityName);
			} else {
				cityText.setText(defaultCityName);
			}

			if (orderDraft.timeType == 1) {
				if (!TextUtils.isEmpty(orderDraft.startLocation.addr)) {
					startAddressText.setText(orderDraft.startLocation.addr);
				}
			}

			if (orderDraft.endLocation != null
					&& !TextUtils.isEmpty(orderDraft.endLocation.addr)) {
				endAddressText.setText(orderDraft.endLocation.addr);
			} else {
				endAddressText.setText("");
			}

			// Zero or fewer rent hours means no count was chosen; the label returns to
			// title_car_count, which confirm_order maps back to -1.
			if (orderDraft.rentHours <= 0) {
				carCountText.setText(getResources().getString(
						R.string.title_car_count));
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	@Override
	public void update(Observable observable, Object data) {
		// data is cast to Bundle without a type check, so the observed object has to post Bundles.
		Bundle b = (Bundle) data;
		int command = b.getInt("key_command_type");

		// The progress indicator is dismissed before the command is examined, so any notification
		// closes it.
		dismissProgress();

		switch (command) {
		case 1000:
		case 1001:
			int status = b.getInt("key_command_result");
			// Only status 0 with a non-null draft replaces the form; any other result leaves the
			// current draft and labels alone.
			if (status == 0) {
				orderDraft = (OrderDetailModel) b
						.getSerializable("key_data");
				if (orderDraft != null) {
					OrderDetailModel o = orderDraft;
					Logger.d(TAG,
							"get timetye:" + o.timeType);
					// Clears every label and the airport flag before the layout is chosen, so
					// nothing from the previous draft leaks into the new one.
					startAddressText.setText("");
					endAddressText.setText("");
					carCountText
							.setText(getResources().getString(
									R.string.title_car_count));
					cityText.setText(getResources().getString(
							R.string.city_picker_title));
					rentTimeText.setText("");
					pickupTimeText.setText("");
					airportSelected = false;
					remarkEdit.setText("");

					// timeType 1 gets the book-now title with no service row, and other types get
					// the appointment title with the service row; in both cases serviceType 16
					// selects the submit layout and any other value the edit layout.
					if (o.timeType == 1) {
						bottomBar.titleText.setText(R.string.book_by_now);
						serviceTypeLayout.setVisibility(View.GONE);
						if (o.serviceType == 16) {
							showSubmitState();
						} else {
							showEditState();
						}
					} else {
						bottomBar.titleText.setText(R.string.make_appointment);
						serviceTypeLayout.setVisibility(View.VISIBLE);
						if (o.serviceType == 16) {
							showSubmitState();
						} else {
							showEditState();
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Splits the date on '-' and builds month, day, hour and minute, all two-digit except month
	 * and day, which are used as given; for example date tokens [year, "03", "07"] with hour "9"
	 * and minute "5" give "03月07日 09时05分".
	 */
	private static String formatTime(String date, String hour, String minute) {
		DecimalFormat df = new DecimalFormat("00");
		String h = df.format(Integer.parseInt(hour));
		String m = df.format(Integer.parseInt(minute));

		// With fewer than three tokens, such as a relative-day literal, the result keeps the whole
		// date string followed by the hour and minute part.
		String[] dataTokens = date.split("-");
		String dateString = date + " " + h + "时" + m + "分";
		if (dataTokens != null && dataTokens.length >= 3) {
			dateString = dataTokens[1] + "月" + dataTokens[2] + "日" + " " + h
					+ "时" + m + "分";
		}
		return dateString;
	}


	/**
	 * Removes any dialog already shown under AddressPickerDialog.TAG in the same transaction that
	 * shows the new one, so only one picker is open; the taxiOrVip values 1 and 2 passed by
	 * onClick match the start and end cases in onPoiSelected.
	 */
	private void showAddressDialog(int taxiOrVip, String hint) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment prev = fm.findFragmentByTag(AddressPickerDialog.TAG);
		if (prev != null) {
			ft.remove(prev);
		}

		Bundle args = new Bundle();
		args.putInt("taxiOrVip", taxiOrVip);
		args.putString("address", hint);

		// The city is passed only once one is chosen; orderDraft itself is read without a null
		// check.
		if (orderDraft.city != null) {
			args.putString("city", orderDraft.city.cityName);
		}

		AddressPickerDialog ad = AddressPickerDialog.newInstance(args);
		ad.listener = this;
		ad.show(ft, AddressPickerDialog.TAG);
	}

	/**
	 * Also used for the time row: onClick passes tag 1 from the city selector and 3 from
	 * time_layout, and onCitySelected treats callback type 3 differently.
	 */
	private void showTagDialog(int tag) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment prev = fm.findFragmentByTag(CityPickerFragment.TAG);
		if (prev != null) {
			ft.remove(prev);
		}

		Bundle args = new Bundle();
		args.putInt("taxiOrVip", 1);
		args.putInt("tag", tag);

		args.putInt("cityId", -1);

		CityPickerFragment cd = CityPickerFragment.newInstance(args);
		cd.listener = this;
		cd.show(ft, CityPickerFragment.TAG);
	}

	/**
	 * True when either label is blank; both checks in onClick use it.
	 */
	private boolean isAddressEmpty() {
		return TextUtils.isEmpty(startAddressText.getText())
				|| TextUtils.isEmpty(endAddressText.getText());
	}

	// Address selection callbacks
	@Override
	public final void onPoiSelected(PoiAddress poi, int callbackType) {
		// Type 1 fills the start address and type 2 the end address; any other value is ignored.
		switch (callbackType) {
		case 1:
			if (null != poi) {
				startAddressText.setText(poi.getName());
				// check if the airport info need to show
				String poiName = poi.getName();
				// The airport check runs only for timeType 2 drafts; for other types the flight
				// block and airportSelected are left as they were.
				if (orderDraft.timeType == 2) {
					if (!TextUtils.isEmpty(poiName) && poiName.contains("机场")) {
						flightContainer.setVisibility(View.VISIBLE);
						remarkEdit.setText("");
						airportSelected = true;
					} else {
						flightContainer.setVisibility(View.GONE);
						airportSelected = false;
					}
				}

				// Each pick builds a new MyLocation from the label text and POI coordinates; only
				// the start location also keeps the POI's address.
				MyLocation loc = new MyLocation();
				loc.addr = startAddressText.getText().toString();
				loc.lat = poi.getLatitude();
				loc.lng = poi.getLongitude();
				loc.poiAddr = poi.getAddress();
				orderDraft.startLocation = loc;
			}
			break;
		case 2:
			if (null != poi) {
				endAddressText.setText(poi.getName());

				MyLocation loc = new MyLocation();
				loc.addr = endAddressText.getText().toString();
				loc.lat = poi.getLatitude();
				loc.lng = poi.getLongitude();
				orderDraft.endLocation = loc;
			}
			break;
		}
	}

	@Override
	public final void onCitySelected(CityInfo city, int callbackType) {
		if (null != city) {
			// Type 3 writes the selected name into the car-count label, which confirm_order later
			// parses as the number before 小.
			if (callbackType == 3) {
				carCountText.setText(city.cityName);
			} else {
				// Choosing a different city clears both addresses, which were picked for the old
				// city; choosing the same city keeps them.
				if (!cityText.getText().toString().equals(city.cityName)) {
					startAddressText.setText("");
					endAddressText.setText("");
				}
				cityText.setText(city.cityName);
				orderDraft.city = city;
			}
		}
	}

	@Override
	protected int[] barButtonIds() {
		return new int[] {R.id.btn_call_cab_left, R.id.right_button};
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.submit_appoint:
			// Checks run in order: time (timeType 2 only), city, blank addresses, identical
			// addresses. The first failure shows a toast and stops.
			if (2 == orderDraft.timeType
					&& TextUtils.isEmpty(pickupTimeText.getText().toString())) {
				Toast.makeText(activity, R.string.select_rent_time,
						Toast.LENGTH_LONG).show();
			} else {
				String cityname = cityText.getText().toString().trim();
				if (cityname.equals(defaultCityName)
						|| TextUtils.isEmpty(cityname)) {
					Toast.makeText(activity,
							R.string.select_city_empty,
							Toast.LENGTH_LONG).show();
				} else if (isAddressEmpty()) {
					Toast.makeText(activity, R.string.select_addr_empty,
							Toast.LENGTH_LONG).show();
				} else if (startAddressText.getText().toString()
						.equals(endAddressText.getText().toString())) {
					Toast.makeText(activity,
							R.string.select_addr_too_close, Toast.LENGTH_LONG)
							.show();
				} else {
					// timeType 1 drafts are stamped with the current time as their start.
					if (orderDraft.timeType == 1) {

						Date d = new Date();
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String dateNowStr = sdf.format(d);

						orderDraft.startTime = dateNowStr;
					}
					// Stores the integer parsed from the car-type label at the selector's current
					// index.
					orderDraft.carType = Integer
							.parseInt(carTypeNames[carTypeSelector.getCurrentIndex()]);
					hideSoftKeyboard();
					Message msg = Message.obtain();
					msg.what = 1004;
					msg.obj = orderDraft;
					// With no handler set, a valid submit changes the draft but sends nothing.
					if (null != messageHandler) {
						messageHandler.onMessage(msg);
					}
				}
			}
			break;
		case R.id.confirm_order:
			// The confirm path checks the rent label instead of the pickup label and does not
			// check the city.
			if (2 == orderDraft.timeType
					&& TextUtils.isEmpty(rentTimeText.getText().toString())) {
				Toast.makeText(activity, R.string.select_rent_time,
						Toast.LENGTH_LONG).show();
			} else if (isAddressEmpty()) {
				Toast.makeText(activity, R.string.select_addr_empty,
						Toast.LENGTH_LONG).show();
			} else if (startAddressText.getText().toString()
					.equals(endAddressText.getText().toString())) {
				Toast.makeText(activity,
						R.string.select_addr_too_close, Toast.LENGTH_LONG)
						.show();
			} else {
				// Falls back to the current time only when no time was picked earlier.
				if (TextUtils.isEmpty(orderDraft.startTime)) {

					Date d = new Date();
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String dateNowStr = sdf.format(d);

					orderDraft.startTime = dateNowStr;
				}
				// The label is either the title_car_count placeholder, giving -1, or text such as
				// "4小时": indexOf("小") is 1, the substring "4" parses to 4, and rentHours becomes
				// 4.
				String countStr = carCountText.getText().toString();
				if (countStr.equals(getResources().getString(
						R.string.title_car_count))) {
					orderDraft.rentHours = -1;
				} else {
					// the number is the text before "小"
					int valueIndex = countStr.indexOf("小");
					int count = Integer.parseInt(countStr.substring(0,
							valueIndex));
					orderDraft.rentHours = count;
				}
				orderDraft.remark = remarkEdit.getText().toString();
				hideSoftKeyboard();
				// Order status is set to 0 before the draft is posted as message 2001.
				orderDraft.orderStatus = 0;
				Message msg = Message.obtain();
				msg.what = 2001;
				msg.obj = orderDraft;
				if (null != messageHandler) {
					messageHandler.onMessage(msg);
				}
			}
			break;
		case R.id.start_address:
			showAddressDialog(1,
					startAddressText.getText().toString());
			break;
		case R.id.end_address:
			showAddressDialog(2, endAddressText
					.getText().toString());
			break;
		case R.id.city_selector:
			showTagDialog(1);
			break;
		case R.id.button_set_coupon: {
			CouponSelectDialog dialog = CouponSelectDialog.newInstance();
			FragmentHelper.showDialog(getFragmentManager(), dialog,
					CouponSelectDialog.TAG);
		}

			break;

		case R.id.time_layout: {
			showTagDialog(3);
		}
			break;

		// The 32 passed here and the 16 for vip_time are the same values that onTimeSelected
		// switches on for rent time and pickup time.
		case R.id.service_type_layout: {
			Bundle b = new Bundle();
			b.putInt("service_type", 32);
			ServiceTypeDialog dialog = ServiceTypeDialog.newInstance(b);
			dialog.setListener(this);
			FragmentHelper.showDialog(getFragmentManager(), dialog,
					ServiceTypeDialog.TAG);
		}
			break;

		case R.id.vip_time: {
			Bundle b = new Bundle();
			b.putInt("service_type", 16);
			ServiceTypeDialog dialog = ServiceTypeDialog.newInstance(b);
			dialog.setListener(this);
			FragmentHelper.showDialog(getFragmentManager(), dialog,
					ServiceTypeDialog.TAG);
		}
			break;
		// Posts message 1003 with no payload; control then falls into default, which only breaks.
		case R.id.btn_call_cab_left: {
			Message msg = Message.obtain();
			msg.what = 1003;
			if (null != messageHandler) {
				messageHandler.onMessage(msg);
			}
		}
		default:
			break;
		}
	}

	@Override
	public final void onCouponSelected(CouponListParser.Coupon coupon) {

	}

	@Override
	public final void onTimeSelected(String day, String hour, String minute,
			int callbackType) {
		// formatTime gives the default display text; the three relative-day literals replace it
		// with a real month and day and also set dateOnlyStr to an actual yyyy-MM-dd date.
		DecimalFormat df = new DecimalFormat("00");
		String dateNowStr = formatTime(day, hour, minute);
		String dateOnlyStr;

		// Today: the date comes from new Date() and the display uses the current month and day.
		if (day.equals("今天")) {
			isNearDay = true;
			Date date = new Date();
			SimpleDateFormat dateOnly = new SimpleDateFormat("yyyy-MM-dd");
			dateOnlyStr = dateOnly.format(date);

			dateNowStr = DateUtils.formatNow("M月d日") + " "
					+ df.format(Integer.parseInt(hour)) + "时"
					+ df.format(Integer.parseInt(minute)) + "分";

		} else if (day.equals("明天")) {
			isNearDay = true;
			Date date = new Date();
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, 1);
			date = calendar.getTime();

			SimpleDateFormat dateOnly = new SimpleDateFormat("yyyy-MM-dd");
			dateOnlyStr = dateOnly.format(date);

			// current time truncated to minutes, plus one day
			dateNowStr = DateUtils.formatTime(DateUtils.parseTime(
					DateUtils.formatNow("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")
					+ 86400000L, "M月d日") + " "
					+ df.format(Integer.parseInt(hour)) + "时"
					+ df.format(Integer.parseInt(minute)) + "分";

		} else if (day.equals("后天")) {
			// Two days ahead: the same as the branch above with 172800000 ms, and isNearDay is
			// false.
			isNearDay = false;
			Date date = new Date();
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, 2);
			date = calendar.getTime();
			SimpleDateFormat dateOnly = new SimpleDateFormat("yyyy-MM-dd");
			dateOnlyStr = dateOnly.format(date);

			// current time truncated to minutes, plus two days
			dateNowStr = DateUtils.formatTime(DateUtils.parseTime(
					DateUtils.formatNow("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")
					+ 172800000L, "M月d日") + " "
					+ df.format(Integer.parseInt(hour)) + "时"
					+ df.format(Integer.parseInt(minute)) + "分";
		} else {
			isNearDay = false;
			// Any other day string is used unchanged as the date part of the start time.
			dateOnlyStr = day;
		}

		// displayTime is set for every callback type, including ones that match neither case
		// below.
		orderDraft.displayTime = dateNowStr;
		switch (callbackType) {
		case 16:
			pickupTimeText.setText(formatTime(day, hour, minute));

			// Joins dateOnlyStr with the zero-padded time; for example hour "9" and minute "5"
			// give dateOnlyStr + " 09:05:00", which becomes the draft's startTime.
			pickupTime = dateOnlyStr + " " + df.format(Integer.parseInt(hour)) + ":"
					+ df.format(Integer.parseInt(minute)) + ":00";

			orderDraft.startTime = pickupTime;
			orderDraft.timeText = pickupTimeText.getText().toString();

			break;
		case 32:
			rentTimeText.setText(formatTime(day, hour, minute));

			// Same format as pickupTime but written for the rent label; either case overwrites
			// orderDraft.startTime and timeText.
			rentTime = dateOnlyStr + " " + df.format(Integer.parseInt(hour)) + ":"
					+ df.format(Integer.parseInt(minute)) + ":00";

			orderDraft.startTime = rentTime;
			orderDraft.timeText = rentTimeText.getText().toString();
			break;
		}
	}

}
