/*
 * Order entry page where the passenger sets start and destination addresses and chooses an
 * immediate ride or a booked time, then hands the order to page 1006. initView inflates the layout
 * and a wheel-based time picker popup and fills the fields from the extras Bundle. setupViews
 * decides from the city config whether ordering is enabled and wires the title bar. initListeners
 * connects the address rows, the mode buttons and the picker. The confirmed booking time is kept
 * in the AppState fields orderState, payType and passengerCount, which submitOrder and the title
 * bar's right action read back to build the appointment.
 */
package com.melnodex.module.ui.container.page;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnodex.global.AppState;
import com.melnodex.module.ui.container.contract.PageActions;
import com.melnodex.module.ui.container.widget.ArrayWheelAdapter;
import com.melnodex.module.ui.container.widget.NumericWheelAdapter;
import com.melnodex.module.ui.container.widget.WheelView;
import com.melnodex.passenger.R;
import com.melnodex.utils.CommonUtils;
import com.melnodex.view.base.AbsBaseCustomView;
import com.melnodex.view.titlebar.PageType;
import com.melnodex.view.titlebar.TitleBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import vip.data.PConfigNew;

public class Page_Input_Order extends AbsBaseCustomView {

	private RelativeLayout startLayout;
	private RelativeLayout endLayout;
	private Button nowOrderButton;
	private ImageView preTimeIcon;
	private LinearLayout preTimeLayout;
	Button nextButton;
	TextView preTimeText;
	TextView startText;
	TextView endText;
	RelativeLayout topLayout;
	TextView cityHint;
	private Button confirmButton;
	private Button cancelButton;
	WheelView dayWheel;
	WheelView hourWheel;
	WheelView minuteWheel;
	PopupWindow pickerPopup;
	/**
	 * City service flag: 1 enables the next button in setupViews, any other value shows the
	 * unavailable hint, and -1 means unknown and triggers a lookup by city name.
	 */
	int supportTaxi;
	/**
	 * Holds support_taxi from extras when it is positive, else -1; showNowMode restores
	 * supportTaxi to it, so a flag found by the city lookup is dropped again.
	 */
	int initialTaxiState;
	List<String> cityNames = new ArrayList<String>();

	public Page_Input_Order(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Page_Input_Order(Context context, PageActions container, Bundle initData) {
		super(context, container, initData);
		// When no extras Bundle was given, the page leaves at once through closeInput.
		if (null == this.extras) {
			closeInput();
		}
	}

	// 计算相对今天 dayOffset 天、指定时分的时间戳
	static long toTimeMillis(int dayOffset, int hour, int minute) {
		// Example: dayOffset 1, hour 9, minute 30 gives tomorrow at 09:30:00 local time;
		// milliseconds keep the current value because only the seconds are zeroed.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * Leaves the page by clearing AppState.toCityInfo, opening page 1007 and then hiding the soft
	 * keyboard through endText's window token.
	 */
	final void closeInput() {
		AppState.getInstance().toCityInfo = null;
		container.openPage(1007, null);
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(endText.getWindowToken(), 0);
		}
	}

	@Override
	public final void initView() {
		// Starts as unknown and is set below only if extras carry a positive support_taxi.
		initialTaxiState = -1;
		inflateLayout(R.layout.page_order_input);
		topLayout = (RelativeLayout) this.findViewById(R.id.relativeTop);
		cityHint = (TextView) findViewById(R.id.cityhint);
		startText = (TextView) findViewById(R.id.tvStartContent);
		endText = (TextView) findViewById(R.id.tvEndPositionContent);
		startLayout = (RelativeLayout) findViewById(R.id.relative_start);
		endLayout = (RelativeLayout) findViewById(R.id.relative_end);
		nowOrderButton = (Button) this.findViewById(R.id.btnnoworder);
		preTimeLayout = (LinearLayout) this.findViewById(R.id.linearpretime);
		preTimeText = (TextView) this.findViewById(R.id.txtpreorder);
		preTimeIcon = (ImageView) findViewById(R.id.image_pretime);
		nextButton = (Button) findViewById(R.id.btn_next);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// The picker layout is inflated without a parent and lives only inside pickerPopup, so its
		// wheels and buttons are looked up on timePickerView, not on this page.
		View timePickerView = inflater.inflate(R.layout.date_picker, null);
		dayWheel = (WheelView) timePickerView.findViewById(R.id.date);
		String[] days = getResources().getStringArray(R.array.dayarray);
		dayWheel.setAdapter(new ArrayWheelAdapter(days));
		dayWheel.setLabel(getResources().getString(R.string.day));
		hourWheel = (WheelView) timePickerView.findViewById(R.id.hours);
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
		hourWheel.setLabel(getResources().getString(R.string.time_h));
		minuteWheel = (WheelView) timePickerView.findViewById(R.id.mins);
		// Only quarter-hour steps are offered; showTimePicker maps its computed minute onto these
		// four indexes, and the confirm handler parses the chosen text back to a number.
		String[] mins = { "0", "15", "30", "45" };
		minuteWheel.setAdapter(new ArrayWheelAdapter(mins));
		minuteWheel.setLabel(getResources().getString(R.string.time_m));
		confirmButton = (Button) timePickerView.findViewById(R.id.confirm);
		cancelButton = (Button) timePickerView.findViewById(R.id.btnCanclepick);
		// Full-screen popup that takes focus (last argument true); it is shown from
		// showTimePicker.
		pickerPopup = new PopupWindow(timePickerView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
		pickerPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
		pickerPopup.update();
		// A zero or negative support_taxi, or a missing key (getInt then gives 0), leaves
		// supportTaxi at -1, so setupViews looks the city up.
		if (extras.getInt("support_taxi") > 0) {
			supportTaxi = extras.getInt("support_taxi");
			initialTaxiState = supportTaxi;
		} else {
			supportTaxi = -1;
		}
		if (null != extras.getString("address")) {
			String text = extras.getString("address");
			startText.setText(text);
		}
		if (null != extras.getString("endposition")) {
			String text = extras.getString("endposition");
			endText.setText(text);
		}
		// A pre_time equal to the placeholder label counts as no booking, so the page opens in now
		// mode, which resets the label.
		if (null != extras.getString("pre_time") && !"预约用车".equals(extras.getString("pre_time"))) {
			String text = extras.getString("pre_time");
			preTimeText.setText(text);
			showPreTimeMode();
		} else {
			showNowMode();
		}
		// Only a retryCount of exactly 1 gives the next-step label; any other value uses the OK
		// label.
		if (AppState.getInstance().retryCount == 1) {
			nextButton.setText(getResources().getString(R.string.title_next_step));
		} else {
			nextButton.setText(getResources().getString(R.string.btn_ok));
		}
	}

	@Override
	public final void onSetup(int pageId, Bundle extras) {
		// Every page id except 103 is forwarded to the container to open; for 103 nothing happens
		// here.
		if (pageId != 103) {
			container.openPage(pageId, extras);
		}
	}

	@Override
	public final void setupViews() {
		// Cleared first, so repeated setup calls rebuild the list instead of appending duplicates.
		cityNames.clear();
		// Availability is decided only when the config is loaded; without it the next button and
		// the top row keep their current state.
		if (null != AppState.getInstance().configResponse) {
			List<PConfigNew.CityInfo> citys = AppState.getInstance().configResponse.cities;
			for (PConfigNew.CityInfo city : citys) {
				cityNames.add(city.name);
			}
			// Lookup by name only when extras gave no flag: a config name plus the 市 suffix must
			// equal pendingText exactly. The first match wins, and no match leaves -1, which falls
			// into the disabled branch.
			if (supportTaxi < 0) {
				for (PConfigNew.CityInfo city : citys) {
					if ((city.name + "市").equals(AppState.getInstance().pendingText)) {
						supportTaxi = city.support_taxi;
						break;
					}
				}
			}
			if (supportTaxi == 1) {
				topLayout.setVisibility(GONE);
				nextButton.setEnabled(true);
				nextButton.setBackgroundResource(R.drawable.onbus_btn_select);
			} else {
				topLayout.setVisibility(VISIBLE);
				cityHint.setText("你所在的城市未开通服务,可以选择预约用车,再点击上面切换城市");
				nextButton.setEnabled(false);
				nextButton.setBackgroundResource(R.drawable.btn_enter_next_general_diable);
			}
		}
		// The city label is set from pendingText, then overridden by selectedCity from extras or,
		// failing that, by toCityInfo's name; the last setCityName call wins.
		if (!TextUtils.isEmpty(AppState.getInstance().pendingText)) {
	          container.getTitleBar().setCityName("当前城市:" + AppState.getInstance().pendingText);
	      } else {
	          // Without a current city the top hint row is hidden, even if the config branch above
	          // has just shown it.
	          this.topLayout.setVisibility(View.GONE);
	          container.getTitleBar().setCityName("选择城市");
	      }
		if (!TextUtils.isEmpty(extras.getString("selectedCity"))) {
			container.getTitleBar().setCityName(extras.getString("selectedCity"));
		} else {
			if (null != AppState.getInstance().toCityInfo) {
				container.getTitleBar().setCityName(AppState.getInstance().toCityInfo.name);
			}
		}
		container.getTitleBar().setVisibility(VISIBLE);
		container.getTitleBar().setPageType(PageType.INPUT_ADDRESS);
		// Tapping the city name opens the city selection page with this page's extras, so the
		// values entered so far go with it.
		container.getTitleBar().setCityNameClickListener(new TitleBar.OnCityNameClickListener() {

			@Override
			public void onCityNameClick(String cityName) {
				container.openPage(ConstDef.PAGE_SELECT_CITY, extras);
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(endText.getWindowToken(), 0);
				}
			}
		});
		container.getTitleBar().setLeftClickListener(new TitleBar.LeftClickListener() {

			@Override
			public void onLeftClick(PageType pageType) {
				closeInput();
			}
		});
		// The right title action submits like submitOrder but only requires the start address; an
		// empty destination is accepted here.
		container.getTitleBar().setRightClickListener(new TitleBar.RightClickListener() {

			@Override
			public void onRightClick(PageType pageType) {
				// 完成目地点的输入
				String address = startText.getText().toString();
				if (!CommonUtils.isNotBlank(address)) {
					Toast.makeText(getContext(), getResources().getString(R.string.hint_input_start_des), Toast.LENGTH_SHORT).show();
					return;
				}
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(endText.getWindowToken(), 0);
				}
				// 预约用车
				if (!preTimeText.getText().equals("预约用车")) {
					// The booking branch builds a fresh Bundle, so only the keys below and ciid
					// reach page 1006.
					Bundle bundle = new Bundle();
					String tempTime = AppState.getInstance().orderState + ":" + AppState.getInstance().payType + ":00";
					String tempDays = String.valueOf(AppState.getInstance().passengerCount + 1);
					bundle.putInt("ordertype", 2);
					bundle.putString("appointDate", tempDays);
					bundle.putString("appointTime", tempTime);
					bundle.putString("startposition", startText.getText().toString());
					bundle.putString("endposition", endText.getText().toString());
					bundle.putString("ciid", extras.getString("ciid"));
					container.openPage(1006, bundle);
				} else {
					// 实时叫车
					extras.putString("startposition", startText.getText().toString());
					extras.putString("endposition", endText.getText().toString());
					extras.putInt("ordertype", 1);
					container.openPage(1006, extras);
				}
			}
		});
	}

	@Override
	public final void initListeners() {
		confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The label is built from the wheels' current items, and the same items are then
				// saved in AppState, where submitOrder reads them.
				pickerPopup.dismiss();
				// 更新预计时间；
				updatePreTimeText();
				// orderState stores the hour wheel index, payType the parsed minute text (0, 15,
				// 30 or 45) and passengerCount the day wheel index.
				AppState.getInstance().orderState = hourWheel.getCurrentItem();
				AppState.getInstance().payType = Integer.parseInt(minuteWheel.getAdapter().getItem(minuteWheel.getCurrentItem()));
				AppState.getInstance().passengerCount = dayWheel.getCurrentItem();
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancel only closes the popup; the label and AppState keep the last confirmed
				// time.
				pickerPopup.dismiss();
			}
		});
		// 处理地点输入入口
		startLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both address rows pass the same extras Bundle, so values already entered, such
				// as address and endposition, are available to the opened page.
				container.openPage(ConstDef.PAGE_INPUT_START, extras);
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(endText.getWindowToken(), 0);
				}
			}
		});
		endLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				container.openPage(ConstDef.PAGE_INPUT_DESTINATION, extras);
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(endText.getWindowToken(), 0);
				}
			}
		});
		// 处理叫车方式选择入口
		nowOrderButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Now mode rewrites the label to the placeholder, and submitOrder tests that label
				// to choose an immediate order.
				showNowMode();
			}
		});
		preTimeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The mode switches before the picker opens, so the city name becomes tappable
				// even if the picker is cancelled; the label keeps its old text until confirm.
				showPreTimeMode();
				showTimePicker();
			}
		});
		// 点击下一步
		nextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submitOrder();
			}
		});
	}

	/**
	 * 下单
	 */
	protected final void submitOrder() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(endText.getWindowToken(), 0);
		}
		// 完成目地点的输入
		if (!(CommonUtils.isNotBlank(endText.getText().toString())) || !CommonUtils.isNotBlank(startText.getText().toString())) {
			Toast.makeText(getContext(), getResources().getString(R.string.hint_input_start_des), Toast.LENGTH_SHORT).show();
			return;
		}
		String startAddress = startText.getText().toString();
		String endAddress = endText.getText().toString();
		// Addresses go into extras before the branch, so extras keeps them even on the booking
		// path, which sends a separate Bundle.
		extras.putString("startposition", startAddress);
		extras.putString("endposition", endAddress);
		// 预约用车
		if (!preTimeText.getText().equals("预约用车")) {
			Bundle bundle = new Bundle();
			// Built from the confirmed picker values with no zero padding: hour 9 and minute 0
			// give "9:0:00", and day index 0 gives appointDate "1".
			String tempTime = AppState.getInstance().orderState + ":" + AppState.getInstance().payType + ":00";
			String tempDays = String.valueOf(AppState.getInstance().passengerCount + 1);
			bundle.putInt("ordertype", 2);
			bundle.putString("appointDate", tempDays);
			bundle.putString("appointTime", tempTime);
			bundle.putString("startposition", startAddress);
			bundle.putString("endposition", endAddress);
			bundle.putString("ciid", extras.getString("ciid"));
			container.openPage(1006, bundle);
		} else { // 实时订单
			extras.putInt("ordertype", 1);
			container.openPage(1006, extras);
		}

	}

	protected final void showTimePicker() {
		// The popup is shown only if it is not already open, but the wheels are reset below either
		// way.
		if (!pickerPopup.isShowing()) {
			pickerPopup.showAtLocation(preTimeLayout, Gravity.BOTTOM, 0, 0);
		}
		Calendar now = Calendar.getInstance();
		int minute = now.get(Calendar.MINUTE);
		// Rounds up to the next quarter hour and adds 30 minutes from the top of the hour. At
		// 10:07 interval is 15, so 10:00 plus 45 gives 10:45; at 10:50 interval is 60, giving
		// 11:30. The preset is therefore over 30 and at most 45 minutes ahead.
		int interval = minute / 15 * 15 + 15;
		now.set(Calendar.MINUTE, 0);
		now.add(Calendar.MINUTE, 30 + interval);
		Date date = now.getTime();
		// The deprecated Date getters read the local day, hour and minute of the computed time;
		// passing midnight moves day to the next date.
		int day = date.getDate();
		int hour = date.getHours();
		minute = date.getMinutes();
		Date currentDate = Calendar.getInstance().getTime();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// Day of month is compared: the same day gives index 0, the next calendar day gives 1,
		// anything else gives 2.
		if (day == currentDate.getDate()) {
			dayWheel.setCurrentItem(0);
		} else if (day == tomorrow.get(Calendar.DAY_OF_MONTH)) {
			dayWheel.setCurrentItem(1);
		} else {
			dayWheel.setCurrentItem(2);
		}
		// The hour is used directly as the wheel index of the 0 to 23 hour wheel.
		hourWheel.setCurrentItem(hour);
		// minute is always 0, 15, 30 or 45 here, so the final branch stands for 45.
		if (minute == 0) {
			minuteWheel.setCurrentItem(0);
		} else if (minute == 15) {
			minuteWheel.setCurrentItem(1);
		} else if (minute == 30) {
			minuteWheel.setCurrentItem(2);
		} else {
			minuteWheel.setCurrentItem(3);
		}
	}

	/**
	 * Now mode puts back the label that marks "no booking time" and clears the booking city. It
	 * also resets supportTaxi to the value given in extras (unknown without one) and disables
	 * tapping the city name.
	 */
	protected final void showNowMode() {
		nowOrderButton.setBackgroundResource(R.drawable.img_tab_taxi_now);
		preTimeLayout.setBackgroundResource(R.drawable.btn_booking_taxi);
		preTimeIcon.setVisibility(View.GONE);
		preTimeText.setText("预约用车");
		AppState.getInstance().toCityInfo = null;
		supportTaxi = initialTaxiState;
		container.getTitleBar().setCityNameEnabled(false);
		container.getTitleBar().setVisibility(VISIBLE);
		container.getTitleBar().setPageType(PageType.INPUT_ADDRESS);
	}

	protected final void showPreTimeMode() {
		// Only swaps backgrounds, shows the clock icon and enables city selection; the label is
		// left for the picker's confirm to set.
		nowOrderButton.setBackgroundResource(R.drawable.btn_taxi_now);
		preTimeLayout.setBackgroundResource(R.drawable.img_booking_time);
		preTimeIcon.setVisibility(View.VISIBLE);
		container.getTitleBar().setCityNameEnabled(true);
	}

	protected final void updatePreTimeText() {
		String tempDay = dayWheel.getAdapter().getItem(dayWheel.getCurrentItem());
		String tempHour = hourWheel.getAdapter().getItem(hourWheel.getCurrentItem());
		String tempMinute = minuteWheel.getAdapter().getItem(minuteWheel.getCurrentItem());
		// Pads hour and minute to two digits, so hour 9 and minute text "0" become "09" and "00";
		// the day text is used as the day array gives it.
		DecimalFormat df = new DecimalFormat("00");
		String hour = df.format(Integer.parseInt(tempHour));
		String minute = df.format(Integer.parseInt(tempMinute));
		// Any label text other than the placeholder puts submitOrder on the booking path.
		String preTime = tempDay + getResources().getString(R.string.day) + hour + getResources().getString(R.string.time_h) + minute
		        + getResources().getString(R.string.time_m);
		preTimeText.setText(preTime);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves through closeInput and returns true, so the default back handling does not
		// also run.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			closeInput();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch that reaches this view, so it does not pass on to the parent.
		return true;
	}

	@Override
	public final void notifyEvent(Object... objects) {
		super.notifyEvent(objects);
		int eventId = -1;
		if (hasSecondArg(objects)) {
			eventId = (Integer) objects[0];
		}
	}
}
