/*
 * Runs the airport pickup order screen. On creation it hides the flight panels, shows the title
 * and flight-number rows once the base class calls onContentShown, and opens the flight input
 * screen when the flight number is tapped. When that screen returns a flight, onActivityResult
 * stores it in the shared order held by OrderStore. It then shows the depart and arrive stations,
 * with names shrunk to fit half the content width, and makes the arrival airport the order's start
 * address. Finally it sets either an immediate departure or one 30 minutes after arrival on the
 * base class's publishFragment.
 */
package com.melnodex.passenger.bussiness.order.pickup;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.component.search.address.model.Address;
import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.order.airport.model.AirportInfo;
import com.melnodex.passenger.bussiness.order.airport.model.FlightInfo;
import com.melnodex.passenger.bussiness.order.airport.model.FlightStationInfo;
import com.melnodex.passenger.bussiness.order.airport.ui.activity.FlightInfoInputActivity;
import com.melnodex.passenger.bussiness.order.common.YCarBaseOrderActivity;
import com.melnodex.passenger.bussiness.order.helper.YCarPriceHelper;
import com.melnodex.passenger.lib.utils.AppInfoUtil;
import com.melnodex.passenger.lib.utils.DateUtils;
import com.melnodex.passenger.lib.utils.ScreenUtil;
import com.melnodex.passenger.lib.utils.TimeFormatter;
import com.melnodex.passenger.lib.utils.TrackUtils;

public class YCarPickUpAirportActivity extends YCarBaseOrderActivity implements View.OnClickListener
{
	public static final String RECALL_START_ADDRESS_EXTRA = "intent_recall_startaddress";
	public static final String RECALL_END_ADDRESS_EXTRA = "intent_recall_endaddress";

	private TextView flightNumberView;
	private TextView startAddressView;
	private TextView endAddressView;
	private ImageView centerIconView;
	private TextView startTimeView;
	private TextView endTimeView;
	private LinearLayout startContainer;
	private LinearLayout endContainer;
	private View titleContainer;
	private View flightNumberContainer;

	/**
	 * Opens the screen without extras, so it starts with no flight chosen and flightTimeIndex at
	 * -1.
	 */
	public static void start(FragmentActivity context)
	{
		Intent intent = new Intent(context, YCarPickUpAirportActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Works like start but also puts both addresses and a true is_restart flag into the intent for
	 * the launched screen.
	 */
	public static void startRestart(FragmentActivity context, Address startAddress, Address endAddress)
	{
		Intent intent = new Intent(context, YCarPickUpAirportActivity.class);
		intent.putExtra("start_address", startAddress);
		intent.putExtra("end_address", endAddress);
		intent.putExtra("is_restart", true);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		flightNumberView = (TextView) findViewById(R.id.ycar_flight_number);
		startAddressView = (TextView) findViewById(R.id.yc_flight_start_address);
		endAddressView = (TextView) findViewById(R.id.yc_flight_end_address);
		centerIconView = (ImageView) findViewById(R.id.yc_flight_center_icon);
		startTimeView = (TextView) findViewById(R.id.yc_flight_start_time);
		endTimeView = (TextView) findViewById(R.id.yc_flight_end_time);
		startContainer = (LinearLayout) findViewById(R.id.yc_flight_start_container);
		endContainer = (LinearLayout) findViewById(R.id.yc_flight_end_container);

		// Each station row stays hidden until onActivityResult receives a flight that has that
		// station.
		startContainer.setVisibility(View.GONE);
		endContainer.setVisibility(View.GONE);

		flightNumberView.setOnClickListener(this);

		// The center icon starts as the pickup icon and changes to the plane icon only when an
		// arrival station is shown.
		centerIconView.setImageResource(R.drawable.yc_pickup_icon);
		titleContainer = findViewById(R.id.yc_flight_title_container);
		flightNumberContainer = findViewById(R.id.yc_flight_number_container);

		// The title and flight-number rows stay hidden until onContentShown makes them visible.
		flightNumberContainer.setVisibility(View.GONE);
		titleContainer.setVisibility(View.GONE);
	}

	/**
	 * Tries sizes 20, 16, 12, 8 and 4 in turn and returns the first whose measured width is below
	 * maxWidth. The paint is left at the last size tried, converted to pixels. For example, a name
	 * measuring 180 px at 20 and 140 px at 16 against a 150 px limit returns 16.
	 */
	private int fitTextSize(Paint textPaint, String text, int maxWidth)
	{
		int fontSize = 20;
		int textWidth;
		while (fontSize > 0)
		{
			textPaint.setTextSize(AppInfoUtil.dpToPx(this, fontSize));
			textWidth = (int) textPaint.measureText(text);
			if (textWidth < maxWidth)
			{
				break;
			}
			else
			{
				fontSize -= 4;
			}
		}
		// No size fits: fall back to the default size
		if (fontSize <= 0)
		{
			fontSize = 20;
		}
		return fontSize;
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.ycar_pick_up_airport_layout;
	}

	@Override
	protected int getTitleResId()
	{
		return R.string.yc_pick_up_airport_title;
	}

	@Override
	protected int getFragmentType()
	{
		return 1;
	}

	/**
	 * Flight time index returned by the input screen. It is -1 until a result arrives and is
	 * passed back to the input screen on each tap.
	 */
	private int flightTimeIndex = -1;

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ycar_flight_number:
				if (null != publishFragment)
				{
					TrackUtils.createEvent("one_p_x_shome_sofltno_ck").addParam("state",
							String.valueOf(publishFragment.orderType)).send();
				}
				// Passes the flight number text currently shown and the stored time index.
				FlightInfoInputActivity.start(this, 3, flightNumberView.getText().toString(), flightTimeIndex, false);
				break;
			default:
				break;
		}
		// super.onClick runs for every click, including the flight number, so the base class
		// handles its own views too.
		super.onClick(v);
	}

	@Override
	protected void onContentShown()
	{
		titleContainer.setVisibility(View.VISIBLE);
		flightNumberContainer.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on a successful result with request code 103, and only while publishFragment
		// exists.
		if (resultCode == RESULT_OK && requestCode == 103 &&
			null != publishFragment)
		{
			FlightInfo flightInfo = (FlightInfo) data.getExtras().get("flight_info");
			int type = data.getExtras().getInt("type_result", 0);
			flightTimeIndex = data.getExtras().getInt("flight_time_index", -1);
			if (null != flightInfo)
			{
				int screenWidth = ScreenUtil.getScreenWidth();
				// Converts the screen width to dp, subtracts 62 dp and converts back to pixels;
				// each station name may use half of that. On a 360 dp screen this gives 298 dp, so
				// 149 dp per name.
				final int contentWidth = AppInfoUtil.dpToPx(this, AppInfoUtil.pxToDp(this, screenWidth) - 62);
				int textMaxWidth = contentWidth / 2;
				// The shared order keeps the flight so later steps read it from OrderStore.
				OrderStore.getOrder().departureFlightInfo = flightInfo;
				// airportBound is set true when a flight was returned and reset to false when the
				// result holds none.
				publishFragment.airportBound = true;

				flightNumberView.setText(flightInfo.getFlightNumber());
				FlightStationInfo departStation = flightInfo.getDepartStation();
				FlightStationInfo arriveStation = flightInfo.getArriveStation();
				if (null != departStation)
				{
					startContainer.setVisibility(View.VISIBLE);
					startTimeView.setText(DateUtils.formatDateTime(departStation.getTime()));
					TextPaint textPaint = startAddressView.getPaint();
					startAddressView.setTextSize(fitTextSize(textPaint, departStation.getAirportName(), textMaxWidth));
					startAddressView.setText(departStation.getAirportName());
				}
				if (null != arriveStation)
				{
					endContainer.setVisibility(View.VISIBLE);
					endTimeView.setText(DateUtils.formatDateTime(arriveStation.getTime()));
					TextPaint textPaint = endAddressView.getPaint();
					endAddressView.setTextSize(fitTextSize(textPaint, arriveStation.getAirportName(), textMaxWidth));
					endAddressView.setText(arriveStation.getAirportName());

					centerIconView.setImageResource(R.drawable.yc_plane_icon);
					// The arrival airport becomes the order's start address, and publishFragment
					// is told to redraw it.
					OrderStore.getOrder().departureAirportInfo = arriveStation;
					OrderStore.getOrder().setStartAddress(YCarPriceHelper.airportToAddress(arriveStation));
					publishFragment.refreshStartAddress();
				}

				// Type 1 puts publishFragment in normal mode, clears the departure time to zero
				// and shows a fixed time label. Any other type sets a 30-minute delay.
				if (type == 1)
				{
					publishFragment.getMapView();
					publishFragment.isNormalMode = true;
					OrderStore.getOrder().departureLongTime = 0;
					OrderStore.getOrder().departureTime = "0";
					publishFragment.setTimeText("现在");
				}
				else
				{
					publishFragment.isNormalMode = false;
					try
					{
						// The delay is stored in seconds: 60 * 30 = 1800.
						OrderStore.getOrder().departureDelayTime = 60 * Integer.valueOf("30");
					}
					catch (Exception e)
					{
					}
					publishFragment.showDelayTime("30");
					if (null != arriveStation)
					{
						// 1,800,000 ms is the same 30 minutes, added to the arrival time. Without
						// an arrival station the departure time keeps its previous value.
						OrderStore.getOrder().departureLongTime = arriveStation.getTime() + 1800000;
						OrderStore.getOrder().departureTime = TimeFormatter.formatRelativeTime(
								OrderStore.getOrder().departureLongTime);
					}
				}
			}
			else
			{
				publishFragment.airportBound = false;
			}
		}
	}

	/**
	 * Joins the city and airport name and removes the first match of the city string resource,
	 * which replaceFirst treats as a regular expression. It then parses the rest as HTML.
	 */
	private Spanned formatAirportName(AirportInfo airportInfo)
	{
		StringBuilder builder = new StringBuilder();
		String cityName = airportInfo.getCityName();
		String airportName = airportInfo.getAirportName();
		builder.append(cityName).append(airportName);

		String airportText = builder.toString();
		String cityText = getString(R.string.flightmain_text_city);
		airportText = airportText.replaceFirst(cityText, "");
		Spanned result = Html.fromHtml(airportText);
		return result;
	}

}
